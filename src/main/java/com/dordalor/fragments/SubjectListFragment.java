/*
 * Shows a horizontal, searchable list of subjects for one category taken from the fragment
 * arguments. It reads the rows from the local database on a background task and asks the network
 * for fresh titles until the first response arrives. onCreateView reads the arguments before it
 * builds the list. onResume then calls requestDataFromDB, which fills a local list off the main
 * thread, sorts and numbers it, and on completion swaps it into beanArrayList, the list the
 * adapter was given. On a completed load while isFirstHit is still true, the fragment calls
 * fetchSubjectTitle. Its onCustomResponse callback clears that flag and reloads from the database.
 * The options menu filters the adapter by the query text and toggles a downloaded-only view.
 */
package com.dordalor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.activity.BaseSessionAdsActivity;
import com.dordalor.activity.BooksActivity;
import com.dordalor.activity.SubjectsActivity;
import com.dordalor.adapter.SubjectsAdapter;
import com.dordalor.model.BooksCategory;
import com.dordalor.model.SubjectModel;
import com.dordalor.network.BooksNetworkManager;
import com.dordalor.util.BooksDBHelper;
import com.dordalor.util.BooksUtil;
import com.dordalor.util.ListScrollHandler;
import com.dordalor.util.WrapContentLinearLayoutManager;
import com.config.statistics.BaseStatsFragment;
import com.helper.callback.NetworkListener;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.widget.ItemDecorationCardMargin;
import com.pelvivik.util.PDFFileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Receives network results through onCustomResponse and onRetry, and list clicks through
 * onCustomClick.
 */
public class SubjectListFragment extends BaseStatsFragment implements BooksNetworkManager.OnResponse, SubjectsAdapter.OnCustomClick {
    private Activity activity;
    private View view;
    private View llNoData;
    private SubjectsAdapter adapter;
    private RecyclerView recyclerView;
    private BooksCategory categoryProperty;

    private final ArrayList<SubjectModel> beanArrayList = new ArrayList<>();

    /**
     * Category id from the arguments, used by both the database query and the network fetch; it
     * stays 0 when the arguments are invalid.
     */
    private int classId = 0;
    private String title;
    private String tagDownload;
    /**
     * When isDownloadedShow is true, the database query is asked for downloaded files only, and
     * the flag is passed on to any activity opened from the list.
     */
    private Boolean isDownloadedShow = false, IS_SUBJECT_AGAIN_OPEN = false;
    /**
     * Holds the return value of fetchQuoteData from the latest load and decides whether the
     * download toggle may switch.
     */
    private boolean isDownloadedFileExists = false;
    /**
     * Stays true until the first network response; while it is true, an empty result does not call
     * showNoData and each completed load calls the network fetch.
     */
    private Boolean isFirstHit = true;

    private BooksNetworkManager networkUtil;
    private Menu globalMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the loaded list and flags survive
        // when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.books_fragment_subject, container, false);

        activity = getActivity();

        // Without this call, onCreateOptionsMenu is never invoked and the search and download
        // items do not appear.
        setHasOptionsMenu(true);

        // The arguments are read before the views are built because the adapter needs
        // categoryProperty and tagDownload.
        init();

