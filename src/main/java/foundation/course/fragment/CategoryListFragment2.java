/*
 * Shows a grid of sub-categories for the BaseCategoryProperty passed in the arguments under
 * "cat_property". onCreateView reads that property, sets the column count and the sub-category API
 * name, binds the views and attaches an adapter over the empty items list. onResume starts a
 * CategoryLoadTask, and CategoryListCallback puts its result into items. That callback may call
 * fetchSubCategories; its reply goes through CategoryConfigCallback and then through the load task
 * again. items is the one list shared with the adapter, so callers change its contents and then
 * call setUpList.
 */
package foundation.course.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.notification.CategoryAdapter;

import com.dordalor.model.PropertyModel;
import com.dordalor.util.BooksUtil;
import com.config.statistics.BaseStatsFragment;
import com.helper.model.BaseCategoryProperty;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;

import foundation.course.AppApplication;
import foundation.course.R;
import foundation.course.database.StudyCategoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import task.CategoryLoadParams;
import task.CategoryLoadTask;

public class CategoryListFragment2 extends BaseStatsFragment {
    /**
     * Stays null when the arguments are missing or of the wrong type. onResume checks for this
     * before loading.
     */
    public BaseCategoryProperty categoryProperty;
    public FragmentActivity activity;
    public CategoryAdapter adapter;
    /**
     * This same list object is handed to CategoryAdapter. It must be changed in place, never
     * reassigned, or the adapter would keep showing the old list.
     */
    public final ArrayList items = new ArrayList();
    public RecyclerView recyclerView;
    /**
     * Set by fetchSubCategories and never reset here. CategoryListCallback only starts a fetch
     * while it is false.
     */
    public boolean requested = false;
    public List<StudyCategoryModel> categoryList;
    public int spanCount = 2;
    /**
     * Default sub-category endpoint. onCreateView replaces it when the property JSON gives a
     * non-empty ApiFunctionSubCat. Mapping categories ignore it.
     */
    public String subCategoryApi = "get-sub-cat-by-parentid";
    public SwipeRefreshLayout swipeRefresh;
    public View emptyView;
    public ProgressBar progressBar;
    public TextView noDataText;

    /**
     * Shows the no-data state only when nothing is on screen, so a failed reload leaves existing
     * rows in place.
     */
    public static void showNoDataIfEmpty(CategoryListFragment2 fragment) {
        ArrayList items = fragment.items;
        if (items == null || items.size() < 1) {
            BooksUtil.showNoData(fragment.emptyView);
        }
    }

    public static void fetchSubCategories(CategoryListFragment2 fragment) {
        // The flag is set before the request, so a result that arrives while the request is
        // pending does not start a second fetch.
        fragment.requested = true;
        HashMap map = new HashMap(1);
        String hostAlias = fragment.categoryProperty.getHostAlias();
        String subCategories;
        String items;
        String path;
        // The endpoint, the JSON list key and the image-path key all depend on the mapping flag.
        // When getIsMappingCategory() is 1, these are "get-study-mapping-categories",
        // "mapping_sub_categories" and "whiteboard_image_path". For any other value they are
        // subCategoryApi, "data" and "image_path".
        if (fragment.categoryProperty.getIsMappingCategory() == 1) {
            subCategories = "get-study-mapping-categories";
            items = "mapping_sub_categories";
            path = "whiteboard_image_path";
        } else {
            subCategories = fragment.subCategoryApi;
            items = "data";
            path = "image_path";
        }

        // The same category id is sent under category_id, parent_id and id, with level fixed at
        // "1".
        map.put("category_id", fragment.categoryProperty.getId() + "");
        map.put("parent_id", fragment.categoryProperty.getId() + "");
        map.put("id", fragment.categoryProperty.getId() + "");
        map.put("level", "1");
        AppApplication.instance.getConfigManager().getData(0, hostAlias, subCategories, map, new CategoryConfigCallback(fragment, path, items));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_category_list, container, false);
        this.activity = this.getActivity();
        Bundle extras = this.getArguments();
        // If the arguments are missing or hold another type, the fragment shows a toast and
        // finishes the host activity. categoryProperty then stays null, so onResume loads nothing.
        if (extras != null && extras.getSerializable("cat_property") instanceof BaseCategoryProperty) {
            this.categoryProperty = (BaseCategoryProperty) extras.getSerializable("cat_property");
            if (this.categoryProperty == null) {
                Activity host = this.activity;
                BaseUtil.showToastCentre(host, "Invalid Category");
                host.finish();
                return root;
            } else {
                // Column count by item type: 13 gives 3 columns, 15 and 1017 give 2, and any other
                // type gives 1. This means the field's default of 2 is replaced on every
                // successful creation.
                switch (this.categoryProperty.getItemType()) {
                    case 13:
                        this.spanCount = 3;
                        break;
                    case 15:
                    case 1017:
                        this.spanCount = 2;
                        break;
                    default:
                        this.spanCount = 1;
                }


                this.addStatistics(this.getStatisticsLevel(this.categoryProperty.getId(), this.categoryProperty.getTitle()));
                PropertyModel propertyModel = BooksUtil.getProperty(this.categoryProperty.getPropertyJson());
                if (propertyModel != null && !TextUtils.isEmpty(propertyModel.getApiFunctionSubCat())) {
                    this.subCategoryApi = propertyModel.getApiFunctionSubCat();
                }

                if (root != null) {
                    this.progressBar = root.findViewById(R.id.pb_loading_indicator);
                    this.noDataText = root.findViewById(R.id.no_data_text);
                    this.recyclerView = root.findViewById(R.id.category_recyclerview);
                    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.activity, this.spanCount);
                    this.recyclerView.setLayoutManager(layoutManager);
                    this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
                    // Pull-to-refresh is disabled. The layout only serves as a spinner, driven by
                    // setRefreshing from the callbacks.
                    this.swipeRefresh.setEnabled(false);
                    this.emptyView = root.findViewById(2131362608);
                    // Attaches an adapter over the still-empty items list, so later results only
                    // need to notify it.
                    this.setUpList();
                }

                return root;
            }
        } else {
            Activity host = this.activity;
            BaseUtil.showToastCentre(host, "Invalid Category");
            host.finish();
            return root;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.categoryProperty == null) {
            return;
        }
        // Passes null JSON and a null list, so the task runs with only the category id. The result
        // goes to CategoryListCallback, which may start the network fetch.
        CategoryLoadParams params = new CategoryLoadParams((String) null, this.categoryProperty.getId(), (List) null);
        CategoryListCallback callback = new CategoryListCallback(this);
        TaskRunner.getInstance().executeAsync(new CategoryLoadTask(params), callback);
    }

    /**
     * Creates the adapter on the first call and only calls notifyDataSetChanged after that. It
     * reads categoryProperty and recyclerView, so it needs onCreateView to have set both.
     */
    public final void setUpList() {
        if (this.adapter == null) {
            ArrayList items = this.items;
            if (this.categoryProperty.getPropertyJson() != null) {
                BooksUtil.getProperty(this.categoryProperty.getPropertyJson()).isPYP();
            }

            int itemType = this.categoryProperty.getItemType();
            String image = this.categoryProperty.getImage();
            int layoutId;
            // Item type 1015 selects a different row layout; every other type shares the first
            // one.
            if (this.categoryProperty.getItemType() != 1015) {
                layoutId = 2131558975;
            } else {
                layoutId = 2131558987;
            }

            RecyclerView.Adapter newAdapter = this.adapter = new CategoryAdapter(items, itemType, image, this, layoutId);
            this.recyclerView.setAdapter(newAdapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }

    }
}
