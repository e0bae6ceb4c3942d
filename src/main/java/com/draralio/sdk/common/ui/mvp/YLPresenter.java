/*
 * attachView must run before the model is used. doUITask does work only while the view is still
 * referenced, and onDestroy drops that reference.
 */
package com.draralio.sdk.common.ui.mvp;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

/**
 * Base presenter: holds its view weakly and creates its model (the second type argument).
 */
public class YLPresenter<V, M extends YLModel> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public WeakReference<V> ui = new WeakReference<>(null);
    public M model;

    @SuppressWarnings("unchecked")
    public void attachView(V view) {
        ui = new WeakReference<>(view);
        try {
            // Works only for a direct subclass that names both type arguments, such as class P
            // extends YLPresenter<MyView, MyModel>. The model needs an accessible no-argument
            // constructor; any failure here becomes an IllegalStateException.
            Class<M> modelClass = (Class<M>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
            model = modelClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the model of " + getClass().getName(), e);
        }
        // The model gets its presenter before any model method can be called.
        model.presenter = this;
    }

    public void initIntentData() {
    }

    public void initData() {
    }

    /** Runs the task on the main thread (at once when already there) while the view is attached. */
    public void doUITask(final Runnable runnable) {
        if (ui.get() == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the view may be released between posting and running.
                    if (ui.get() != null) runnable.run();
                }
            });
        }
    }

    public void onDestroy() {
        // Only the view reference is cleared; from then on doUITask does nothing.
        ui.clear();
    }
}