        return view;
    }

    private void init() {
        getDataIntent();
        initView();
    }

    /**
     * A missing bundle, a value of the wrong type or a null category each lead to invalidProperty,
     * and the fields keep their defaults, including a null networkUtil.
     */
    private void getDataIntent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("cat_property") instanceof BooksCategory) {
                categoryProperty = (BooksCategory) bundle.getSerializable("cat_property");
                if (categoryProperty != null) {
                    classId = categoryProperty.getId();
                    title = categoryProperty.getTitle();
                    tagDownload = categoryProperty.getTag();

                    addStatistics(getStatisticsLevel(classId, title));

                    IS_SUBJECT_AGAIN_OPEN = bundle.getBoolean("isSubjectAgainOpen", false);

                    // The network manager is bound to the host that the category carries.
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

    private void initView() {
        if (view != null) {
            llNoData = view.findViewById(R.id.ll_no_data);
            llNoData.setVisibility(View.GONE);

            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            if (BooksUtil.isAppSelfStudyOrNcert(activity)) {
                recyclerView.addItemDecoration(new ItemDecorationCardMargin(activity)); /*set card margin*/
            }
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));

            // The adapter is given beanArrayList itself; each load changes that list in place and
            // then notifies the adapter.
            adapter = new SubjectsAdapter(activity, categoryProperty, beanArrayList, 2, this, tagDownload, null);
            recyclerView.setAdapter(adapter);

            ListScrollHandler handler = new ListScrollHandler(activity);
            handler.addOnScrollListener(recyclerView);
        }
    }

    private boolean isValidPos(int pos) {
        return (0 <= pos && pos < beanArrayList.size());
    }

    @Override
    public void onCustomClick(SubjectModel data) {
        try {
            if (data != null && activity != null) {
                BooksCategory bean = BooksUtil.getCategoryProperty(categoryProperty, data.getId(), data.getTitle(), tagDownload + "->" + data.getTitle());
                if (data.getCategoryType() == 8 || data.getCategoryType() == 1011) {
                    BooksUtil.onItemClicked(activity, BooksUtil.getCategoryProperty(data, bean), bean);
                } else {
                    Intent i = new Intent(activity, data.isContent() ? BooksActivity.class : SubjectsActivity.class);
                    i.putExtra("cat_property", bean);
                    i.putExtra("isDownloadedShow", isDownloadedShow);
                    activity.startActivity(i);
                }
            }
        } catch (ArrayIndexOutOfBoundsException ignore) {

        }
    }

    @Override
    public void onCustomResponse(boolean isSuccess, String json) {
        isFirstHit = false;
        requestDataFromDB();
    }

    private boolean isReadPermission() {
        return !PDFFileUtil.shouldAskPermissions(activity);
    }


    /**
     * Each call uses its own temporary list, so the shared beanArrayList changes only on the main
     * thread in onComplete.
     */
    private void requestDataFromDB() {
        TaskRunner taskRunner = TaskRunner.getInstance();
        // Filled by this load alone, copied into beanArrayList on completion, then emptied.
        final ArrayList<SubjectModel> duplicatebeanArrayList = new ArrayList<>();
        taskRunner.executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    final BooksDBHelper dbObject = BooksSdk.getInstance().getDBObject();
                    dbObject.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            // Reading the permission state on every load lets a newly granted
                            // permission take effect on the next reload.
                            isDownloadedFileExists = dbObject.fetchQuoteData(activity, true, duplicatebeanArrayList, classId, isDownloadedShow, isReadPermission());

                            sortCategoryList(duplicatebeanArrayList, false);

                            // Collections.sort is stable. For example, rankings 1, 2, 3 with
                            // website rankings 0, 0, 1 keep the order A, B, C, because items with
                            // equal website rankings stay in the order of the first sort.
                            if (isWebsiteRankingAvailable(duplicatebeanArrayList)) {
                                sortCategoryList(duplicatebeanArrayList, true);
                            }

                            createIndexForList(duplicatebeanArrayList);
                            return null;
                        }

                        private void sortCategoryList(List<SubjectModel> beanList, boolean isEnableWebsiteRanking) {
                            Collections.sort(beanList, (o1, o2) -> Integer.valueOf(isEnableWebsiteRanking ? o1.getRankingWebsite() : o1.getRanking()).compareTo(isEnableWebsiteRanking ? o2.getRankingWebsite() : o2.getRanking()));
                        }

                        private boolean isWebsiteRankingAvailable(List<SubjectModel> modelList) {
                            for (SubjectModel m : modelList) {
                                if (m.getRankingWebsite() > 0) {
                                    return true;
                                }
                            }
                            return false;
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Numbers the rows from 1 upward and skips them without consuming a number, so model
            // ids 2, 1, 2 get counters "1", none, "2".
            private void createIndexForList(ArrayList<SubjectModel> beanArrayList) {
                if (beanArrayList != null && beanArrayList.size() > 0) {
                    int count = 1;
                    for (SubjectModel m : beanArrayList) {
                        // model id 1 is left without a counter
                        if (m.getModelId() != 1) {
                            m.setCounter((count++) + "");
                        }
                    }
                }
            }

        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The task may finish after the fragment is detached, so the UI is touched only
                // while it is still added.
                if (activity != null && view != null && isAdded()) {
                    if (duplicatebeanArrayList.size() > 0) {

                        llNoData.setVisibility(View.GONE);

                    } else {
                        // On the first load an empty result leaves the no-data view as onResume
                        // left it, since network data may still arrive.
                        if (!isFirstHit) {

                            BooksUtil.showNoData(llNoData);

                        }
                    }
                    // The shared list is emptied and the adapter is notified before the new rows
                    // are added; the range change then covers the new size.
                    beanArrayList.clear();
                    adapter.notifyDataSetChanged();
                    beanArrayList.addAll(duplicatebeanArrayList);
                    duplicatebeanArrayList.clear();
                    // Gives the search filter its unfiltered base for later queries.
                    adapter.setOriginalData(beanArrayList);
                    adapter.notifyItemRangeChanged(0, beanArrayList.size());

                    if (isFirstHit) {
                        // The fetch still runs when offline; the toast only warns the user.
                        if (!BooksUtil.isConnected(activity)) {
                            BooksUtil.customToast(activity, "Check Internet connection to Download Files");
                        }

                        networkUtil.fetchSubjectTitle(classId, SubjectListFragment.this);
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu); /*menu => take the layout xml with your menu items*/
        MenuItem item = menu.findItem(R.id.app_bar_search);
        final SearchView searchView = (SearchView) item.getActionView();

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, because onQueryTextChange has already
                // filtered the list.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                adapter.setSearchQuery(query);
                adapter.getFilter().filter(query);
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (activity instanceof BaseSessionAdsActivity) {
                ((BaseSessionAdsActivity) activity).onBackPressed();
            } else {
                activity.onBackPressed();
            }
            return true;
        } else if (itemId == R.id.action_downloaded_check) {
            // If downloaded-only is on but the last load found no downloaded files, the flag is
            // forced true so the toggle below can still switch back to all files.
            if (isDownloadedShow && !isDownloadedFileExists) {
                isDownloadedFileExists = true;
                isDownloadedShow = true;
            }

            if (isDownloadedFileExists) {
                // Flips the view mode, reloads from the database and then updates the icon and
                // toast to match the new mode.
                isDownloadedShow = !isDownloadedShow;
                requestDataFromDB();
                if (isDownloadedShow) {
                    item.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_action_bar_download_active));
                    BooksUtil.customToast(activity, "Show Only Downloaded Files", Toast.LENGTH_SHORT);
                } else {
                    item.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_action_bar_download));
                    BooksUtil.customToast(activity, "Show All Files", Toast.LENGTH_SHORT);
                }
            } else {
                Toast.makeText(activity, "Download files not found.", Toast.LENGTH_SHORT).show();
            }
        }

        // Both handled and unhandled items also reach the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (view != null && activity != null && isAdded()) {
            // The no-data view is shown while loading; onComplete hides it once rows are found.
            llNoData.setVisibility(View.VISIBLE);
            requestDataFromDB();
        }
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // The retry view appears only when no rows have loaded, so an existing list stays visible
        // after a failed refresh.
        if (beanArrayList == null || beanArrayList.size() <= 0) {
            BaseUtil.showNoDataRetry(llNoData, retry);
        }
    }
}
