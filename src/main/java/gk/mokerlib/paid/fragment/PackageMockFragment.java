/*
 * Shows the mock tests of one package, passed in through the fragment arguments, as a card list,
 * and sends each tap to a test or to its past result. On creation the arguments are read,
 * attempted test ids are taken from the package, and then a background database pass matches
 * downloaded tests against the package's mocks before the RecyclerView adapter is built. Taps go
 * through a connectivity check and Login.handleLogin; an attempted test opens the result screen,
 * otherwise the test itself opens, and a refresh tap deletes the stored copy and downloads it
 * again. The testAttemptLists field is shared by these paths: it decides attempted status, and
 * once it is set the server request is skipped.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.util.AdsPreferences;
import com.config.config.ConfigManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.helper.widget.RecyclerViewCardMargin;
import com.login.LoginSdk;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.PaidResultActivity;
import gk.mokerlib.paid.activity.ShowFullAdActivity;
import gk.mokerlib.paid.adapter.PaidMockAdapter;
import gk.mokerlib.paid.model.MockInfo;
import gk.mokerlib.paid.model.PackageInfo;
import gk.mokerlib.paid.model.PaidMockTest;
import gk.mokerlib.paid.model.PaidResult;
import gk.mokerlib.paid.model.ServerMockTestList;
import gk.mokerlib.paid.util.DbHelper;
import gk.mokerlib.paid.util.Login;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class PackageMockFragment extends BaseFragment implements PaidMockAdapter.OnCustomClick {
    private PackageInfo packageInfo;
    private View view;
    private Activity activity;
    private DbHelper dbHelper;
    private String mImage;

    /**
     * Ids of tests the user has attempted; null means not yet known, and in that case fetchData
     * asks the server.
     */
    private ArrayList<Integer> testAttemptLists;

    private String mImageUrl = null;

    /**
     * Starts a download of the mock at this position by its id; the result callback takes no
     * action here.
     */
    private void downloadMockTest(final int position, final boolean isRefreshMock) {
        SupportUtil.downloadMockTest(packageInfo.getMockInfoList().get(position).getId(), new SupportUtil.DownloadMCQ() {

            @Override
            public void onResult(boolean isDataAvailable, PaidMockTest mTest) {
            }
        }, activity);
    }

    /**
     * When the attempted ids are already known this goes straight to handleResultData; otherwise
     * it requests the user's tests with user id, package name and parent id. Every failure (no
     * valid login, failed call, empty body, bad JSON, empty list) ends in a "No Data" toast.
     * Example: the server returns ids 5 and 9, so the list becomes [5, 9] and a tap on 9 opens its
     * result, while 7 does nothing.
     */
    private void fetchData(final Integer mockTestId) {
        if (testAttemptLists != null) { // already attempted
            handleResultData(mockTestId);
        } else {

            // fetch data from server
            // open result

            if (MockerPaidSdk.isValidLoginDetails()) {
                Map<String, String> params = new HashMap<>(2);
                params.put("user_id", LoginSdk.getInstance().getUserId());
                params.put("application_id", activity.getPackageName());
                params.put("parent_id", MockerPaidSdk.getInstance().getParentId() + "");
                MockerPaidSdk.getInstance(activity).getConfigManager().getData(0, "gk_paid", "get-my-mocktest", params, new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean isSuccess, String response) {
                        if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                            try {
                                Gson gson = ConfigManager.getGson();
                                List<ServerMockTestList> userMocklist = gson.fromJson(response, new TypeToken<List<ServerMockTestList>>() {
                                }.getType());

                                // An empty server list leaves testAttemptLists null, so the next
                                // such tap asks the server again.
                                if (userMocklist != null && userMocklist.size() > 0) {
                                    testAttemptLists = getIntegerList(userMocklist);
                                    handleResultData(mockTestId);
                                } else {
                                    showNoDataInList();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showNoDataInList();
                            }
                        } else {
                            showNoDataInList();
                        }
                    }
                });
            } else {
                showNoDataInList();
            }

        }
    }

    /**
     * Builds the adapter's list from the package's own MockInfo objects and stamps each with its
     * index through setPosition before any sorting. Example: rankings [0, 3, 1] become the order
     * rank 0 (position 0), rank 1 (position 2), rank 3 (position 1).
     */
    private List<MockInfo> getChildWithAds() {
        List<MockInfo> mChildList = new ArrayList<>();
        int listSize = packageInfo.getMockInfoList().size();
        for (int i = 0; i < listSize; i++) {
            if (i == 0) { // check for ad visibilty
                if (activity != null) {
                    AdsPreferences.isAdsEnabled(activity);
                }
            }
            packageInfo.getMockInfoList().get(i).setPosition(i);
            mChildList.add(packageInfo.getMockInfoList().get(i));
        }

        if (mChildList.size() > 0 && isSortingNeeded(mChildList)) {
            sortSubArrayList(mChildList);
        }

        return mChildList;
    }

    /**
     * Keeps the server order and any duplicate ids.
     */
    private ArrayList<Integer> getIntegerList(List<ServerMockTestList> userMocklist) {
        ArrayList<Integer> testAttemptLists = new ArrayList<>();
        for (ServerMockTestList userMockInfo : userMocklist) {
            testAttemptLists.add(userMockInfo.getId());
        }
        return testAttemptLists;
    }

    /**
     * The result screen gets a PaidResult holding the mock id, package id and title under "data",
     * with "type" set to true. The full-ad activity is started right after it, so it is launched
     * after the result screen.
     */
    private void handleResult(final int mockTestId) {
        Intent mIntent = new Intent(activity, PaidResultActivity.class);
        PaidResult mPaidResult = new PaidResult();
        mPaidResult.setMockId(mockTestId);
        mPaidResult.setPackageId(packageInfo.getId());
        mPaidResult.setPackageTitle(packageInfo.getTitle());
        mIntent.putExtra("data", mPaidResult);
        mIntent.putExtra("type", true);
        activity.startActivity(mIntent);

        Intent intent = new Intent(activity, ShowFullAdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * An id that is not in the list does nothing, with no message.
     */
    private void handleResultData(Integer mockTestId) { // test already gave
        if (testAttemptLists != null && testAttemptLists.size() > 0) {
            if (testAttemptLists.contains(mockTestId)) {
                handleResult(mockTestId);
            }
        }
    }

    /**
     * Also runs on each refresh. A package with no mocks shows the no-data view and skips the
     * database pass. The package's attempted tests replace the field only when non-empty, so a
     * previous value, or null, stays otherwise.
     */
    private void initObjects() {
        if (packageInfo != null && packageInfo.getMockInfoList() != null && packageInfo.getMockInfoList().size() > 0) {

            if (packageInfo.getUserAttemptedTests() != null && packageInfo.getUserAttemptedTests().size() > 0) {
                testAttemptLists = packageInfo.getUserAttemptedTests();
            }

            fetchDataFromDB();
        } else {
            showNoData();
        }
    }

    /**
     * The "data" argument is required; without it a toast is shown and the host activity is
     * finished. dbHelper must be set here before initObjects, which uses it.
     */
    private void initViews() {
        if (getArguments() != null && getArguments().getSerializable("data") != null) {
            packageInfo = (PackageInfo) getArguments().getSerializable("data");
            mImageUrl = getArguments().getString("image");
            mImage = getArguments().getString("image_name");
            dbHelper = MockerPaidSdk.getInstance(activity).getDBObject();
            initObjects();
        } else {
            Toast.makeText(activity, "Error, Please try Again", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

    /**
     * True as soon as any ranking is above zero; when all rankings are zero the package order is
     * kept without sorting.
     */
    private boolean isSortingNeeded(List<MockInfo> mChildList) {
        for (MockInfo mockInfo : mChildList) {
            if (mockInfo.getRanking() > 0)
                return true;
        }
        return false;
    }

    /**
     * False when the ids are unknown or empty, which sends the tap to open the test.
     */
    private boolean isTestAttempted(Integer mockTestId) {
        return testAttemptLists != null && testAttemptLists.size() > 0 && testAttemptLists.contains(mockTestId);
    }

    /**
     * Runs the delete and the new download together inside callDBFunction, the delete first.
     */
    private void refreshMock(final int position) {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.deletePaidMock(packageInfo.getMockInfoList().get(position).getId());
                downloadMockTest(position, true);
                return null;
            }
        });

    }

    /**
     * Runs again after every refresh, so the card margin decoration is added only when none
     * exists, to keep margins from stacking. A new adapter is built each time and the no-data view
     * is hidden.
     */
    private void setupList() {

        RecyclerView lv = view.findViewById(R.id.itemsRecyclerView);
        lv.setLayoutManager(new LinearLayoutManager(activity));
        if (lv.getItemDecorationCount() == 0) {
            lv.addItemDecoration(new RecyclerViewCardMargin(activity, 12, 4));
        }
        PaidMockAdapter adapter = new PaidMockAdapter(getActivity(), mImageUrl, mImage, dbHelper, getChildWithAds(), this);
        lv.setAdapter(adapter);

        BaseUtil.showNoData(view.findViewById(R.id.ll_no_data), View.GONE);
    }

    /**
     * Does nothing when the view has not been inflated yet.
     */
    private void showNoData() {
        if (view != null) {
            BaseUtil.showNoData(view.findViewById(R.id.ll_no_data), View.VISIBLE);
        }
    }

    private void showNoDataInList() {
        Toast.makeText(activity, "No Data", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ascending by ranking; Collections.sort is stable, so equal rankings keep their index order.
     */
    private void sortSubArrayList(List<MockInfo> mChildList) {
        Collections.sort(mChildList, (s1, s2) -> Integer.valueOf(s1.getRanking()).compareTo(Integer.valueOf(s2.getRanking())));
    }

    /**
     * Reads the ids stored for resume off the UI path and passes them, with the mock list and
     * attempted tests, to updateDownloadedTestList. The list is built only in the completion
     * callback, after this database work.
     */
    public void fetchDataFromDB() {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        List<Integer> downloadedTestList = dbHelper.fetchPaidTestResume();

                        dbHelper.updateDownloadedTestList(downloadedTestList, packageInfo.getMockInfoList(), packageInfo.getUserAttemptedTests());

                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                setupList();
            }
        });
    }

    /**
     * Looks only at the first mock in package order and expects the list to be non-empty. A price
     * of 0 acts like a normal tap on index 0.
     */
    public void handleFreeMock() {
        if (packageInfo.getMockInfoList().get(0).getPrice() == 0) { // for free
            onCustomClick(0, false); // open first free test
        } else {
            SupportUtil.showToastCentre(activity, "Sorry, No free test.");
        }
    }

    /**
     * activity is captured before initViews, because initViews and all later steps use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.paid_frag_package_mock, container, false);
        activity = getActivity();
        initViews();
        return view;
    }

    /**
     * Without a connection only a toast is shown. Otherwise the work is handed to
     * Login.handleLogin as a callable. The analytics event is logged for open and result taps but
     * not for refresh.
     */
    @Override
    public void onCustomClick(final int position, final boolean isRefreshMock) {
        if (SupportUtil.isConnected(activity)) { // CHECK FOR INTERNET AVAILABILITY
            Login.handleLogin(activity, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    if (isRefreshMock) {
                        refreshMock(position);
                    } else {
                        final boolean isTestAlreadyAttempted = isTestAttempted(packageInfo.getMockInfoList().get(position).getId());

                        // The else branch passes false to openMock, since an attempted test never
                        // reaches it.
                        if (isTestAlreadyAttempted) { // open result
                            fetchData(packageInfo.getMockInfoList().get(position).getId());
                        } else {
                            SupportUtil.openMock(packageInfo.getMockInfoList().get(position).getId(), activity, packageInfo.getTitle(), packageInfo.getId(), isTestAlreadyAttempted);
                        }
                        MockerPaidSdk.getInstance(activity).getAnalyticsUtil().setCategoryEvent(String.valueOf(packageInfo.getMockInfoList().get(position).getId()), packageInfo.getMockInfoList().get(position).getTitle());
                    }
                    return null;
                }
            });

        } else {
            SupportUtil.showToastInternet(activity);
        }

    }


    /**
     * Reruns initObjects, which repeats the database pass and rebuilds the list.
     */
    @Override
    public void onRefreshFragment() {
        initObjects();
    }
}
