/*
 * The caller builds a handler, then calls setView and setFragment, optionally setGlobal, and then
 * init. init first fills the summary TextViews from the base result's string list and the total
 * time. It then builds one PaidResultSectionFragment per section and hosts them in the fragment's
 * child pager with tabs. Each page's bundle holds its section result, the matching server section
 * bean or null, the global flag, and its index. The constructor stores itself in a static field,
 * so getInstance returns whichever handler was built most recently.
 */
package gk.mokerlib.paid.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.PaidHomeActivity;
import gk.mokerlib.paid.fragment.PaidResultSectionFragment;
import gk.mokerlib.paid.model.BaseResultBean;
import gk.mokerlib.paid.model.PaidSectionResult;
import gk.mokerlib.paid.model.SectionResultBean;
import gk.mokerlib.paid.model.ServerTestResultBean;
import gk.mokerlib.paid.model.TimeDistributionBean;

import java.util.List;

/**
 * Fills a result view: the summary (score, correct, wrong, unattempted and time) and one page per
 * section in a pager of the fragment given to setFragment. A tap on a section page reaches
 * onCustomClick through getInstance, the handler built last.
 */
public class PaidResultScrollHandler {

    /**
     * Every construction overwrites this field, so a caller holding an older handler and one
     * reading getInstance can see different objects.
     */
    private static PaidResultScrollHandler instance;

    private final Activity activity;
    private final List<PaidSectionResult> sectionResults;
    private final ServerTestResultBean serverTestResultBean;
    /**
     * The field is public and non-final so that code reaching the handler through getInstance can
     * call it or replace it.
     */
    public OnCustomClick onCustomClick;
    private Fragment fragment;
    private boolean isGlobal;
    private View view;

    public PaidResultScrollHandler(Activity activity, List<PaidSectionResult> sectionResults, ServerTestResultBean serverTestResultBean, OnCustomClick onCustomClick) {
        this.activity = activity;
        this.sectionResults = sectionResults;
        this.serverTestResultBean = serverTestResultBean;
        this.onCustomClick = onCustomClick;
        instance = this;
    }

    public static PaidResultScrollHandler getInstance() {
        return instance;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Needs the view and the fragment; does nothing without them.
     */
    public void init() {
        // The view and fragment come only from setters, so init called before them fills nothing
        // and must be called again.
        if (view == null || fragment == null || activity == null) {
            return;
        }
        setSummary();
        setSections();
    }

    private void setSummary() {
        if (serverTestResultBean == null) {
            return;
        }
        BaseResultBean baseResultBean = serverTestResultBean.getBaseResultBean();
        // At least 6 entries are required because index 5 is read. Indices 4, 1, 3 and 5 feed
        // score, correct, wrong and unattempted, while 0 and 2 are unused here. A list of 5
        // entries skips all four fields.
        if (baseResultBean != null && baseResultBean.getStringList() != null && baseResultBean.getStringList().size() >= 6) {
            setText(R.id.tv_total_score, baseResultBean.getStringList().get(4));
            setText(R.id.tv_total_correct, baseResultBean.getStringList().get(1));
            setText(R.id.tv_total_wrong, baseResultBean.getStringList().get(3));
            setText(R.id.tv_total_unattempted, baseResultBean.getStringList().get(5));
        }
        // The total time does not depend on the string-list check, so it can show while the other
        // summary fields stay empty.
        TimeDistributionBean timeDistributionBean = serverTestResultBean.getTimeDistributionBean();
        if (timeDistributionBean != null) {
            setText(R.id.tv_total_time, timeDistributionBean.getTotalTime());
        }
    }

    private void setText(int id, String text) {
        // Ids missing from the layout are skipped, so a view without some summary fields still
        // works.
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void setSections() {
        ViewPager viewPager = view.findViewById(R.id.viewpager_section);
        if (viewPager == null || sectionResults == null) {
            return;
        }
        // The pages belong to the given fragment's child fragment manager, so they live and die
        // with that fragment, not with the activity.
        PaidHomeActivity.ViewPagerAdapter adapter = new PaidHomeActivity.ViewPagerAdapter(fragment.getChildFragmentManager(), sectionResults.size());
        for (int i = 0; i < sectionResults.size(); i++) {
            PaidResultSectionFragment sectionFragment = new PaidResultSectionFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", sectionResults.get(i));
            // This value is null when the server section list is missing or shorter than i + 1.
            bundle.putSerializable("cat_data", getSectionResultBean(i));
            // The "type" key carries the global flag as it stands at init time; a later setGlobal
            // does not reach pages that are already built.
            bundle.putBoolean("type", isGlobal);
            bundle.putInt("position", i);
            sectionFragment.setArguments(bundle);
            adapter.addFrag(sectionFragment, sectionResults.get(i).getTitle());
        }
        // The adapter is attached only after every page has been added.
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.tabs_section);
        if (tabLayout != null) {
            // The tab row is optional, and when it is present it is linked to the pager.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    private SectionResultBean getSectionResultBean(int position) {
        // This uses the same bounds check as the rank lookup in PaidResultAdapter, so an
        // out-of-range position yields null instead of an exception.
        if (serverTestResultBean != null && serverTestResultBean.getTestResultBean() != null
                && serverTestResultBean.getTestResultBean().getSectionResultBeen() != null
                && serverTestResultBean.getTestResultBean().getSectionResultBeen().size() > position) {
            return serverTestResultBean.getTestResultBean().getSectionResultBeen().get(position);
        }
        return null;
    }

    public interface OnCustomClick {
        void onCustomClick(int position);
    }
}
