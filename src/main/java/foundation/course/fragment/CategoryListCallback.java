/*
 * Applies a CategoryLoadTask result to CategoryListFragment2. If the result is empty and no
 * network fetch has been made, a fetch starts when the device is online; offline, "No Internet
 * Connection" is shown. If the result is empty after a fetch, "No Data" is shown. A non-empty
 * result replaces the fragment's items and redraws them. If no fetch has been made yet and the
 * device is online, it also shows the spinner and starts one.
 */
package foundation.course.fragment;

import android.view.View;
import android.widget.TextView;

import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;

import java.util.List;

public final class CategoryListCallback implements TaskRunner.Callback {
    public final CategoryListFragment2 fragment;

    public CategoryListCallback(CategoryListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Object result) {
        List list = (List) result;
        if (list == null || list.size() <= 0) {
            // requested only becomes true inside fetchSubCategories, so this branch handles an
            // empty result before any network call.
            if (!fragment.requested) {
                if (BaseUtil.isConnected(fragment.activity)) {
                    CategoryListFragment2.fetchSubCategories(fragment);
                    return;
                }
                View progress = fragment.progressBar;
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                TextView noData = fragment.noDataText;
                if (noData != null && !BaseUtil.isEmptyOrNull("No Internet Connection")) {
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("No Internet Connection");
                }
                return;
            }
            View progress = fragment.progressBar;
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            TextView noData = fragment.noDataText;
            if (noData != null && !BaseUtil.isEmptyOrNull("No Data")) {
                noData.setVisibility(View.VISIBLE);
                noData.setText("No Data");
                return;
            }
            return;
        }
        // Clearing before addAll replaces the rows instead of appending. Without it, the second
        // result (after the network parse) would duplicate the first.
        fragment.items.clear();
        fragment.items.addAll(list);
        View emptyView = fragment.emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // items is the list the adapter holds, so setUpList only needs to create the adapter or
        // notify it.
        fragment.setUpList();
        if (!fragment.requested && BaseUtil.isConnected(fragment.activity)) {
            // The spinner is turned on through post, so it runs on the view's queue.
            // CategoryConfigCallback.onComplete turns it off when the reply arrives.
            fragment.swipeRefresh.post(new ShowRefreshRunnable(fragment));
            CategoryListFragment2.fetchSubCategories(fragment);
        }
    }
}
