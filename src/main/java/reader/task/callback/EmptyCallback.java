/*
 * Observer with no overrides, so replies get only BaseObserver's default handling; the activity is
 * stored but not used here.
 */
package reader.task.callback;

import com.fentario.pgg.module.task.reader.ReaderTaskActivity;

import app.http.BaseObserver;

/**
 * Takes the answer to the reading-progress upload, which shows nothing.
 */
public class EmptyCallback extends BaseObserver<Object> {
    public final ReaderTaskActivity activity;

    public EmptyCallback(ReaderTaskActivity activity) {
        this.activity = activity;
    }
}
