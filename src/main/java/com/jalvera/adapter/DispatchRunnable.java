/*
 * Packs a receiver and two arguments so a call can be posted to a Handler and run later, with
 * run() casting them according to kind. Kind 0 starts the related-article list of an
 * EditorialAdapter, kind 1 hands a Callable and its error callback to PDFTaskRunner, and any other
 * kind loads a javascript: URL into a WebViewYouTubePlayer.
 */
package com.jalvera.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.util.PDFTaskRunner;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Runs one of several deferred calls, selected by kind.
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;

    public DispatchRunnable(Object receiver, int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        // Casts are unchecked, so the receiver and argument types must match the kind or run()
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                EditorialAdapter.dispatchSetupList((EditorialAdapter) this.receiver, (RecyclerView) this.firstArg, (View) this.secondArg);
                return;
            case 1:
                PDFTaskRunner.runCallable((PDFTaskRunner) this.receiver, (Callable) this.firstArg, (PDFTaskRunner.CallbackWithError) this.secondArg);
                return;
            default:
                ((WebViewYouTubePlayer) this.receiver).loadUrl("javascript:" + (String) this.firstArg + "(" + TextUtils.join(",", (ArrayList) this.secondArg) + ")");
        }
    }
}
