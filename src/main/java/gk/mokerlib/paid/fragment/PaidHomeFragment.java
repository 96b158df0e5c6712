/*
 * Drives the test page of the paid home. Loading waits until the host calls onRefreshFragment and
 * then runs once per view. It starts a background upload of waiting results, then fetches either
 * the sections of the first configured exam or the exams the user follows. Each success replaces
 * the RecyclerView adapter, while an empty or failed fetch shows the no-data view. A static
 * instance lets other screens call fetchData and updateUserPackageClickTime while the view exists.
 */
package gk.mokerlib.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.CategoryListAdapter;
import gk.mokerlib.paid.bean.AdvanceMCQProperty;
import gk.mokerlib.paid.bean.CategoryBean;
import gk.mokerlib.paid.listeners.PaidResponse;
import gk.mokerlib.paid.model.ExamBean;
import gk.mokerlib.paid.model.SectionAdapter;
import gk.mokerlib.paid.model.SectionData;
import gk.mokerlib.paid.util.AdMCQHomePageType;
import gk.mokerlib.paid.util.SharedPrefUtil;
import gk.mokerlib.paid.util.SupportNetworkUtil;
import gk.mokerlib.paid.util.SupportUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The test page of the paid home. By default it lists the exams the user follows, each opening
 * its packages; with the CATEGORY home type it shows the packages of the given exam directly.
 * Opening it also uploads results that wait for a connection.
 */
public class PaidHomeFragment extends BaseFragment implements CategoryListAdapter.OnCustomClick {

    /**
     * Set in onCreateView. It is cleared in onDestroyView only if it still points to this
     * fragment, so an older page being destroyed does not unset a newer one.
     */
    private static PaidHomeFragment instance;
    /**
     * Kept parallel to the adapter's titles: row i is examList entry i, and onCustomItemClick
     * depends on that.
     */
    private final List<ExamBean> examList = new ArrayList<>();
    private Activity activity;
    private View view;
    private View llNoData;
    private View btSelectExam;
    private RecyclerView recyclerView;
    /**
     * Makes repeated host refreshes load only once per view. It is reset in onDestroyView so that
     * a recreated view loads again.
     */
    private boolean isLoaded;

