/*
 * Runnable that asks the loader's callback to load the splash ad again, for delayed retries.
 */
package app.splash;

public class SplashRetryTask implements Runnable {
    public final SplashAdLoader loader;

    public SplashRetryTask(SplashAdLoader splashAdLoader) {
        this.loader = splashAdLoader;
    }

    @Override
    public void run() {
        this.loader.callback.loadSplashAd();
    }
}
