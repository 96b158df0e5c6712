/*
 * Groups the callback contracts the study module uses: results that carry an image, item and
 * view-all clicks, login and profile navigation, analytics events, and exam selection changes.
 * Study itself extends Response, so anything implementing it also takes on whatever that type
 * declares.
 */
package com.study.Listeners;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.study.database.BaseCategoryModel;

public interface Study extends Response {

    interface CallbackWithImage<T> {
        void onSuccess(T t, String title, String imageURL);

        void onFailure(Exception e);

        /**
         * The body is empty, so implementers that ignore retries need not override it; only
         * onSuccess and onFailure are required.
         */
        default void onRetry(NetworkListener.Retry retry) {

        }
    }

    interface OnStudyItemClickListener {
        void onItemClicked(View view, BaseCategoryModel baseCategoryModel);

        void onGovtViewAllClicked(View view, BaseCategoryModel baseCategoryModel);
    }

    interface LoginListener {
        void onWebUrlClick(Activity activity, String url, String url2);

        void openLoginPage();

        void openProfilePage(boolean profile);

        void initOperations();
    }

    interface AnalyticsListener {
        void onLogEvent(String eventItemName, String eventValue);
    }

    interface ExamSelectionListener {
        void onExamSelectionChanged(int examId, String examCode, int colorType);
    }

    interface OnExamSelectionClickListener<T> {
        void onItemClicked(Fragment fragment, int position, T model);
    }
}
