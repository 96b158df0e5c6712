package gk.mokerlib.paid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.helper.util.BaseUtil;

import gk.mokerlib.paid.R;

/**
 * The offers for buying packages. No offer can be bought in the app, so the page says so.
 */
public class OffersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paid_frag_offers, container, false);
        BaseUtil.showNoData(view.findViewById(R.id.ll_no_data), View.VISIBLE);
        return view;
    }
}
