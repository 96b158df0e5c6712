package gk.mokerlib.paid.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of the paid screens; the host calls onRefreshFragment when the page is shown.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void onRefreshFragment();
}
