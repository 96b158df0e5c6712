/*
 * Shows a menu of study and quiz modes for one category and sends each tap to the matching screen.
 * onCreateView keeps the host activity and calls loadData. loadData reads the BooksCategory under
 * "cat_property" and the "disable_first_row" flag from the arguments, then wires six click rows
 * and posts a child MCQPlayOptionFragment into container_play. The fields categoryProperty, catId
 * and tagDownload are set once by getDataIntent and read by every click path. onResume refreshes
 * the current-level label.
 */
package com.dordalor.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dordalor.BooksSdk;
import com.dordalor.R;
import com.dordalor.activity.MCQIntermediateActivity;
import com.dordalor.model.BooksCategory;
import com.dordalor.util.BooksPreferences;
import com.dordalor.util.BooksUtil;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.fragment.MCQPlayOptionFragment;
import com.landelio.listeners.MCQTest;
import com.landelio.util.MCQUtil;

import java.util.HashMap;

public class NewMcqOptionFragment extends Fragment implements View.OnClickListener {

    private View view;
    private Activity activity;
    /**
     * Stays 0 when the arguments carry no category, and onClick then closes the host activity from
     * the first row.
     */
    private int catId = 0;

    /**
     * Taken from the "disable_first_row" argument; when true, initView hides cv_first_row.
     */
    private boolean isDisableFirstRow = false;
    private BooksCategory categoryProperty;
    /**
     * The category tag, used as the prefix of child paths such as "tag->Note".
     */
    private String tagDownload;

