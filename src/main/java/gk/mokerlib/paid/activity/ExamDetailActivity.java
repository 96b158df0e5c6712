/*
 * Loads one category's content from the "gk_paid" service and shows it in a fragment, either an
 * exam section or a list of packages depending on the "type" extra. onCreate reads the intent,
 * which shows a progress popup and starts fetchData, and then sets up the toolbar. The network
 * callback hides the popup, parses the response and hands the result to loadData, which adds the
 * matching fragment to the frame layout. Every failure path, from a missing id to bad JSON or an
 * empty result, goes through showNoData, which shows a toast and finishes the activity.
 */
package gk.mokerlib.paid.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.widget.PopupProgress;

import gk.mokerlib.paid.MockerPaidSdk;
import gk.mokerlib.paid.R;
import gk.mokerlib.paid.fragment.PackageListFragment;
import gk.mokerlib.paid.fragment.PaidHomeListFragment;
import gk.mokerlib.paid.model.Child;
import gk.mokerlib.paid.model.SectionData;
import gk.mokerlib.paid.util.SupportUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamDetailActivity extends BaseAdAppCompatActivity {

    /**
     * Read from the "data" extra and sent as the "id" request parameter; only values above zero
     * start a fetch.
     */
    private int categoryId;
    /**
     * Stays null if showing the progress popup throws, which is why hideDialog checks it before
     * dismissing.
     */
    private AlertDialog popupProgress;
    private String title;
    /**
     * Taken from "image_path" in the response and passed to the fragment under "image"; optString
     * gives an empty string when the key is absent.
     */
    private String imagePath;
    /**
     * Chooses both the endpoint and the fragment class; defaults to true when the "type" extra is
     * missing.
     */
    private boolean isTypeExam = true;

    /**
     * For exams, "data" must hold a section with at least one child. For packages, it must hold a
     * non-empty array, which is wrapped in a Child so both cases reach loadData as one
     * serializable argument.
     */
    private void fetchData() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", "" + categoryId);
        MockerPaidSdk.getInstance(this)
                .getConfigManager()
                .getData(0,
                        "gk_paid",
                        (isTypeExam) ? "get-exam-data-by-id" : "get-packages-by-category-id",
                        params,
                        new ConfigManager.OnNetworkCall() {
                            @Override
                            public void onComplete(boolean success, String body) {
                                // The popup is dismissed before any branch runs, so it closes on
                                // failure as well as on success.
                                hideDialog();
                                if (!success || SupportUtil.isEmptyOrNull(body)) {
                                    showNoData();
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    imagePath = jsonObject.optString("image_path");
                                    if (SupportUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                                        showNoData();
                                        return;
                                    }
                                    if (isTypeExam) {
                                        SectionData sectionData = ConfigManager.getGson().fromJson(jsonObject.optString("data"), SectionData.class);
                                        if (sectionData == null || sectionData.getChildren() == null || sectionData.getChildren().size() <= 0) {
                                            showNoData();
                                            return;
                                        }
                                        loadData(sectionData, null);
                                        return;
                                    }

                                    // The TypeToken keeps the generic element type that a plain
                                    // class literal would lose, so Gson builds Package objects.
                                    List<gk.mokerlib.paid.model.Package> packages = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<gk.mokerlib.paid.model.Package>>() {
                                    }.getType());
                                    if (packages == null || packages.size() <= 0) {
                                        showNoData();
                                        return;
                                    }
                                    // Wrapping the list lets PackageListFragment receive it as the
                                    // single "data" argument.
                                    Child child = new Child();
                                    child.setPackages(packages);
                                    loadData(null, child);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    showNoData();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showNoData();
                                }
                            }
                        });
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // An absent extra gives 0, which takes the showNoData branch; for example, launching
            // without "data" shows the error toast and closes at once.
            categoryId = intent.getIntExtra("data", 0);
            title = intent.getStringExtra("Title");
            isTypeExam = intent.getBooleanExtra("type", true);
            if (categoryId > 0) {
                showDialog();
                fetchData();
            } else {
                showNoData();
            }
        }
    }

    private void hideDialog() {
        if (popupProgress != null) {
            popupProgress.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.paid_activity_sub_cat);
        // Exceptions while reading the intent or starting the fetch are printed and swallowed, so
        // the toolbar is still set up.
        try {
            getDataFromIntent();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after getDataFromIntent so the stored "Title" extra is available here; an empty
        // title falls back to the app name.
        setupToolbar();
    }

    private void loadData(final SectionData sectionData, final Child child) {
        // A section title from the server replaces the intent title, while package results keep
        // the existing one.
        if (sectionData != null && !SupportUtil.isEmptyOrNull(sectionData.getTitle())) {
            getSupportActionBar().setTitle(sectionData.getTitle());
        }
        // A Handler made on the current thread defers the transaction to a later pass of its
        // message loop. commitAllowingStateLoss lets the transaction go through even if the
        // activity state has already been saved.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Fragment fragment;
                if (isTypeExam) {
                    fragment = new PaidHomeListFragment();
                } else {
                    fragment = new PackageListFragment();
                }
                Bundle bundle = new Bundle();
                // The fragment gets the section for exams, or the Child wrapper for packages,
                // under the same "data" key.
                bundle.putSerializable("data", (isTypeExam) ? sectionData : child);
                bundle.putSerializable("image", imagePath);
                fragment.setArguments(bundle);

                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = supportFragmentManager.beginTransaction();
                ft.add(R.id.frameLayout, fragment, null);
                ft.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, but the event is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void showDialog() {
        try {
            popupProgress = PopupProgress.newInstance(this, "Fetching Data....").setCancelable(false)
                    .show(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishing here means any fetch failure closes the screen instead of leaving an empty layout
     * behind.
     */
    private void showNoData() {
        SupportUtil.showToastCentre(this, "Error, please try later.");
        finish();
    }
}
