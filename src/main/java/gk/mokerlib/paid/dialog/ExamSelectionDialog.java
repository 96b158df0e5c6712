/*
 * This is not a Dialog itself: it works inside a view the caller supplies. The caller calls
 * newInstance and then viewHolder, which sets the title and the save button and starts loadData.
 * loadData shows progress, fetches the exams for parentId, and on success stores them in examList
 * and fills a two-column grid; on failure it shows the no-data state. syncDataOnServer sends ids
 * built from examList and reports to Listener. updateStatusCallback is separate, so the caller
 * decides when to notify the SDK.
 */
package gk.mokerlib.paid.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.ExamSelectionAdapter;
import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.ExamBean;
import gk.mokerlib.paid.util.GridSpacingItemDecoration;
import gk.mokerlib.paid.util.SupportNetworkUtil;

import java.util.List;

/**
 * Lets the user pick the exams to follow under a parent id. The exams are loaded into the given
 * view; saving sends the picked ids to the server and reports the outcome to the listener.
 */
public class ExamSelectionDialog {

    private final Activity activity;
    private final int parentId;
    private final String title;
    private final Listener listener;
    private List<ExamBean> examList;
    /**
     * loadData reads this view, so viewHolder must run before any loading happens.
     */
    private View rootView;

    private ExamSelectionDialog(Activity activity, int parentId, String title, Listener listener) {
        this.activity = activity;
        this.parentId = parentId;
        this.title = title;
        this.listener = listener;
    }

    public static ExamSelectionDialog newInstance(Activity activity, int parentId, String title, Listener listener) {
        return new ExamSelectionDialog(activity, parentId, title, listener);
    }

    /**
     * Binds to the view holding the exam list and loads the exams. With isSaveButton the save
     * button sends the selection.
     */
    public void viewHolder(View view, boolean isSaveButton) {
        this.rootView = view;
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // An empty or null title leaves the layout's own text in place.
        if (tvTitle != null && !BaseUtil.isEmptyOrNull(title)) {
            tvTitle.setText(title);
        }
        View btSave = view.findViewById(R.id.bt_save);
        if (btSave != null) {
            // The click listener is attached even when the button is hidden, so syncDataOnServer
            // can also be called directly.
            btSave.setVisibility(isSaveButton ? View.VISIBLE : View.GONE);
            btSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncDataOnServer();
                }
            });
        }
        loadData();
    }

    private void loadData() {
        // The same ll_no_data view holds the progress state now and the failure state later.
        BaseUtil.showNoDataProgress(rootView.findViewById(R.id.ll_no_data));
        SupportNetworkUtil.fetchExamSelectionData(activity, parentId, new Response.Callback<List<ExamBean>>() {
            @Override
            public void onSuccess(List<ExamBean> response) {
                examList = response;
                BaseUtil.showNoData(rootView.findViewById(R.id.ll_no_data), View.GONE);
                RecyclerView recyclerView = rootView.findViewById(R.id.itemsRecyclerView);
                // The layout manager and spacing are set only once data arrives, so the list shows
                // nothing before then.
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 16, true));
                recyclerView.setAdapter(new ExamSelectionAdapter(examList, new Response.OnClickListener<ExamBean>() {
                    @Override
                    public void onItemClicked(View view, ExamBean item) {
                    }
                }));
            }

            @Override
            public void onFailure(Exception e) {
                BaseUtil.showNoData(rootView.findViewById(R.id.ll_no_data), View.VISIBLE);
            }
        });
    }

    /**
     * Sends the picked exams. Without a loaded list nothing is sent and the selection counts as
     * cancelled.
     */
    public void syncDataOnServer() {
        // examList stays null until a load succeeds, so saving before then, after a failure, or
        // with an empty response is reported as cancelled.
        if (examList == null || examList.size() == 0) {
            listener.onSelectionCanceled(new Exception("No exam selected."));
            return;
        }
        // The whole examList goes to getToStringIds, which decides which ids are sent.
        SupportNetworkUtil.syncExamData(activity, parentId, SupportNetworkUtil.getToStringIds(examList), new PaidResponse.Callback<String>() {
            @Override
            public void onSuccess(String message) {
                listener.onExamSelectionChanged(message);
            }

            @Override
            public void onError(Exception e) {
                listener.onSelectionCanceled(e);
            }

            @Override
            public void onProgressUpdate(boolean show) {
                // show true opens a "Saving..." dialog, and false hides it.
                if (show) {
                    BaseUtil.showDialog(activity, "Saving...", false);
                } else {
                    BaseUtil.hideDialog();
                }
            }
        });
    }

    /**
     * Reports to the SDK whether the selection was saved.
     */
    public void updateStatusCallback(boolean isActionTaken) {
        // Nothing happens without an SDK instance; the class name is the key passed to
        // refreshOnActionCallBacks.
        if (MockerPaidSdk.getInstance() != null) {
            MockerPaidSdk.getInstance().refreshOnActionCallBacks(ExamSelectionDialog.class.getName(), isActionTaken, "User Action : Exam Selection");
        }
    }

    public interface Listener {
        void onExamSelectionChanged(String message);

        void onSelectionCanceled(Exception e);
    }
}
