package com.fentario.pgg.module.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.fentario.pgg.AppApplication;
import com.fentario.pgg.R;
import com.fentario.pgg.module.login.WxLoginActivity;
import com.fentario.pgg.module.webview.NormalWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import splash.policy.ExitConfirmDialog;
import splash.policy.PrivacyPolicyDialog;
import stub.backend.StandInBackend;
import testsupport.ServerRule;

/** A new user's first run: privacy dialog, its four buttons, the exit-confirm dialog and the permission request. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng")
public class SplashFirstRunTest {
    /**
     * The order matters because assertArrayEquals compares the requested permissions element by
     * element.
     */
    static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Idles first so pending fragment transactions are committed. It then returns the first added
     * fragment of the type, hidden or not, or null.
     */
    static <T extends DialogFragment> T dialog(SplashActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    static void click(DialogFragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts from the launcher intent the package manager resolves for the app and checks that it
     * points to SplashActivity, so the manifest's launcher entry is tested too.
     */
    private SplashActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.fentario.pgg");
        assertNotNull(launcher);
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Clicks agree, checks that the privacy dialog is gone, and returns the exit-confirm dialog,
     * which may be null.
     */
    private ExitConfirmDialog agree(SplashActivity activity) {
        click(dialog(activity, PrivacyPolicyDialog.class), R.id.cl_agree);
        assertNull(dialog(activity, PrivacyPolicyDialog.class));
        return dialog(activity, ExitConfirmDialog.class);
    }

    /**
     * Reads the stored consent flag, which is false when it was never written.
     */
    private boolean consent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_splash", Context.MODE_PRIVATE)
                .getBoolean("policy", false);
    }

    /**
     * The application must be AppApplication. On the first run the privacy dialog is showing and
     * cannot be cancelled, with no exit dialog and no activity started.
     */
    @Test
    public void launcherActivityUnderAppApplicationShowsPrivacyDialogOnFirstRun() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        SplashActivity activity = launch();
        PrivacyPolicyDialog dialog = dialog(activity, PrivacyPolicyDialog.class);
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.isCancelable());
        assertNull(dialog(activity, ExitConfirmDialog.class));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Declining shows a toast naming the app and keeps the dialog open, with no consent saved and
     * nothing started.
     */
    @Test
    public void declineShowsToastAndStays() {
        SplashActivity activity = launch();
        click(dialog(activity, PrivacyPolicyDialog.class), R.id.tv_cancel);
        assertEquals("请您同意授权，否则将无法使用" + activity.getString(R.string.app_name),
                ShadowToast.getTextOfLatestToast());
        assertFalse(consent());
        assertNotNull(dialog(activity, PrivacyPolicyDialog.class));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Both links open NormalWebActivity with a url extra, and neither one counts as consent.
     */
    @Test
    public void agreementAndPrivacyLinksOpenWebPage() {
        SplashActivity activity = launch();
        PrivacyPolicyDialog dialog = dialog(activity, PrivacyPolicyDialog.class);
        for (int id : new int[]{R.id.tv_user_agreement, R.id.tv_privacy_policy}) {
            click(dialog, id);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NormalWebActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.hasExtra("url"));
        }
        assertFalse(consent());
    }

    /**
     * Agreeing saves consent and shows an exit dialog that cannot be cancelled. The four config
     * paths must all have been requested, in any order and among any other requests.
     */
    @Test
    public void agreeSavesConsentFetchesConfigsAndAsksToContinue() {
        SplashActivity activity = launch();
        ExitConfirmDialog exit = agree(activity);
        assertTrue(consent());
        assertNotNull(exit);
        assertFalse(exit.isCancelable());
        List<String> paths = new ArrayList<>();
        for (StandInBackend.Request r : server.backend().requests()) {
            paths.add(r.path);
        }
        assertTrue(paths.containsAll(Arrays.asList(
                "api/app/adConfig", "api/app/showConfig", "api/video/list", "api/app/noAdConfig")));
    }

    /**
     * Continue requests the four permissions with code 1024, which Robolectric records as an
     * ACTION_REQUEST_PERMISSIONS activity start. Even when all of them are denied, the result
     * still leads on to login.
     */
    @Test
    public void continueAsksPermissionsThenOpensWeChatLogin() {
        SplashActivity activity = launch();
        click(agree(activity), R.id.tv_continue_use);
        assertNull(dialog(activity, ExitConfirmDialog.class));
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(1024, PERMISSIONS, denied);
        assertLogin(activity);
    }

    /**
     * Quitting skips the permission request entirely but still leads on to login.
     */
    @Test
    public void quitGoesOnWithoutAskingPermissions() {
        SplashActivity activity = launch();
        click(agree(activity), R.id.tv_cancel);
        assertNull(dialog(activity, ExitConfirmDialog.class));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertLogin(activity);
    }

    /**
     * Nothing starts within 900 ms. By 1100 ms WxLoginActivity has started with init true and the
     * splash screen is finishing, so the delay falls between those two times.
     */
    static void assertLogin(SplashActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WxLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("init", false));
        assertTrue(activity.isFinishing());
    }
}
