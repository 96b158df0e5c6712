/*
 * Interfaces through which requests and list views report back to their callers. Request callbacks
 * must handle success and failure, while the retry and progress hooks are empty defaults.
 * BaseUtil's retry views call into Retry and Progress, and BaseHistoryViewHolder sends row and
 * delete clicks to OnListClickListener.
 */
package com.helper.callback;

import android.app.Activity;
import android.view.View;

public interface Response {

    interface Callback<T> {
        void onSuccess(T response);

        void onFailure(Exception e);

        /**
         * Empty by default, so a caller that doesn't override it shows no retry view;
         * BaseUtil.showNoDataRetry accepts the Retry passed here.
         */
        default void onRetry(NetworkListener.Retry retry) {
        }

        default void onProgressUpdate(Boolean show) {
        }
    }

    /**
     * A result that comes with two paths from the same reply (for example the image base path).
     */
    interface CallbackImage<T> {
        void onSuccess(T response, String imagePath, String pdfPath);

        void onFailure(Exception e);

        default void onRetry(NetworkListener.Retry retry) {
        }
    }

    interface Status<T> {
        void onSuccess(T response);

        default void onFailure(Exception e) {
        }

        default void onRetry(NetworkListener.Retry retry) {
        }
    }

    /**
     * BaseUtil.showNoDataRetry with a Progress calls onStopProgressBar when the retry view
     * appears, and onStartProgressBar when the user taps it.
     */
    interface Progress {
        void onStartProgressBar();

        void onStopProgressBar();
    }

    interface OnClickListener<T> {
        void onItemClicked(View view, T item);
    }

    interface OnListClickListener<T> {
        void onItemClicked(View view, T item);

        void onDeleteClicked(View view, int position, T item);

        void onUpdateListItem(View view, int position, T item);
    }

    interface OnListUpdateListener<T> {
        void onRemovedListItem(View view, int position, T item);

        void onUpdateListItem(View view, int position, T item);
    }

    interface SlideListener {
        void onSlideUp();

        void onSlideDown();
    }

    /**
     * Actions the library leaves to the app, set with com.helper.Helper#setListener.
     */
    interface Helper {
        void onOpenPdf(Activity activity, int pdfType, String title, String pdfUrl);
    }
}
