package com.landelio.fragment;

import com.config.statistics.BaseStatsFragment;

/**
 * A tab of the MCQ category screens; onRefreshFragment is called when its page is selected.
 */
public abstract class MCQBaseFragment extends BaseStatsFragment {

    public abstract void onRefreshFragment();
}
