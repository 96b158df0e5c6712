/*
 * Reads the category's result rows from the local database each time the tab resumes or is
 * selected, and shows them in a list whose taps go to MCQTestHandler. loadData passes
 * getCategoryQuery to MCQDbUtil.fetchResult. Its callback replaces the contents of list and then
 * creates or notifies the adapter. The tap type chooses between the stored result, the solution
 * view and a new run of the same mock test id.
 */
package com.landelio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.util.BaseUtil;
import com.landelio.MCQSdk;
import com.landelio.MCQTestHandler;
import com.landelio.R;
import com.landelio.adapter.MCQResultAdapter;
import com.landelio.bean.MCQResultBean;
import com.landelio.util.MCQTemplate;
import com.landelio.util.database.MCQDbUtil;

import java.util.ArrayList;

/**
 * The attempts of a category's tests, newest first; finished ones open their result or solution,
 * any one its test again.
 */
public class MCQResultListFragment extends MCQBaseStatsFragment implements MCQResultAdapter.OnCustomClick {

    private final ArrayList<MCQResultBean> list = new ArrayList<>();
    private View view, llNoData;
    private RecyclerView recyclerView;
    private MCQResultAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.mcq_fragment_result_list, container, false);
        llNoData = view.findViewById(R.id.ll_no_data);
        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        MCQTemplate.get().addItemDecoration(recyclerView);
        // Cleared because the new RecyclerView has no adapter, so loadData builds one for it
        // instead of notifying an adapter bound to the old view.
        adapter = null;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows attempts saved while the user was in another screen.
        loadData();
    }

    @Override
    public void onRefreshFragment() {
        if (view != null) {
            loadData();
        }
    }

    private void loadData() {
        // Without a category there is no query to run, and without an activity MCQDbUtil cannot be
        // obtained, so only the empty state is shown.
        if (presenter.getCategoryProperty() == null || getActivity() == null) {
            BaseUtil.showNoData(llNoData, View.VISIBLE);
            return;
        }
        MCQDbUtil.getInstance(getActivity()).fetchResult(new ArrayList<>(), getCategoryQuery(), result -> {
            // The callback may arrive after the fragment is detached, when its views should no
            // longer be updated.
            if (!isAdded()) {
                return;
            }
            list.clear();
            list.addAll(result);
            if (adapter == null) {
                adapter = new MCQResultAdapter(getActivity(), list, this, presenter.getCategoryProperty().getTitle());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            BaseUtil.showNoData(llNoData, list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onCustomItemClick(int position, int type) {
        // Ignores positions beyond the list, which can occur when a reload shrinks it between
        // drawing and the tap.
        if (position >= list.size() || getActivity() == null) {
            return;
        }
        MCQTestHandler testHandler = MCQSdk.getInstance().getMcqTestHandler(getActivity());
        int mockTestId = list.get(position).getMockTestId();
        // Any type other than these two reopens the test with the boolean pair false, true; the
        // solution view uses true, false.
        if (type == TYPE_RESULT) {
            testHandler.openMockResult(mockTestId);
        } else if (type == TYPE_SOLUTION) {
            testHandler.openMockTestDownloaded(mockTestId, true, false);
        } else {
            testHandler.openMockTestDownloaded(mockTestId, false, true);
        }
    }
}
