/*
 * Shows a category's important-info items in a horizontal list that is filled from the local
 * database and refreshed from the server. onCreateView reads the category, builds the list, then
 * starts a background database read and a network fetch. When the network call responds,
 * onCustomResponse reads the database again, so rows stored by that fetch appear. isFirstHit holds
 * back the no-data view until a network attempt has answered or been skipped.
 */
package com.dordalor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.adapter.ImportantInfoAdapter;
import com.dordalor.model.BooksCategory;
import com.dordalor.model.BooksImportantInfoModel;
import com.dordalor.network.BooksNetworkManager;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksUtil;
import com.dordalor.util.WrapContentLinearLayoutManager;
import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.widget.ItemDecorationCardMargin;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ImportantNotesFragment extends Fragment implements BooksNetworkManager.OnResponse, ImportantInfoAdapter.OnLoadMore {
    private int catId;
    private View view;
    private boolean isbookmark = false;

    private RecyclerView.Adapter adapter;
    private ArrayList<BooksImportantInfoModel> quotesArray = new ArrayList<>();
    private Activity activity;
    private BooksNetworkManager networkUtil;
    private BooksCategory categoryProperty;
    private View llNoData;
    /**
     * Stays true until the network responds or the device is found offline. While true, an empty
     * database read leaves the no-data view untouched.
     */
    private Boolean isFirstHit = true;

    public ImportantNotesFragment() {

    }

    public static ImportantNotesFragment newInstance() {
        return new ImportantNotesFragment();
    }

    /**
     * networkUtil is null only when the arguments were invalid, so no fetch is tried then. When
     * offline, isFirstHit is cleared so that an empty database result can show the no-data view.
     */
    private void fetchLatestData() {
        if (networkUtil == null)
            return;
        boolean isConnected = BooksUtil.isConnected(activity);
        if (isConnected)
            networkUtil.fetchHomeQuotes(catId, 999999999, this);
        else {
            isFirstHit = false;
            BooksUtil.customToast(getActivity(), "Check Internet connection to Download Files");
        }
    }

    /**
     * The network manager is created only for a valid property, which fetchLatestData relies on.
     */
    private void getDataIntent() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("cat_property") instanceof BooksCategory) {
                categoryProperty = (BooksCategory) arguments.getSerializable("cat_property");
                if (categoryProperty != null) {
                    catId = categoryProperty.getId();
                    isbookmark = categoryProperty.isBookmark();
                    networkUtil = new BooksNetworkManager(categoryProperty.getHost());
                } else {
                    BooksUtil.invalidProperty(activity);
                }
            } else {
                BooksUtil.invalidProperty(activity);
            }
        } else {
            BooksUtil.invalidProperty(activity);
        }
    }

    private void initView(View view) {
        this.view = view;
        llNoData = view.findViewById(R.id.ll_no_data);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        if (BooksUtil.isAppSelfStudyOrNcert(activity))
            recyclerView.addItemDecoration(new ItemDecorationCardMargin(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter holds quotesArray itself. The database read result is copied into that same
        // list on the main thread, so the adapter only needs a change notification.
        adapter = new ImportantInfoAdapter(activity, categoryProperty, quotesArray, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void requestDataFromDB() {
        // The database fills a separate list seeded with the current items, so the list the
        // adapter reads is not touched off the main thread.
        final ArrayList<BooksImportantInfoModel> fetched = new ArrayList<>(quotesArray);
        Callable<Void> asyncCallable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    final BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                    // An exception from getting or using the database is printed, and onComplete
                    // still runs with whatever fetched holds.
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            dbHelper.fetchImportantInfoData(fetched, catId, isbookmark);
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        };
        TaskRunner.Callback<Void> asyncCallback = new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                quotesArray.clear();
                quotesArray.addAll(fetched);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (quotesArray.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                } else if (!isFirstHit && view != null) {
                    BooksUtil.showNoData(llNoData);
                }
            }
        };
        TaskRunner.getInstance().executeAsync(asyncCallable, asyncCallback);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.books_fragment_important_notes, container, false);
        activity = getActivity();
        getDataIntent();
        initView(view);
        requestDataFromDB();
        fetchLatestData();
        return view;
    }

    @Override
    public void onCustomLoadMore() {
    }

    @Override
    public void onCustomResponse(boolean val, String error) {
        // Any response, success or error, clears isFirstHit and triggers a fresh database read.
        isFirstHit = false;
        requestDataFromDB();
    }

    @Override
    public void onRetry(NetworkListener.Retry listener) {
        // The retry prompt is shown only when there are no items, so a failed refresh keeps the
        // listed items visible.
        if (quotesArray == null || quotesArray.size() <= 0)
            BaseUtil.showNoDataRetry(llNoData, listener);
    }
}