    /**
     * Builds a child category whose path is the tag joined to the title by "->", then opens the
     * books screen; any exception is printed and not rethrown.
     */
    private void callBooksActivity(int id, String title) {
        if (activity == null)
            return;

        try {
            BooksCategory categoryProperty = BooksUtil.getCategoryProperty(this.categoryProperty, id, title, tagDownload + "->" + title);
            BooksSdk.getInstance().openBooksActivity(activity, categoryProperty);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the new id and title on the result of getClone rather than on the field, then sends it
     * to MCQIntermediateActivity under "cat_property" along with the mode flag.
     */
    private void callNextAct(boolean isTrainingMode, String title, int id) {
        Intent intent = new Intent(activity, MCQIntermediateActivity.class);
        BooksCategory prop = this.categoryProperty.getClone();
        prop.setId(id);
        prop.setTitle(title);
        intent.putExtra("is_training_mode", isTrainingMode);
        intent.putExtra("cat_property", prop);
        startActivity(intent);
    }

    private void callClassActivity(int id) {
        BooksUtil.updateLater(activity);
    }

    /**
     * The transaction is posted to the Handler so it runs after the current message, for example
     * after onCreateView returns. By then the fragment may be gone, so the Runnable checks the
     * kept activity and isAdded first.
     */
    private void attachPlayFragment() {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (getHostActivity(NewMcqOptionFragment.this) == null || !NewMcqOptionFragment.this.isAdded())
                        return;


                    if (getChildFragmentManager() != null) {

                        Fragment fragment = new MCQPlayOptionFragment();
                        Bundle bundle = NewMcqOptionFragment.getPlayBundleFor(NewMcqOptionFragment.this);
                        fragment.setArguments(bundle);

                        FragmentManager fragmentManager = getChildFragmentManager();
                        FragmentTransaction beginTransacton = fragmentManager.beginTransaction();
                        beginTransacton.replace(R.id.container_play, fragment, null);
                        // Allowing state loss keeps a commit that lands after the state is saved
                        // from throwing.
                        beginTransacton.commitAllowingStateLoss();
                    }


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null from getSerializable fails the instanceof test, so a missing or wrong-typed argument
     * takes the else branch. Either failure calls invalidProperty and leaves categoryProperty
     * null, catId 0 and isDisableFirstRow false.
     */
    private void getDataIntent() {

        Bundle extras = this.getArguments();
        if (extras != null && extras.getSerializable("cat_property") instanceof BooksCategory) {
            this.categoryProperty = (BooksCategory) extras.getSerializable("cat_property");
            if (this.categoryProperty == null) {
                BooksUtil.invalidProperty(activity);
                return;
            }

            catId = this.categoryProperty.getId();
            tagDownload = categoryProperty.getTag();
            isDisableFirstRow = extras.getBoolean("disable_first_row", false);
        } else {
            BooksUtil.invalidProperty(activity);
            return;
        }


    }

    /**
     * The key 6 is the number of entries, and index i here matches index i of the titles from
     * getMenuTitles.
     */
    private HashMap<Integer, int[]> getMenuImages() {
        HashMap<Integer, int[]> hashMap = new HashMap<>();
        hashMap.put(6, new int[]{R.drawable.ic_practice_mode, R.drawable.ic_traning_mode, R.drawable.ic_challenging_mode, R.drawable.ic_play_game, R.drawable.ic_play_by_category, R.drawable.ic_speed_test});
        return hashMap;
    }

    private HashMap<Integer, String[]> getMenuTitles() {
        HashMap<Integer, String[]> hashMap = new HashMap<>();
        hashMap.put(6, new String[]{"Practice Mode", "Training Mode", "Challenge Mode", "Play Game", "Play By Category", "Speed Test"});
        return hashMap;
    }

    /**
     * Reads the play level for this category twice, once for the time and once for the title.
     */
    private MCQMockHomeBean getMockHomeBean() {
        int playLevel = BooksPreferences.getPlayLevel(activity, this.categoryProperty.getId());
        // Starting value for the test time: at level 10 the time is 37 - 10 = 27. At level 34 it
        // is 37 - 34 = 3. At level 35 or above the else branch gives 3.
        int i = 37;
        MCQMockHomeBean mCQMockHomeBean = new MCQMockHomeBean();
        mCQMockHomeBean.setNegativeMarking(0.0d);
        mCQMockHomeBean.setTestMarks(0.0d);
        mCQMockHomeBean.setSeeAnswer(true);
        // Test time shrinks with the level, down to a minimum of 3
        if (i > playLevel + 2) {
            i -= playLevel;
        } else {
            i = 3;
        }
        mCQMockHomeBean.setTestTime(i);
        mCQMockHomeBean.setQuestMarks(1.0d);
        mCQMockHomeBean.setTitle("Level " + BooksPreferences.getPlayLevel(activity, this.categoryProperty.getId()));
        mCQMockHomeBean.setId(this.categoryProperty.getId());
        return mCQMockHomeBean;
    }

    /**
     * Packs the host, title, category id and the two six-entry menu maps into a new
     * MCQCategoryProperty for the child fragment.
     */
    private Bundle getPlayBundle() {
        MCQCategoryProperty mCQCategoryProperty = new MCQCategoryProperty();
        mCQCategoryProperty.setHost(this.categoryProperty.getHost());
        mCQCategoryProperty.setTitle(this.categoryProperty.getTitle());
        int id = this.categoryProperty.getId();
        // The object is new here, so mcq_test is used whenever the constructor leaves the image id
        // at 0.
        if (mCQCategoryProperty.getImageResId() == 0) {
            mCQCategoryProperty.setImageResId(R.drawable.mcq_test);
        }
        // The chain relies on each setter returning the same object. Answers are hidden here,
        // unlike the mock-test bean, which sets seeAnswer to true.
        mCQCategoryProperty.setImageRes(getMenuImages()).setTitleRes(getMenuTitles()).setUseImageResId(true).setSeeAnswer(false).setCatId(id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cat_property", mCQCategoryProperty);
        return bundle;
    }

    /**
     * For id 42 the query is "cat_id=42", and the same id is passed as both ids. The callback
     * always hides the dialog first. It then opens the mock test when data arrived, or shows an
     * error toast otherwise.
     */
    private void handleMCQ(final Activity activity, final BooksCategory categoryProperty) throws Exception {
        final String query = "cat_id=" + categoryProperty.getId();
        BooksUtil.downloadMCQWithGrandCatID(categoryProperty.getHost(), query, categoryProperty.getId(), categoryProperty.getId(), new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(boolean isData, String message) {
                MCQUtil.hideDialog();
                if (isData) {
                    startMcqActivity(NewMcqOptionFragment.this, query, categoryProperty);
                } else {
                    BooksUtil.customToast(activity, "Error , Please try later");
                }
            }


        });
    }

    /**
     * Each of these ids must be in the inflated layout, or findViewById returns null and setting
     * the listener throws. The play fragment is attached last, after the listeners.
     */
    private void initView(View view) {

        View v = view.findViewById(R.id.ll_home_sec_1_1);
        v.setOnClickListener(this);
        view.findViewById(R.id.ll_home_sec_1_2).setOnClickListener(this);
        view.findViewById(R.id.ll_home_sec_7_1).setOnClickListener(this);
        view.findViewById(R.id.ll_home_sec_7_2).setOnClickListener(this);
        view.findViewById(R.id.ll_home_sec_7_5).setOnClickListener(this);
        view.findViewById(R.id.ll_home_sec_7_4).setOnClickListener(this);
        if (isDisableFirstRow)
            view.findViewById(R.id.cv_first_row).setVisibility(View.GONE);
        attachPlayFragment();

    }

    public static NewMcqOptionFragment newInstance() {
        return new NewMcqOptionFragment();
    }

    private void openDppActivities(int id) {
        BooksUtil.updateLater(activity);
    }

    private void openDppClass(int id, String name) {
        BooksUtil.updateLater(activity);
    }

    /**
     * The bean is built from the fragment's own category, while openMockTest gets the passed one.
     * handleMCQ passes the field, so both are the same.
     */
    private void openMCQActivity(String query, BooksCategory categoryProperty) {
        try {
            MCQMockHomeBean mockHomeBean = getMockHomeBean();
            BooksSdk.getInstance().openMockTest(categoryProperty, categoryProperty.getId(), query, mockHomeBean, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initView runs even when getDataIntent failed. The handlers for the 7_x rows dereference
     * categoryProperty, so they rely on valid arguments.
     */
    public void loadData() {

        getDataIntent();
        if (activity != null)
            initView(view);
    }


    /**
     * These static helpers let the posted Runnable and the download callback reach the fragment's
     * private members through an instance.
     */
    public static void startMcqActivity(NewMcqOptionFragment context, String query, BooksCategory categoryProperty) {
        context.openMCQActivity(query, categoryProperty);
    }

    public static Bundle getPlayBundleFor(NewMcqOptionFragment material) {
        return material.getPlayBundle();
    }

    public static Activity getHostActivity(NewMcqOptionFragment material) {
        return material.activity;
    }


    @Override
    public void onClick(View v) {
        // The toast is only a warning: handling continues below whether or not there is a
        // connection.
        if (!BooksUtil.isConnected(activity)) {
            BooksUtil.customToast(activity, "No internet connection. ");
        }
        int id = v.getId();
        if (id == R.id.ll_home_sec_1_1) {
            if (catId == 0) {
                if (activity != null)
                    activity.finish();
                return;
            }

            try {
                BooksCategory pro = BooksUtil.getCategoryProperty(this.categoryProperty, catId, "Note", tagDownload + "->" + "Note");
                BooksSdk.getInstance().openBooksActivity(activity, pro);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;

        }
        if (id == R.id.ll_home_sec_1_2) {

            openDppActivities(catId);


            return;
        }
        if (id == R.id.ll_home_sec_7_1) {

            // Writes the fallback image into the fragment's own category, so it stays set for
            // later taps.
            if (this.categoryProperty.getImageRes() == 0) {
                this.categoryProperty.setImageRes(R.drawable.ic_practice_mode);
            }

            BooksUtil.callMcqListActivity(activity, BooksUtil.getCategoryProperty(this.categoryProperty));
            return;
        }
        if (id == R.id.ll_home_sec_7_2) {
            callNextAct(true, "Training", this.categoryProperty.getId());
            return;
        }
        if (id == R.id.ll_home_sec_7_5) {
            try {
                handleMCQ(activity, this.categoryProperty);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
        if (id == R.id.ll_home_sec_7_4) {
            callNextAct(false, "Challenge", this.categoryProperty.getId());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.books_fragment_new_mcq_option, container, false);
        // The activity must be kept before loadData, because getDataIntent and initView both use
        // it.
        activity = getActivity();
        loadData();
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The level is read again on every resume. The guard skips the label when no category was
        // loaded.
        if (this.categoryProperty != null) {
            ((TextView) view.findViewById(R.id.play_game)).setText("Current level : " + BooksPreferences.getPlayLevel(activity, this.categoryProperty.getId()));
        }
    }
}
