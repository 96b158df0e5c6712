/*
 * Handles the network reply to a sub-category request made by CategoryListFragment2. A failed or
 * empty reply stops the refresh spinner and shows the empty view. Otherwise it sets the image-path
 * key on BaseNetworkManager and has that class parse the field named by dataKey into a
 * List<StudyCategoryModel>. A non-empty parsed list is stored on the fragment and passed, with the
 * raw JSON and the category id, to a CategoryLoadTask. CategoryListCallback then applies that
 * task's result to the screen.
 */
package foundation.course.fragment;

import com.config.config.ConfigManager;
import com.helper.callback.NetworkListener;
import com.helper.network.BaseNetworkManager;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;

import foundation.course.database.StudyCategoryModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import task.CategoryLoadParams;
import task.CategoryLoadTask;

public final class CategoryConfigCallback implements ConfigManager.OnNetworkCall {
    public final CategoryListFragment2 fragment;
    public final String imagePath;
    public final String dataKey;

    public CategoryConfigCallback(CategoryListFragment2 fragment, String imagePath, String dataKey) {
        this.fragment = fragment;
        this.imagePath = imagePath;
        this.dataKey = dataKey;
    }

    @Override
    public final void onComplete(boolean success, String response) {
        fragment.swipeRefresh.setRefreshing(false);
        if (!success || BaseUtil.isEmptyOrNull(response)) {
            CategoryListFragment2.showNoDataIfEmpty(fragment);
            return;
        }
        // This is a static on BaseNetworkManager, so it is set just before parseConfigData. The
        // value is the key chosen in fetchSubCategories: "whiteboard_image_path" for mapping
        // categories, otherwise "image_path".
        BaseNetworkManager.keyImagePath = imagePath;
        Type type = new CategoryListTypeToken(this).getType();
        BaseNetworkManager.ParserConfigData parser = new BaseNetworkManager.ParserConfigData() {
            @Override
            public final void onFailure(Exception exception) {
                CategoryListFragment2.showNoDataIfEmpty(CategoryConfigCallback.this.fragment);
            }

            @Override
            public final void onSuccess(Object data, String json, String extra) {
                List list = (List) data;
                CategoryListFragment2 fragment = CategoryConfigCallback.this.fragment;
                // The parsed value replaces categoryList even when it is null or empty, dropping
                // any earlier list.
                fragment.categoryList = list;
                if (list == null || list.size() <= 0) {
                    CategoryListFragment2.showNoDataIfEmpty(fragment);
                    return;
                }
                List<StudyCategoryModel> categories = fragment.categoryList;
                // The raw JSON and the parsed list go to the task with the category id, unlike the
                // load in onResume, which passes null for both.
                CategoryLoadParams params = new CategoryLoadParams(json, fragment.categoryProperty.getId(), categories);
                CategoryListCallback callback = new CategoryListCallback(fragment);
                TaskRunner.getInstance().executeAsync(new CategoryLoadTask(params), callback);
            }
        };
        BaseNetworkManager.parseConfigData(response, dataKey, type, parser);
    }

    @Override
    public final void onRetry(NetworkListener.Retry retry, Throwable throwable) {
        ArrayList items = fragment.items;
        // The retry prompt only appears when nothing is shown yet. A list that is already filled
        // stays visible and no retry is offered.
        if (items == null || items.size() <= 0) {
            BaseUtil.showNoDataRetry(fragment.emptyView, retry);
        }
    }
}
