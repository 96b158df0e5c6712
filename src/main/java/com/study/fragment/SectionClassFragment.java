/*
 * Shows the child categories of the category passed in the fragment arguments as a vertical list,
 * and opens a category when its row is tapped. onCreateView builds the view model, sets up the
 * list and only then reads the arguments, which start the load. That order matters because
 * getDataIntent needs both the model and the adapter. Loaded items are copied into mList, the list
 * the adapter was built with. The model's failure and retry callbacks only change the empty view
 * while nothing is listed.
 */
package com.study.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.study.R;
import com.study.adapter.StCategorySelectionAdapter;
import com.study.database.ExamModel;
import com.study.model.CategoryProperty;
import com.study.util.StudyUtil;
import com.study.viewmodel.CategoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class SectionClassFragment extends Fragment implements
        Response.Callback<ExamModel>, Response.OnClickListener<ExamModel> {

    private CategoryViewModel model;
    private View llNoData;
    private Activity activity;
    /**
     * Created once in initView and passed to the adapter; loadList clears and refills this same
     * list before notifying the adapter.
     */
    private List<ExamModel> mList;
    private StCategorySelectionAdapter adapter;
    private CategoryProperty categoryProperty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.study_fragment_selection_class, container, false);
        if (getActivity() != null) {
            activity = getActivity();
            // The model is built only when an activity is attached, with this fragment passed in
            // as its callback.
            model = new CategoryViewModel(requireActivity(), this);
        }

        initView(view);

        getDataIntent();

        return view;
    }

    private void initView(View view) {
        RecyclerView mRecyclerView = view.findViewById(R.id.recycler_view);
        llNoData = view.findViewById(R.id.ll_no_data);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mList = new ArrayList<>();
        adapter = new StCategorySelectionAdapter(null, mList, this);
        adapter.setAdapterType(1);
        mRecyclerView.setAdapter(adapter);
    }

    private void getDataIntent() {
        Bundle bundle = getArguments();
        // A missing bundle, or a value under "cat_property" that is not a CategoryProperty, ends
        // in StudyUtil.invalidProperty instead of a load.
        if (bundle != null && (bundle.getSerializable("cat_property") instanceof CategoryProperty)) {
            categoryProperty = (CategoryProperty) bundle.getSerializable("cat_property");
            if (categoryProperty != null) {
                model.mCategoryId = categoryProperty.getId();
                // The category id and level 2 are set before loadData, so they are in place when
                // the load starts.
                model.mChildrenLevel = 2;
                loadData();
            } else {
                StudyUtil.invalidProperty(activity);
            }
        } else {
            StudyUtil.invalidProperty(activity);
        }
    }

    private void loadData() {
        // Observing with the view lifecycle owner ties the subscription to this view rather than
        // to the fragment.
        model.loadData(1).observe(getViewLifecycleOwner(), this::loadList);
    }

    private void loadList(List<ExamModel> items) {
        // A null or empty result keeps any rows already listed and only shows the empty view.
        if (items != null && items.size() > 0) {
            mList.clear();
            mList.addAll(items);
            adapter.notifyDataSetChanged();
            StudyUtil.showNoData(llNoData, View.GONE);
        } else {
            StudyUtil.showNoData(llNoData, View.VISIBLE);
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Rows from an earlier load stay visible on failure; the empty view appears only when
        // nothing is listed.
        if (mList == null || mList.size() == 0) {
            StudyUtil.showNoData(llNoData, View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(ExamModel result) {

    }

    @Override
    public void onItemClicked(View view, ExamModel item) {
        // Passes the clicked item on named "Parent (Child)", e.g. title "Science" and item
        // "Physics" give "Science (Physics)", then restores the item's own name.
        String originalName = item.getName();
        item.setName(categoryProperty.getTitle() + " (" + originalName + ")");
        StudyUtil.onCategoryClicked(activity, item);
        item.setName(originalName);
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        if (mList == null || mList.size() <= 0)
            BaseUtil.showNoDataRetry(llNoData, retry);
    }
}
