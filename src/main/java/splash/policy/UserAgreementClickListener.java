/*
 * Opens NormalWebActivity for the user agreement with "url" and "title" extras, launched through
 * the PrivacyPolicyDialog fragment in the same way as PrivacyPolicyClickListener.
 */
package splash.policy;

import android.content.Intent;
import android.view.View;

import com.fentario.pgg.module.webview.NormalWebActivity;

public class UserAgreementClickListener implements View.OnClickListener{

    public final PrivacyPolicyDialog dialog;

    public UserAgreementClickListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dialog.getContext(), NormalWebActivity.class);
        intent.putExtra("url", "");
        intent.putExtra("title", "");
        dialog.startActivity(intent);
    }

}
