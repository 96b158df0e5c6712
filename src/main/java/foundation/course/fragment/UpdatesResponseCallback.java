/*
 * Handles the AppModel reply for UpdatesFragment. It stores the reply's child categories, then
 * builds and styles the tabs when updatesIds is non-empty. When updatesIds is empty, or the
 * request fails, it shows the no-data view instead.
 */
package foundation.course.fragment;

import android.text.TextUtils;

import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import foundation.course.database.AppModel;

public final class UpdatesResponseCallback implements Response.Callback {
    public final UpdatesFragment fragment;

    public UpdatesResponseCallback(UpdatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception exception) {
        BaseUtil.showNoData(this.fragment.emptyView, 0);
    }

    @Override
    public final void onSuccess(Object data) {
        AppModel model = (AppModel) data;
        UpdatesFragment.saveChildCategories(fragment, model);
        // updatesIds is checked only after saveChildCategories has run. loadTabs runs before
        // styleTabs, so the tabs exist by the time styling starts.
        if (!TextUtils.isEmpty(fragment.updatesIds)) {
            fragment.loadTabs();
            fragment.styleTabs();
            return;
        }
        BaseUtil.showNoData(fragment.emptyView, 0);
    }
}
