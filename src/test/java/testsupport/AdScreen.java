/*
 * Replays, for a RewardAdActivity opened over another screen, the lifecycle calls Android makes on
 * both controllers as the ad opens and as it finishes. The constructor covers the opening;
 * finished covers the close and runs the main looper so work posted by those callbacks has run.
 * AppLauncher creates one in openAd and calls finished from its idle once the ad screen is
 * finishing.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.RewardAdActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's part for the reward ad's screen: Android's order when it opens over another screen and when it finishes. */
public final class AdScreen {
    /**
     * Paused and stopped while the ad is up, then restarted and resumed in finished.
     */
    private final ActivityController<?> beneath;
    public final ActivityController<RewardAdActivity> ad;

    /** The screen beneath pauses, the ad screen comes up, then the screen beneath stops. */
    public AdScreen(ActivityController<?> beneath, Intent intent) {
        this.beneath = beneath;
        beneath.pause();
        ad = Robolectric.buildActivity(RewardAdActivity.class, intent).setup();
        beneath.stop();
    }

    /** Once the ad screen has finished: it pauses, the screen beneath resumes, then the ad screen stops and is destroyed. */
    public void finished() {
        // Calling this before the ad screen has finished would break the order being replayed, so
        // it fails loudly.
        if (!ad.get().isFinishing()) {
            throw new AssertionError("the ad screen has not finished");
        }
        ad.pause();
        beneath.restart().resume();
        ad.stop().destroy();
        // Runs the work posted by these callbacks, such as the screen beneath refreshing in
        // onResume.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
