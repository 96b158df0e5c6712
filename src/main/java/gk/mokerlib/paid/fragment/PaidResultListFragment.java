/*
 * Lists stored paid mock-test results in a RecyclerView and, on a row tap, opens the result
 * screen, the solution screen, or the unfinished test itself. Nothing loads until
 * onRefreshFragment first calls init, which binds views, attaches the adapter to the shared lists
 * field and starts fetchDataFromDB; onResume refetches only after that first load. Database reads
 * run off the main thread through TaskRunner and dbHelper.callDBFunction, and the main-thread
 * callback moves the rows into lists before the adapter is refreshed. Opening a finished result
 * first makes sure its mock is stored locally, downloading it when missing, then fetchAllResult
 * combines result and mock and launches the next screen.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.widget.ItemDecorationCardMargin;
import com.helper.widget.PopupProgress;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.PaidResultActivity;
import gk.mokerlib.paid.activity.ShowFullAdActivity;
import gk.mokerlib.paid.activity.SolutionActivity;
import gk.mokerlib.paid.adapter.PaidResultListAdapter;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PaidResultListFragment extends BaseFragment implements PaidResultListAdapter.OnCustomClick {

    /**
     * isLoaded makes init run once; isResume comes from the "type" argument and switches the query
     * to resumable tests; isGlobal is passed to the result query and to PaidResultActivity.
     */
    private boolean isLoaded = false, isResume, isGlobal = false;
    private RecyclerView recyclerView;
    private PaidResultListAdapter resultListAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter showing the old rows.
     */
    private List<PaidResult> lists = new ArrayList<>();
    private DbHelper dbHelper;
    /**
     * Written on the background thread in fetchAllResult and read in its completion callback,
     * which runs after the write.
     */
    private PaidResult mResult;
    private Activity activity;
    private AlertDialog popupProgress;
    private View view, llNoData;

    private void fetchResultAndOpen(PaidMockTest mockTest, int quizType, PaidResult result) {
        // Reloads the row by id so the stored record, not the list item, is combined with the
        // mock; isOpenResult is always true on this path.
        fetchAllResult(dbHelper.fetchPaidResultById(result.getId()), mockTest, true, quizType);
    }

    private void hideDialog() {
        if (popupProgress != null) {
            popupProgress.dismiss();
        }
    }

    /**
     * Order matters: initViews sets dbHelper and llNoData, which the fetch and the empty-state
     * toggles need, and the adapter is attached before any data arrives.
     */
    private void init() {
        initViews();
        setEmptyList();
        fetchDataFromDB();
    }

    private void initViews() {
        llNoData = view.findViewById(R.id.ll_no_data);
        dbHelper = MockerPaidSdk.getInstance(activity).getDBObject();
    }

    /**
     * When the mock is not stored locally it is downloaded first; if the download reports failure,
     * nothing opens and no message is shown.
     */
    private void openResult(final int position, final int type) {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (dbHelper.isPaidMockDownloaded(lists.get(position).getMockId())) {
                    fetchResultAndOpen(dbHelper.fetchPaidMock(lists.get(position).getMockId()), type, lists.get(position));
                } else {
                    SupportUtil.downloadMockTest(lists.get(position).getMockId(), new SupportUtil.DownloadMCQ() {
                        @Override
                        public void onResult(boolean isDownloaded, PaidMockTest mockTest) {
                            if (isDownloaded) {
                                fetchResultAndOpen(mockTest, type, lists.get(position));
                            }
                        }
                    }, activity);
                }
                return null;
            }
        });
    }

    private void openResult(PaidResult result, int quizType) {
        Intent intent = new Intent(activity, PaidResultActivity.class);
        intent.putExtra("data", result);
        intent.putExtra("type", isGlobal);
        activity.startActivity(intent);
        // ShowFullAdActivity is started second, so it opens above the result screen.
        activity.startActivity(new Intent(activity, ShowFullAdActivity.class));
    }

    private void openSolution(PaidResult result) {
        Intent intent = new Intent(activity, SolutionActivity.class);
        intent.putExtra("data", result);
        activity.startActivity(intent);
    }

    private void setEmptyList() {
        // The adapter shares lists with this fragment and calls back into onCustomClick.
        resultListAdapter = new PaidResultListAdapter(lists, this, "Practice Result");
        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new ItemDecorationCardMargin(activity));
        recyclerView.setAdapter(resultListAdapter);
    }

    private void showData() {
        BaseUtil.showNoData(llNoData, View.GONE);
        resultListAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * A failure to show is caught and printed, so popupProgress may still be null or an older
     * dialog; hideDialog null-checks for that reason.
     */
    private void showDialog(String msg) {
        try {
            popupProgress = PopupProgress.newInstance(activity, msg).setCancelable(true).show(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNoData() {
        BaseUtil.showNoData(llNoData, View.VISIBLE);
        resultListAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * quizType 1 always opens the solution; any other value opens the result only when
     * isOpenResult is true. Example: quizType 0 with isOpenResult true starts PaidResultActivity
     * with mResult.
     */
    public void fetchAllResult(
            final PaidResult result, final PaidMockTest mockTest, final boolean isOpenResult,
            final int quizType
    ) {
        showDialog("Fetching Data....");
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The value returned by updatePaidResult is kept in mResult for the
                        // callback.
                        mResult = dbHelper.updatePaidResult(result, mockTest);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                hideDialog();
                if (quizType == 1) {
                    openSolution(mResult);
                } else {
                    if (isOpenResult) {
                        openResult(mResult, quizType);
                    }
                }
            }
        });
    }

    public void fetchDataFromDB() {
        // Rows are collected in this local list on the background thread and copied into lists
        // only in the callback, so the adapter never sees a half-filled list.
        final List<PaidResult> fetched = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (isResume) {
                            dbHelper.fetchPaidTestResume(fetched);
                        } else {
                            dbHelper.fetchPaidResult(fetched, isGlobal);
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                lists.clear();
                lists.addAll(fetched);
                // An empty result shows the no-data view and hides the list; the adapter is
                // notified either way so stale rows disappear.
                if (lists != null && lists.size() > 0) {
                    showData();
                } else {
                    showNoData();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.paid_frag_my_activity, container, false);
        activity = getActivity();
        // Requires arguments to be set; a true "type" makes this fragment list resumable tests
        // instead of results.
        isResume = getArguments().getBoolean("type", false);
        return view;
    }

    @Override
    public void onCustomClick(int position, int quizType) {
        // Status 0 reopens the mock test through SupportUtil.openMock with its package title and
        // id; any other status goes through the result-opening path.
        if (lists.get(position).getStatus() == 0) {
            SupportUtil.openMock(lists.get(position).getMockId(), activity, lists.get(position).getPackageTitle(), lists.get(position).getPackageId(), false);
        } else {
            openResult(position, quizType);
        }
    }

    @Override
    public void onRefreshFragment() {
        if (!isLoaded) {
            init();
            isLoaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on return to this screen, but only once init has set up the views and
        // dbHelper.
        if (isLoaded) {
            fetchDataFromDB();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
