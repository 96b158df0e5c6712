/*
 * Shows a horizontal list of PDF entries for the category passed in the fragment arguments, with
 * paging, deletion of downloaded files and a filter for downloaded-only entries. onCreateView
 * calls init, which reads the arguments, creates the network manager and requests the first page
 * from the server. Each server response, and each onStart, reloads the list from the local
 * database through fetchDataFromDB, and the adapter then redraws the same list instance. The
 * smallest content id found by that reload becomes the cursor for the next load-more request.
 * Deleting an entry goes from the adapter callback to a confirmation dialog, then clears the
 * stored download path, checks storage permission, removes the file and reloads.
 */
package com.dordalor.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsSDK;
import com.midanix.OnCustomLoadMore;
import com.midanix.util.AdsCallBack;
import com.dordalor.BooksSdk;
import com.dordalor.R;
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
import com.helper.util.Logger;
import com.helper.widget.ItemDecorationCardMargin;
import com.pelvivik.PDFViewer;
import com.pelvivik.util.PDFFileUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class BooksFragment extends BaseStatsFragment
        implements SubjectsAdapter.OnCustomClick, SubjectsAdapter.OnDelete,
        BooksNetworkManager.OnResponse, AdsCallBack, OnCustomLoadMore {

    /**
     * Inflated root view; null until onCreateView, and the async reload callback checks it before
     * touching views.
     */
    private View view;
    private int subjectId = 0;
    private String subjectName = "";
    /**
     * Final, so the adapter always holds this same instance; reloads clear and refill it in place
     * instead of assigning a new list.
     */
    private final ArrayList<SubjectModel> beanArrayList = new ArrayList<>();
    private boolean isContentArticle = false;
    private BooksCategory categoryProperty;
    private Activity activity;
    /**
     * Entry picked for deletion, kept across the dialog and the permission request so that both
     * paths can reach it.
     */
    private SubjectModel positionDelete;
    /**
     * loadMore holds the flag from the latest server response and gates onLoadMore. isFirstHit
     * stays true until the first response arrives, which keeps the empty-state view hidden before
     * then.
     */
    private Boolean isFirstHit = true, ismiscellaneous = false, isDownloadedShow=false, isShowRecentDownloaded = false, loadMore = true;
    /**
     * Set by every database reload. The downloaded-only menu toggle is refused while this is
     * false.
     */
    private boolean isDownloadedFileExists = false;
    private RecyclerView recyclerView;
    private SubjectsAdapter adapter;
    /**
     * Paging cursor, 0 until a reload returns rows. While it is 0, handleLoadMore sends no
     * request.
     */
    private int minContentId = 0;
    private BooksNetworkManager networkUtil;
    private View llLoadMore;
    private View llNoData;
    private String tagDownload;
    private boolean isBackButtonEnable = true;
    private boolean isNativeCallBack = false;

    /**
     * A null model does nothing. Otherwise the result flag picks the toast text, and the list is
     * reloaded whether or not the delete succeeded.
     */
    private void deleteFile(SubjectModel subjectModel) {
        if (subjectModel != null) {
            PDFViewer.deletePdfByFileName(activity, subjectModel.getId(), subjectModel.getPdf(), new TaskRunner.Callback<Boolean> () {
                @Override
                public void onComplete(Boolean result) {
                    BaseUtil.showToastCentre(activity, result ? "File is deleted" : "Error, File is not deleted");
                    fetchDataFromDB();
                }
            });
        }
    }

    private void fetchDataFromDB() {
        // Database reads run off the UI thread. The callback touches views, so it only proceeds
        // while the fragment is added and its view and activity are set. A copy is filled here and
        // copied into the list shown by the adapter on completion.
        final ArrayList<SubjectModel> fetchedList = new ArrayList<>(beanArrayList);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    final BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() {
                            // Recent-downloaded mode ignores the subject and always asks for
                            // downloaded entries only, passing 0 as the subject id.
                            if (isShowRecentDownloaded) {
                                isDownloadedFileExists = dbHelper.fetchBooksPdfNamesWithStatus(activity, true, fetchedList, 0,
                                        true, isReadPermission());
                            } else {
                                isDownloadedFileExists = dbHelper.fetchBooksPdfNamesWithStatus(activity, true, fetchedList, subjectId,
                                        isDownloadedShow, isReadPermission());
                            }
                            // Track the smallest content id, used as the paging cursor for load more
                            if (fetchedList.size() > 0) {
                                // Starts high so any real id replaces it. With ids 120, 87 and 95
                                // the cursor ends at 87, and the next page is requested with 87.
                                // An empty result leaves the previous cursor unchanged.
                                minContentId = 999999999;
                                for (SubjectModel subjectModel : fetchedList) {
                                    if (minContentId > subjectModel.getId()) {
                                        minContentId = subjectModel.getId();
                                    }
                                }
                            }
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The shown list is replaced before the fragment-state check, so the data updates
                // even when the view is gone.
                beanArrayList.clear();
                beanArrayList.addAll(fetchedList);
                // Hidden on every reload, which is also how a finished load-more request stops its
                // spinner.
                hideLoadMoreUi();
                if (view != null && activity != null && BooksFragment.this.isAdded()) {
                    if (beanArrayList.size() > 0) {
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        llNoData.setVisibility(View.GONE);
                    } else if (!isFirstHit || isShowRecentDownloaded) {
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        BooksUtil.showNoData(llNoData);
                    }
                    // Clearing the pool makes every row rebind, so a changed download tag or
                    // status is redrawn.
                    recyclerView.getRecycledViewPool().clear();
                    adapter.updateDownloadTag(tagDownload);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void handleLoadMore() {
        // All three conditions must hold: no request already showing the spinner, a cursor is
        // known, and at least 9 rows are listed. With 8 rows nothing is requested.
        if (!isLoadMoreUiVisible() && minContentId != 0 && beanArrayList!=null && beanArrayList.size()>=9) {
            showLoadMoreUi();
            networkUtil.fetchBooksPdfName(subjectId, minContentId,this);
        }
    }

    private void hideLoadMoreUi() {
        if (llLoadMore != null) {
            llLoadMore.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Must run first: it sets subjectId, the mode flags and networkUtil, which the calls below
        // use.
        getDataIntent();
        if (view != null && activity != null) {
            RelativeLayout relativeLayout = view.findViewById(R.id.adViewtop);
            BooksUtil.initAds(relativeLayout, activity, "chapter");
            if (!BooksUtil.isConnected(activity)) {
                BooksUtil.customToast(activity, "Check Internet connection to Download Files");
            }
            // Recent-downloaded mode makes no server request and relies only on the database
            // reload from onStart.
            if (!isShowRecentDownloaded) {
                if (ismiscellaneous) {
                    // Miscellaneous mode uses a fixed category id in place of subjectId. Both
                    // requests start from the cursor 99999999 to fetch the first page.
                    networkUtil.fetchMiscellaneousPdfName(1466, 99999999, this);
                } else {
                    networkUtil.fetchBooksPdfName(subjectId, 99999999, this);
                }
            }
            // Views are set up after the request is sent; the response arrives asynchronously and
            // goes through fetchDataFromDB, which checks the view.
            initView();
            setUpToolBar();
        }
    }

    private void initView() {
        llNoData = view.findViewById(R.id.ll_no_data);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        if (BooksUtil.isAppSelfStudyOrNcert(activity)) {
            recyclerView.addItemDecoration(new ItemDecorationCardMargin(activity));
        }
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, 0, false));
        // Receives the download tag and the fragment as click handler, so row taps come back to
        // onCustomClick and delete taps to onDelete.
        adapter = new SubjectsAdapter(activity, categoryProperty, beanArrayList, 3, this,tagDownload, this);
        adapter.setContentArticle(isContentArticle);
        adapter.setOnDelete(this);
        recyclerView.setAdapter(adapter);

        llLoadMore = view.findViewById(R.id.ll_load_more);
        // Gets a fresh value from PDFFileUtil each time it is called. It is true when no
        // permission prompt is needed.
        new ListScrollHandler(activity).addOnScrollListener(recyclerView);
    }

    private boolean isLoadMoreUiVisible() {
        return llLoadMore != null && llLoadMore.getVisibility() == View.VISIBLE;
    }

    private boolean isReadPermission() {
        return !PDFFileUtil.shouldAskPermissions(activity);
    }

    private void openArticle(SubjectModel subjectModel) {
        BooksUtil.openImportantInfoDescActivity(activity, categoryProperty, subjectModel.getId(), subjectModel.getTitle(),
                subjectModel.getPdf());
    }

    private void proceedForDelete() {
        // When storage permission still has to be asked, the delete continues in
        // onRequestPermissionsResult under request code 200.
        if (PDFFileUtil.shouldAskPermissions(activity)) {
            askPermissions();
        } else {
            deleteFile(positionDelete);
        }
    }

    private void setUpToolBar() {
        if (activity != null && activity instanceof AppCompatActivity) {
            ActionBar appCompatActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (appCompatActionBar != null) {
                // The up arrow is only switched on when enabled and is never switched off here.
                // The title is set only when the category has a non-empty name.
                if (isBackButtonEnable) {
                    appCompatActionBar.setDisplayHomeAsUpEnabled(true);
                }
                BooksUtil.actionBarColor(activity, appCompatActionBar);
                if (!TextUtils.isEmpty(subjectName)) {
                    appCompatActionBar.setTitle(subjectName);
                }
            }
        }
    }

    private void showDialogForDelete() {
        // The dialog cannot be dismissed by tapping outside, so the user must press Delete or
        // Cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setMessage("Are you sure you want to delete this PDF?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The stored download path is cleared before the permission check. A
                        // denied permission therefore still leaves the record marked as not
                        // downloaded.
                        updateDownloadPath();
                        proceedForDelete();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.setCancelable(false);
        builder.create().show();
    }

    private void showLoadMoreUi() {
        if (llLoadMore != null) {
            llLoadMore.setVisibility(View.VISIBLE);
        }
    }

    private void updateDownloadPath() {
        try {
            final BooksDBHelper dbHelper = BooksSdk.getInstance().getDBObject();
            if (dbHelper != null) {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Resets the entry to an empty path with status 0, keyed by the id of the
                        // entry chosen for deletion.
                        dbHelper.updatePdfDownloadPath(positionDelete.getId(), "", 0);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 200 must match the case handled in onRequestPermissionsResult.
     */
    @TargetApi(23)
    public void askPermissions() {
        String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(permissions, 200);
    }

    /**
     * A missing bundle, a missing value or a value of the wrong type under "cat_property" leads to
     * invalidProperty, and none of the fields below are set. The three boolean flags default to
     * false when absent, and back_button defaults to true.
     */
    public void getDataIntent() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getSerializable("cat_property") instanceof BooksCategory) {
            categoryProperty = (BooksCategory) bundle.getSerializable("cat_property");
            if (categoryProperty != null) {
                isBackButtonEnable = bundle.getBoolean("back_button", true);
                subjectId = categoryProperty.getId();
                subjectName = categoryProperty.getTitle();
                addStatistics(getStatisticsLevel(subjectId, subjectName));
                isContentArticle = bundle.getBoolean("IS_CONTENT_ARTICLE", false);
                ismiscellaneous = bundle.getBoolean("miscellaneous");
                isShowRecentDownloaded = bundle.getBoolean("isShowRecentDownloaded");
                isDownloadedShow = bundle.getBoolean("isDownloadedShow");
                tagDownload = categoryProperty.getTag();
                // The network manager is bound to the host carried by the category, so each
                // category can query its own server.
                networkUtil = new BooksNetworkManager(categoryProperty.getHost());
            } else {
                BooksUtil.invalidProperty(activity);
            }
        } else {
            BooksUtil.invalidProperty(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.books_fragment_books, container, false);
        // Set before init because init and everything it calls skip their work while activity is
        // null.
        activity = getActivity();
        setHasOptionsMenu(true);
        init();
        return view;
    }

    @Override
    public void onCustomClick(SubjectModel subjectModel) {
        // Row taps are handled only in article mode; otherwise this callback does nothing.
        if (isContentArticle) {
            openArticle(subjectModel);
        }
    }

    @Override
    public void onCustomResponse(boolean status, String subCategoryResult) {
        // This two-argument form only logs; the list is refreshed through the three-argument form
        // below.
        Logger.e("BooksFragment","onCustomResponse old : called");
    }

    @Override
    public void onCustomResponse(boolean status, String subCategoryResult, boolean loadMore) {
        // The first response ends the waiting state, so an empty reload after it shows the no-data
        // view.
        isFirstHit = false;
        this.loadMore = loadMore;
        fetchDataFromDB();
    }

    @Override
    public void onDelete(SubjectModel subjectModel) {
        positionDelete = subjectModel;
        showDialogForDelete();
    }

    @Override
    public void onLoadMore() {
        // Once a response reports that no more pages exist, scrolling to the end sends no further
        // requests.
        if (loadMore) {
            handleLoadMore();
        }
    }

    @Override
    public void onNativeAdsCache() {
        // Runs at most once per fragment instance. It unregisters the callback under the key
        // formed from the class name and subjectId, then redraws rows so they can show the cached
        // ads.
        if (!isNativeCallBack) {
            isNativeCallBack = true;
            if (AdsSDK.getInstance() != null) {
                AdsSDK.getInstance().removeAdsCallBack(this.getClass().getName() + subjectId);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            activity.onBackPressed();
            return true;
        } else if (itemId == R.id.action_downloaded_check) {
            // The toggle flips only when the last reload found downloaded files. The list is
            // reloaded with the new filter and the icon is changed, by tint colour or by drawable
            // depending on the app type.
            if(isDownloadedFileExists){
                isDownloadedShow = !isDownloadedShow;
                fetchDataFromDB();
                if(BooksUtil.isAppNCERT(activity)) {
                    BooksUtil.tintMenuIcons(item, isDownloadedShow ? "#48E8CC" : "#FBE115");
                } else {
                    if(isDownloadedShow){
                        item.setIcon(ContextCompat.getDrawable(activity,R.drawable.ic_action_bar_download_active));
                        BooksUtil.customToast(activity,"Show Only Downloaded Files", Toast.LENGTH_SHORT);
                    } else {
                        item.setIcon(ContextCompat.getDrawable(activity,R.drawable.ic_action_bar_download));
                        BooksUtil.customToast(activity,"Show All Files", Toast.LENGTH_SHORT);
                    }
                }
            } else {
                Toast.makeText(activity,  "Download files not found.", Toast.LENGTH_SHORT).show();
            }
        }
        // The home item returns true itself; the toggle still falls through to the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 200:
                // Only the first grant result is checked. Refusing the permission closes the host
                // activity instead of retrying.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    deleteFile(positionDelete);
                } else {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // A non-empty list keeps showing its rows, so the retry view only replaces an empty
        // screen.
        if (beanArrayList != null && beanArrayList.size() > 0) {
            return;
        }
        BaseUtil.showNoDataRetry(llNoData, retry);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from the database on every start, including on return from another screen,
        // before any server response.
        fetchDataFromDB();
    }
}
