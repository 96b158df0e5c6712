/*
 * Shows an update-later screen. When the layout has a btn_update button, tapping it passes the
 * current host activity to ConfigUtil.rateUs.
 */
package com.dordalor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dordalor.R;
import com.config.util.ConfigUtil;

public class NoDataFragment extends Fragment {

    /**
     * A null view or a layout without btn_update is returned as is, with no listener.
     */
    private View initView(View view) {
        if (view != null && view.findViewById(R.id.btn_update) != null) {
            view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is checked at tap time, because the fragment may have been
                    // detached since the view was built.
                    if (getActivity() != null) {
                        ConfigUtil.rateUs(getActivity());
                    }
                }
            });
        }
        return view;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return initView(inflater.inflate(R.layout.book_update_later, container, false));
    }
}
