/*
 * Declares callback contracts for asynchronous loads. One delivers a result together with image
 * and base URLs. One delivers sub-category lists along with a server-refresh signal. One handles
 * item clicks that open a category or a URL. Both onRetry methods default to doing nothing, so
 * implementers need not override them.
 */
package com.dordalor.util;

import android.app.Activity;

import com.dordalor.model.BooksCategory;
import com.dordalor.model.ClassModel;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;

import java.util.List;

public interface BooksCallback extends Response {

    interface CallbackWithImage<T> {
        default void onRetry(NetworkListener.Retry retry) {
        }

        void onSuccess(T o, String imgUrl, String baseUrl);

        void onFailure(Exception e);
    }

    interface SubCatCallback {

        void onSuccess(List<ClassModel> results, ClassModel categoryData);

        void onDataRefreshFromServer(boolean b);

        void onFailure(Exception e);

        default void onRetry(NetworkListener.Retry retry) {
        }
    }

    interface OnItemClicked {
       void onItemClicked(Activity activity, BooksCategory categoryData);

       void openUrl(Activity activity, String url,String title);
   }
}
