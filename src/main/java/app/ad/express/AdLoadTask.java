/*
 * Deferred job that RewardDialog's handler posts after the native ad's delay; when it runs, it
 * asks the dialog's ExpressAdLoader to fetch an ad, passing a primary and a fallback type.
 */
package app.ad.express;

public class AdLoadTask implements Runnable {

    public final RewardDialog dialog;
    public final String adType;
    public final String backAdType;

    public AdLoadTask(RewardDialog dialog, String adType, String backAdType) {
        this.dialog = dialog;
        this.adType = adType;
        this.backAdType = backAdType;
    }

    @Override
    public void run() {
        dialog.adLoader.loadAd(dialog.resolveContext(), adType, backAdType);
    }

}
