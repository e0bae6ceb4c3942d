// Stand-in for the ad download library's confirm-dialog model.
package lib.ad.download.sdk.api.download.dialog;

import android.content.Context;

import lib.ad.download.sdk.core.LandingDialogListener;

public class DialogModel {
    public Context context;
    public String title, message, positiveText, negativeText;
    public LandingDialogListener clickListener;
    public int dialogType;

    public static class Builder {
        public final Context context;
        public String title, message, positiveText, negativeText;
        public LandingDialogListener clickListener;
        public int dialogType;

        public Builder(Context context) {
            this.context = context;
        }

        public DialogModel build() {
            DialogModel m = new DialogModel();
            m.context = context;
            m.title = title;
            m.message = message;
            m.positiveText = positiveText;
            m.negativeText = negativeText;
            m.clickListener = clickListener;
            m.dialogType = dialogType;
            return m;
        }
    }
}
