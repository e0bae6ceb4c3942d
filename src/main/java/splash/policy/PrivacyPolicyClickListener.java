/*
 * Opens NormalWebActivity for the privacy policy with "url" and "title" extras, launched through
 * the dialog fragment rather than a bare context.
 */
package splash.policy;

import android.content.Intent;
import android.view.View;

import com.fentario.pgg.module.webview.NormalWebActivity;

public class PrivacyPolicyClickListener implements View.OnClickListener{

    public final PrivacyPolicyDialog dialog;

    public PrivacyPolicyClickListener(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 隐私政策
        Intent intent = new Intent(dialog.getContext(), NormalWebActivity.class);
        intent.putExtra("url", "");
        intent.putExtra("title", "");
        // Starting an activity from the fragment requires it to be attached to a host at tap time.
        dialog.startActivity(intent);
    }

}