    /**
     * The test page while it is shown; null otherwise.
     */
    public static PaidHomeFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.paid_frag_home, container, false);
        activity = getActivity();
        instance = this;
        llNoData = view.findViewById(R.id.ll_no_data);
        btSelectExam = view.findViewById(R.id.bt_select_exam);
        recyclerView = view.findViewById(R.id.itemsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isLoaded = false;
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onRefreshFragment() {
        // The flag is set before fetching, so a refresh that arrives while a fetch is pending does
        // not start a second one.
        if (!isLoaded && view != null) {
            isLoaded = true;
            fetchData();
        }
    }

    /**
     * Loads the page again.
     */
    public void fetchData() {
        // Public callers may call this after the view is gone, and without a view there is nothing
        // to fill.
        if (view == null) {
            return;
        }
        sendWaitingResults();
        // CATEGORY mode needs a non-empty list of exam ids, and only the first id is used; for
        // example, ids [12, 40] load exam 12. Every other case, including a null property, falls
        // back to the user's followed exams.
        AdvanceMCQProperty property = MockerPaidSdk.getInstance(activity).getAdvanceMCQProperty();
        if (property != null && property.getAdMCQHomePageType() == AdMCQHomePageType.CATEGORY
                && property.getExamIds() != null && property.getExamIds().size() > 0) {
            fetchExamData(property.getExamIds().get(0));
        } else {
            fetchUserExams();
        }
    }

    /**
     * Keeps the time the user last opened a package.
     */
    public void updateUserPackageClickTime(int packageId) {
        if (activity != null) {
            // Stored per package under a key such as "paid_package_click_7", as epoch
            // milliseconds, and each new open overwrites it. A fragment without an activity
            // records nothing.
            SharedPrefUtil.getPreferences(activity).edit().putLong("paid_package_click_" + packageId, System.currentTimeMillis()).apply();
        }
    }

    private void sendWaitingResults() {
        // Runs only for a logged-in, connected user. Both outcomes are ignored, so nothing on
        // screen depends on the upload, and the next fetchData call starts it again.
        if (MockerPaidSdk.isValidLoginDetails() && SupportUtil.isConnected(activity)) {
            new SupportNetworkUtil(activity).sendAllWaitingTestOnServer(new PaidResponse.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    private void fetchUserExams() {
        // A logged-out user gets a login prompt instead of a request.
        if (!MockerPaidSdk.isValidLoginDetails()) {
            showNoData("Login and select your exams.");
            return;
        }
        // The progress state is shown in the no-data view until the callback replaces it.
        BaseUtil.showNoDataProgress(llNoData);
        SupportNetworkUtil.fetchExamSelectionData(activity, MockerPaidSdk.getInstance(activity).getParentId(), new Response.Callback<List<ExamBean>>() {
            @Override
            public void onSuccess(List<ExamBean> response) {
                // Cleared on every success so that positions stay aligned with the new adapter.
                examList.clear();
                ArrayList<CategoryBean> titles = new ArrayList<>();
                for (ExamBean examBean : response) {
                    // Only exams with a non-empty has_subscribe value are kept; for example, of
                    // three exams where only one has a value, the page shows one row.
                    if (!SupportUtil.isEmptyOrNull(examBean.getHasSubscribe())) {
                        examList.add(examBean);
                        CategoryBean categoryBean = new CategoryBean();
                        categoryBean.setCategoryName(examBean.getTitle());
                        titles.add(categoryBean);
                    }
                }
                // When no exam is selected, the page shows the same message as a failed request.
                if (titles.size() > 0) {
                    showList();
                    // Row clicks come back to this fragment through onCustomItemClick.
                    CategoryListAdapter adapter = new CategoryListAdapter(titles, PaidHomeFragment.this, R.layout.paid_item_list_image_text);
                    adapter.setTextual(true);
                    recyclerView.setAdapter(adapter);
                } else {
                    showNoData("Select your exams to see their tests.");
                }
            }

            @Override
            public void onFailure(Exception e) {
                showNoData("Select your exams to see their tests.");
            }
        });
    }

    private void fetchExamData(int examId) {
        BaseUtil.showNoDataProgress(llNoData);
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", examId + "");
        // The request is named "get-exam-data-by-id" and takes the exam id as the "id" parameter.
        // The body is read as a JSON object with "image_path" and a "data" field parsed as
        // SectionData.
        MockerPaidSdk.getInstance(activity).getConfigManager().getData(0, "gk_paid", "get-exam-data-by-id", params, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String body) {
                SectionData sectionData = null;
                String imagePath = null;
                // A failed request, an empty body or a parse error leaves sectionData null, which
                // leads to the no-data branch. Parse errors are only logged.
                if (success && !SupportUtil.isEmptyOrNull(body)) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        imagePath = jsonObject.optString("image_path");
                        // A missing "data" field yields an empty string, for which Gson returns
                        // null.
                        sectionData = ConfigManager.getGson().fromJson(jsonObject.optString("data"), SectionData.class);
                    } catch (JSONException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                if (sectionData != null && sectionData.getChildren() != null && sectionData.getChildren().size() > 0) {
                    showList();
                    btSelectExam.setVisibility(View.GONE);
                    recyclerView.setAdapter(new SectionAdapter(activity, sectionData.getChildren(), imagePath, sectionData.getSliders()));
                } else {
                    // A null message keeps the layout's own no-data text.
                    showNoData(null);
                    // In this mode the selection button stays hidden even with no data, overriding
                    // what showNoData just made visible.
                    btSelectExam.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showList() {
        BaseUtil.showNoData(llNoData, View.GONE);
        btSelectExam.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The no-data view with the exam selection button, which the home activity handles.
     */
    private void showNoData(String message) {
        recyclerView.setVisibility(View.GONE);
        BaseUtil.showNoData(llNoData, View.VISIBLE);
        if (message != null) {
            ((android.widget.TextView) llNoData.findViewById(R.id.tv_no_data)).setText(message);
        }
        btSelectExam.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCustomItemClick(int position) {
        // Positions outside the current list are ignored.
        if (position >= 0 && position < examList.size()) {
            SupportUtil.openExamDetail(activity, examList.get(position).getId(), examList.get(position).getTitle(), true);
        }
    }
}
