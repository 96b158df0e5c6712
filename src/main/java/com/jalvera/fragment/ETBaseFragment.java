/*
 * Base for pager pages that CategoryHeaderFragment asks to reload on selection.
 */
package com.jalvera.fragment;

import androidx.fragment.app.Fragment;

public abstract class ETBaseFragment extends Fragment {
    public abstract void onRefreshFragment();
}
