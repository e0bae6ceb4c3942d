/*
 * Singleton that builds the update dialog from its arguments and records the latest one in dialog;
 * showAd is an alias for showUpdateDialog. The dialog's update button stores the url in
 * DownloadObserver.updateUrl and starts FentaRioVideoService with type 1 and the url. The later
 * button only dismisses.
 */
package shared.module.app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentario.pgg.R;
import com.fentario.pgg.module.service.FentaRioVideoService;

import app.download.DownloadObserver;

/** Shows the app-update dialog and keeps the one on screen in {@link #dialog}. */
public class AdDialogManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AdDialogManager INSTANCE = new AdDialogManager();

    /**
     * Keeps the last dialog shown, even after it is dismissed; nothing here clears it.
     */
    public DialogFragment dialog;

    public static AdDialogManager getInstance() {
        return INSTANCE;
    }

    /** Text is updateContent; "update" downloads url; a forced update (isForce 1) cannot be dismissed. */
    public void showUpdateDialog(FragmentActivity activity, int isForce, String url, String updateContent) {
        UpdateDialog update = new UpdateDialog();
        Bundle args = new Bundle();
        // Stored in arguments rather than fields, so a recreated dialog keeps them.
        args.putBoolean("force", isForce == 1);
        args.putString("url", url);
        args.putString("content", updateContent);
        update.setArguments(args);
        // Any isForce other than 1 counts as optional. A non-cancelable dialog ignores back
        // presses and outside touches.
        update.setCancelable(isForce != 1);
        dialog = update;
        update.show(activity.getSupportFragmentManager(), "update");
    }

    public void showAd(FragmentActivity activity, int isForce, String url, String updateContent) {
        showUpdateDialog(activity, isForce, url, updateContent);
    }

    public static class UpdateDialog extends DialogFragment implements View.OnClickListener {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.dialog_app_update, container, false);
            // Expects the arguments that showUpdateDialog sets.
            Bundle args = getArguments();
            ((TextView) root.findViewById(R.id.tv_update_content)).setText(args.getString("content"));
            View later = root.findViewById(R.id.btn_update_later);
            // A forced update hides the later button, leaving update as the only choice.
            later.setVisibility(args.getBoolean("force") ? View.GONE : View.VISIBLE);
            later.setOnClickListener(this);
            root.findViewById(R.id.btn_update_now).setOnClickListener(this);
            return root;
        }

        @Override
        public void onClick(View v) {
            Bundle args = getArguments();
            if (v.getId() == R.id.btn_update_now) {
                // Set before the service starts, in addition to the downurl extra.
                DownloadObserver.updateUrl = args.getString("url");
                Intent intent = new Intent(getContext(), FentaRioVideoService.class);
                intent.putExtra("type", 1);
                intent.putExtra("downurl", args.getString("url"));
                getContext().startService(intent);
            }
            // A forced update stays on screen; the download service ignores a repeated start.
            if (!args.getBoolean("force")) {
                dismiss();
            }
        }
    }
}
