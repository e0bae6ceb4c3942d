/*
 * Handles a decline in PrivacyPolicyDialog by showing a toast that names the app; the dialog stays
 * open and no preference is written.
 */
package splash.policy;

import android.view.View;

import com.fentario.pgg.R;

import app.core.AppContext;
import app.util.ToastHelper;

public class DeclineClickListener implements View.OnClickListener{

    public final PrivacyPolicyDialog dialog;

    public DeclineClickListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ToastHelper.showToast("请您同意授权，否则将无法使用" +
                AppContext.get().getResources().getString(R.string.app_name) + "");
    }

}
