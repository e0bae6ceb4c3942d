/*
 * Applies the reading progress from the server to the activity, then refreshes its view state.
 */
package reader.task.callback;

import com.fentario.pgg.http.bean.ReadProgressBean;
import com.fentario.pgg.http.bean.ResponseBaseBean;
import com.fentario.pgg.module.task.reader.ReaderTaskActivity;

import app.http.BaseObserver;

/**
 * Restores the reading progress saved on the server, then shows the task state.
 */
public class ReadProgressCallback extends BaseObserver<ResponseBaseBean<ReadProgressBean>> {
    public final ReaderTaskActivity activity;

    public ReadProgressCallback(ReaderTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ResponseBaseBean<ReadProgressBean> response) {
        // Only a reply with code 0 and data is applied: readnum becomes readCount, and readtime
        // becomes the timer bar's progress.
        if (response.getCode() == 0 && response.getData() != null) {
            activity.readCount = response.getData().readnum;
            activity.timerProgressBar.setProgress(response.getData().readtime);
        }
    }

    @Override
    public void onFinally() {
        // Called from onFinally, so the view refresh does not depend on onResult having applied
        // any data.
        activity.updateViewState();
    }
}
