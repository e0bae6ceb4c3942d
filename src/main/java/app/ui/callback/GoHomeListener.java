/*
 * Dialog button on the settings screen that logs out through ToastHelper.logout and then opens
 * MainActivity. It neither dismisses the dialog nor finishes the settings screen.
 */
package app.ui.callback;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentario.pgg.module.function.SettingActivity;
import com.fentario.pgg.module.main.MainActivity;

import app.util.ToastHelper;

public class GoHomeListener implements DialogInterface.OnClickListener {

    public final SettingActivity settingActivity;

    public GoHomeListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastHelper.logout();
        Intent intent = new Intent(settingActivity, MainActivity.class);
        // The "page" extra of 0 is passed on to MainActivity.
        intent.putExtra("page", 0);
        settingActivity.startActivity(intent);
    }
}
