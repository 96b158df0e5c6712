package com.helper.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a Callable on a background thread and hands its result to a Callback on the main thread.
 */
public class TaskRunner {

    private static volatile TaskRunner instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static TaskRunner getInstance() {
        if (instance == null) {
            synchronized (TaskRunner.class) {
                if (instance == null) {
                    instance = new TaskRunner();
                }
            }
        }
        return instance;
    }

    public <R> void executeAsync(Callable<R> callable) {
        executeAsync(callable, null);
    }

    /**
     * If the callable throws, a CallbackWithError gets onError; any other callback gets
     * onComplete(null), so its "no result" path runs. A null callback is allowed.
     */
    public <R> void executeAsync(Callable<R> callable, Callback<R> callback) {
        executor.execute(() -> {
            R result = null;
            Exception error = null;
            try {
                result = callable.call();
            } catch (Exception e) {
                Log.e("TaskRunner", "Task failed", e);
                error = e;
            }
            if (callback == null) {
                return;
            }
            final R value = result;
            final Exception failure = error;
            handler.post(() -> {
                if (failure != null && callback instanceof CallbackWithError) {
                    ((CallbackWithError<R>) callback).onError(failure);
                } else {
                    callback.onComplete(value);
                }
            });
        });
    }

    public interface Callback<R> {
        void onComplete(R result);
    }

    public interface CallbackWithError<R> extends Callback<R> {
        void onError(Exception e);
    }
}
