/*
 * Shows the update dialog through AdDialogManager on a SettingActivity, with force flag 1 and an
 * APK URL on the test server. It then follows the path from the dialog's update button to
 * FentaRioVideoService, and from that service to an install intent. A forced dialog must stay: it
 * is not cancelable, it has no later button, and it is still added after update is pressed.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.fentario.pgg.R;
import com.fentario.pgg.module.function.SettingActivity;
import com.fentario.pgg.module.service.FentaRioVideoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shared.module.app.dialog.AdDialogManager;
import testsupport.ServerRule;

/** A forced update (MainActivity.onUpdateAvailable with isForce 1) cannot be put off; "update" downloads it into the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void forcedUpdateStaysAndItsDownloadOpensTheInstaller() {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The URL points at the test server, so the service's download has a real file to fetch.
        String url = server.baseUrl() + "media/update.apk";
        AdDialogManager.getInstance().showUpdateDialog(host, 1, url, "v2");
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog field is read only after the looper has run, so the show has already taken
        // place.
        DialogFragment dialog = AdDialogManager.getInstance().dialog;
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btn_update_later).getVisibility());
        dialog.getView().findViewById(R.id.btn_update_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The update button starts the service with type 1 and the dialog's URL as downurl.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FentaRioVideoService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("type", -1));
        assertEquals(url, service.getStringExtra("downurl"));
        assertTrue(dialog.isAdded());

        // Robolectric records startService without running it, so the test runs the service itself
        // from the captured intent (flags 0, startId 1).
        Robolectric.buildService(FentaRioVideoService.class, service).create().startCommand(0, 1);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the file name at the end of the data URI is checked, not the full location.
        assertTrue(install.getData().toString().endsWith("/update.apk"));
    }
}
