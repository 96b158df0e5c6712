/*
 * Hosts two tabs of PaidResultListFragment: saved results and tests that can be resumed, told
 * apart by the boolean "type" argument. The tabs sit in a ViewPager tied to a TabLayout through
 * the home activity's ViewPagerAdapter. When the parent refreshes this page, or the user switches
 * tabs, the visible page is asked to refresh itself.
 */
package gk.mokerlib.paid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.activity.PaidHomeActivity;

/**
 * The user's activity: saved results and tests that can be resumed, one page each.
 */
public class MyActivityFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private PaidHomeActivity.ViewPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paid_frag_my_activity_tabs, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        // The order of the addFrag calls fixes the tab positions: 0 is Results and 1 is Resume.
        adapter = new PaidHomeActivity.ViewPagerAdapter(getChildFragmentManager(), 2);
        adapter.addFrag(newResultList(false), "Results");
        adapter.addFrag(newResultList(true), "Resume");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * false marks the saved-results list and true the resumable list. The flag is stored under the
     * "type" key.
     */
    private Fragment newResultList(boolean isResume) {
        PaidResultListFragment fragment = new PaidResultListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", isResume);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefreshFragment() {
        // viewPager is null until onCreateView runs, so a refresh from the host that arrives
        // earlier does nothing.
        if (viewPager != null) {
            refreshPage(viewPager.getCurrentItem());
        }
    }

    private void refreshPage(int position) {
        // Only BaseFragment pages whose view already exists are refreshed. Other pages are skipped
        // silently.
        Fragment fragment = adapter.getItem(position);
        if (fragment instanceof BaseFragment && fragment.getView() != null) {
            ((BaseFragment) fragment).onRefreshFragment();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a tab refreshes that page; for example, selecting tab 1 refreshes the Resume
        // list.
        refreshPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
