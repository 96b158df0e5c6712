package com.pelvivik.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the PDF module's database and file work on a background thread and hands the result to
 * the callback on the main thread.
 */
public class PDFTaskRunner {

    private static volatile PDFTaskRunner instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PDFTaskRunner() {
    }

    public static PDFTaskRunner getInstance() {
        if (instance == null) {
            synchronized (PDFTaskRunner.class) {
                if (instance == null) {
                    instance = new PDFTaskRunner();
                }
            }
        }
        return instance;
    }

    public <R> void executeAsync(Callable<R> callable, CallbackWithError<R> callback) {
        executor.execute(() -> runCallable(this, callable, callback));
    }

    /**
     * A failing callable reports onError; otherwise onComplete gets its result. A null callback
     * is allowed.
     */
    public static <R> void runCallable(PDFTaskRunner runner, Callable<R> callable, CallbackWithError<R> callback) {
        try {
            final R result = callable.call();
            runner.handler.post(() -> deliverResult(callback, result));
        } catch (Exception e) {
            Log.e("PDFTaskRunner", "Task failed", e);
            if (callback != null) {
                runner.handler.post(() -> callback.onError(e));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void deliverResult(Callback callback, Object result) {
        if (callback != null) {
            callback.onComplete(result);
        }
    }

    public interface Callback<R> {
        void onComplete(R result);
    }

    public interface CallbackWithError<R> extends Callback<R> {
        void onError(Exception e);
    }
}
