/*
 * Shows a fixed update-later screen. When its layout has an update button, tapping it starts the
 * rating flow through ConfigUtil.rateUs for the host activity.
 */
package com.study.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.config.util.ConfigUtil;
import com.study.R;

public class NoDataFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.st_update_later, container, false);
        return initView(view);
    }

    private View initView(View v){
        // The button lookup is guarded, so a layout without btn_update still inflates; the click
        // does nothing once the fragment has no activity.
        if(v!=null && v.findViewById(R.id.btn_update) != null){
            v.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity()!=null) {
                        ConfigUtil.rateUs(getActivity());
                    }
                }
            });
        }
        return v;
    }
}
