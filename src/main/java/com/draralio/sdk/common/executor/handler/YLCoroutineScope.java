/*
 * Singleton that runs a Runnable on the main looper or on a shared background thread pool, chosen
 * by a Dispatcher value.
 */
package com.draralio.sdk.common.executor.handler;

import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.common.executor.Dispatcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on the main thread (MAIN) or on a background thread (IO).
 */
public class YLCoroutineScope {

    public static final YLCoroutineScope instance = new YLCoroutineScope();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newCachedThreadPool();

    public void execute(Dispatcher dispatcher, Runnable runnable) {
        if (dispatcher == Dispatcher.MAIN) {
            // Always posted, even when already on the main thread, so the task runs after the
            // current message finishes.
            mainHandler.post(runnable);
        } else {
            // Any value other than MAIN, null included, goes to the cached pool. The pool reuses
            // idle threads and adds one for each task that finds none free.
            io.execute(runnable);
        }
    }
}
