/*
 * Splash screen hooks: reload, show an ad by position ID, receive results.
 */
package app.splash;

public interface SplashLoadCallback {
    void loadSplashAd();

    void showSplashAd(String posId);

    void onSplashResult(String result, String extra);
}
