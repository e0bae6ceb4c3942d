/*
 * Turns the reward reply into UI feedback. Code 0 shows the reward dialog through AdHelper, and
 * any other code toasts the server's message. onMessage toasts the text the observer reports.
 */
package reader.task.callback;

import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.http.bean.RewardBean;
import com.fentario.pgg.module.task.reader.ReaderTaskActivity;

import app.download.util.AdHelper;
import app.http.BaseObserver;
import app.util.ToastHelper;

/**
 * Result of claiming the reading-task reward: the reward dialog, or the server's message.
 */
public class RewardCallback extends BaseObserver<ResponseBaseBean<RewardBean>> {
    public final ReaderTaskActivity activity;

    public RewardCallback(ReaderTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResponseBaseBean<RewardBean> response) {
        if (response.getCode() == 0) {
            // The reply data is passed on as-is, even if null, together with the fixed value 19.
            AdHelper.showRewardDialog(activity.getSupportFragmentManager(), response.getData(), 19);
        } else {
            ToastHelper.show(response.getMessage());
        }
    }

    @Override
    public void onMessage(String message) {
        ToastHelper.show(message);
    }
}
