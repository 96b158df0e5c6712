/*
 * Shows one exam's sections from a SectionData passed under "data". Its children, its slider items
 * and the "image" path go to a SectionAdapter. A missing argument, a null child list or an empty
 * child list shows the no-data view.
 */
package gk.mokerlib.paid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.util.BaseUtil;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.model.SectionAdapter;
import gk.mokerlib.paid.model.SectionData;

/**
 * One exam: its groups of packages under the exam's slider, from the "data" (SectionData) and
 * "image" (image path) arguments.
 */
public class PaidHomeListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paid_frag_list_no_data, container, false);
        SectionData sectionData = getArguments() != null ? (SectionData) getArguments().getSerializable("data") : null;
        // A missing "image" argument passes null to the adapter.
        String imagePath = getArguments() != null ? getArguments().getString("image") : null;
        // Sliders are shown only when at least one child exists, so an exam with sliders but no
        // children shows the no-data view.
        if (sectionData != null && sectionData.getChildren() != null && sectionData.getChildren().size() > 0) {
            // The no-data view is hidden before the list is set.
            BaseUtil.showNoData(view.findViewById(R.id.ll_no_data), View.GONE);
            RecyclerView recyclerView = view.findViewById(R.id.itemsRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new SectionAdapter(getActivity(), sectionData.getChildren(), imagePath, sectionData.getSliders()));
        } else {
            BaseUtil.showNoData(view.findViewById(R.id.ll_no_data), View.VISIBLE);
        }
        return view;
    }
}
