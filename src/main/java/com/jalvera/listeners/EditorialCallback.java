/*
 * Collects the callback interfaces used to return asynchronous results and UI events to callers.
 * Response, NetworkListListener and CategoryCallback pair a result method with
 * onFailure(Exception), while Status and OnCustomResponse report a result with no failure path.
 * CategoryCallback is the interface ETCategoryListFragment implements to receive a loaded category
 * list.
 */
package com.jalvera.listeners;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ActionMode;

import com.jalvera.model.ETCategoryBean;
import com.jalvera.model.ETServerBean;

import java.util.ArrayList;

public interface EditorialCallback {

    interface Response<T> {
        void onSuccess(T t);

        void onFailure(Exception e);
    }

    interface OnCustomResponse {
        void onCustomResponse(boolean status);
    }

    interface Status<T> {
        void onSuccess(T t);
    }

    interface OnArticleResponse {
        void onCustomResponse(boolean status, ETServerBean serverBean);
    }

    interface WordListener {
        void onTranslate(String value, String source);

        void onWordClicked(String value);

        void onError(Exception e);

        void onProgressUpdate(int status);
    }

    interface FontListener {
        void onIncreaseFontSize();

        void onDecreaseFontSize();
    }

    interface SelectionCallback {
        void enableEditorMode();

        void onCreateActionMode(ActionMode mode);

        void onCopyClick(CharSequence text);

        void onAddPointClick(CharSequence text);
    }

    interface NetworkListListener<T> {
        void onSuccess(ArrayList<T> list);

        void onDataRefresh(boolean isMore);

        void onFailure(Exception e);
    }

    interface DailyUpdatesListener {
        void onOpenDailyUpdates(Activity activity, int position, int type);
    }

    interface CategoryCallback {
        /**
         * categoryItem and catTitle are sparse arrays keyed by int; ETCategoryListFragment ignores
         * both and keeps only the list.
         */
        void onCategoryLoaded(ArrayList<ETCategoryBean> categoryBeen, SparseArray<String> categoryItem, SparseArray<String> catTitle);

        void onFailure(Exception e);
    }

    interface ProgressListener {
        void onShowProgress();

        void onHideProgress();
    }

}
