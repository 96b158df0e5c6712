/*
 * Lists top-level exam categories in a wrapping flex layout with a live search box, and on a tap
 * opens an ExamClassSelector sheet for that category's children. Data comes from
 * CategoryViewModel, which is created in onCreateView with this fragment as its callback. The data
 * is reloaded on every onResume into mList, which the adapter filters. When a child is picked, it
 * is stamped with the tapped category's id and name and saved to shared preferences. It is then
 * reported to the caller's callback with actionType, logged as an analytics event, and passed to
 * the SDK-wide exam selection listener when one is set.
 */
package com.study.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;
import com.study.Listeners.BoardSelectionType;
import com.study.Listeners.Study;
import com.study.R;
import com.study.StudySdk;
import com.study.adapter.StCategorySelectionSubAdapter;
import com.study.database.ExamModel;
import com.study.util.StudySharedPrefUtil;
import com.study.util.StudyUtil;
import com.study.viewmodel.CategoryViewModel;

import java.util.ArrayList;
import java.util.List;

public class ExamSelectionFragment extends Fragment implements Response.Callback<ExamModel>, Response.OnClickListener<ExamModel> {
    private Activity activity;
    private CategoryViewModel model;
    private ArrayList<ExamModel> mList = new ArrayList<>();
    private StCategorySelectionSubAdapter adapter;
    private View llNoData;
    private EditText searchView;
    private Study.OnExamSelectionClickListener<ExamModel> mCallback;
    private ArrayList<ExamModel> duplicateBeanArrayList = new ArrayList<>();
    /**
     * Set on each category tap and read later, when the user picks a child in the sheet, to fill
     * that child's parent fields.
     */
    private int mSelectedBoardId = 0;
    private String mSelectedBoardName;
    private BoardSelectionType boardSelectionType = BoardSelectionType.TYPE_DEFAULT;
    /**
     * Passed to mCallback with each selection. It stays 0 unless setActionType is called before a
     * pick.
     */
    private int actionType = 0;
    private boolean isShowCloseButton = true;

    /**
     * Same as the two-argument form with the close button shown.
     */
    public static ExamSelectionFragment newInstance(Study.OnExamSelectionClickListener<ExamModel> mCallback) {
        return newInstance(true, mCallback);
    }

    public static ExamSelectionFragment newInstance(boolean isShowCloseButton, Study.OnExamSelectionClickListener<ExamModel> mCallback) {
        ExamSelectionFragment fragment = new ExamSelectionFragment();
        fragment.mCallback = mCallback;
        fragment.isShowCloseButton = isShowCloseButton;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.study_fragment_exam_selection, container, false);
        // The view model is only created when an activity is attached, and loadData in onResume
        // uses it.
        if (getActivity() != null) {
            activity = getActivity();
            model = new CategoryViewModel((FragmentActivity) activity, this);
        }

        initView(rootView);
        getIntentData();
        return rootView;
    }

    private void initView(View rootView) {
        RecyclerView mRecyclerView = rootView.findViewById(R.id.recycler_view);
        View imgBack = rootView.findViewById(R.id.iv_action_back);
        llNoData = rootView.findViewById(R.id.ll_no_data);
        searchView = rootView.findViewById(R.id.search_view);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new StCategorySelectionSubAdapter(mList, 0, this);
        mRecyclerView.setAdapter(adapter);
        // The back view is hidden when the caller asked for no close button. When shown, it
        // triggers the activity's back handling.
        imgBack.setVisibility(isShowCloseButton ? View.VISIBLE : View.GONE);
        imgBack.setOnClickListener(view -> closeActivity(view));

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is set on the adapter before the filter runs, on each text change.
                adapter.setSearchQuery(s.toString());
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void closeActivity(View view) {
        activity.onBackPressed();
    }

    private void getIntentData() {
    }

    @Override
    public void onResume() {
        // Reloading here means the list is fetched again each time the fragment comes back to the
        // foreground, not only on first creation.
        super.onResume();
        loadData();
    }

    private void loadData() {
        // Observed with this fragment as lifecycle owner, and each emitted list goes through
        // loadList.
        model.loadData(0).observe(this, this::loadList);
    }

    /**
     * A non-empty result replaces both lists and resets the adapter's unfiltered data. A null or
     * empty result leaves the old items in place and only shows the no-data view.
     */
    private void loadList(List<ExamModel> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            duplicateBeanArrayList.clear();

            mList.addAll(list);
            duplicateBeanArrayList.addAll(list);
            adapter.setOriginalData(mList);
            adapter.notifyDataSetChanged();
            StudyUtil.showNoData(llNoData, View.GONE);
        } else {
            StudyUtil.showNoData(llNoData, View.VISIBLE);
        }
    }

    @Override
    public void onItemClicked(View view, ExamModel item) {
        mSelectedBoardId = item.getId();
        mSelectedBoardName = item.getName();
        // The anonymous listener runs after the sheet has closed itself, and it reads the board
        // fields at that moment.
        ExamClassSelector bottomSheet = ExamClassSelector.newInstance(item, boardSelectionType, new Response.OnClickListener<ExamModel>() {
            @Override
            public void onItemClicked(View view, ExamModel bean) {
                // The chosen child carries the tapped category as its parent before it is saved,
                // so the stored exam detail keeps both levels.
                bean.setParentId(mSelectedBoardId);
                bean.setParentName(mSelectedBoardName);
                StudySharedPrefUtil.setExamDetail(bean);
                if (mCallback != null) {
                    mCallback.onItemClicked(ExamSelectionFragment.this, actionType, bean);
                }
                // The event label joins board name, child name and child id with underscores. For
                // example, board "Board A", child "Class 10" and id 7 give "Board A_Class 10_7".
                StudySdk.getInstance().setAnalyticsContentEvent("Study_Exam_Select", mSelectedBoardName + "_" + bean.getName() + "_" + bean.getId());

                if (StudySdk.getInstance().getExamSelectionListener() != null) {
                    StudySdk.getInstance().getExamSelectionListener().onExamSelectionChanged(mSelectedBoardId,mSelectedBoardName,bean.getId());
                }
            }
        });

        bottomSheet.show(activity);
    }

    @Override
    public void onSuccess(ExamModel data) {

    }

    @Override
    public void onFailure(Exception e) {
        // The empty state is shown only when nothing has loaded yet, so a failed reload keeps
        // earlier items on screen.
        if (mList == null || mList.size() == 0) {
            StudyUtil.showNoData(llNoData, View.VISIBLE);
        }
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // The retry view replaces the list only when no items are present, so existing content is
        // not covered after a failed refresh.
        if (mList == null || mList.size() <= 0) {
            BaseUtil.showNoDataRetry(llNoData, retry);
        }
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
