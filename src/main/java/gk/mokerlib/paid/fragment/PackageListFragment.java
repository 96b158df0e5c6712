/*
 * Lists the packages of one Child in a RecyclerView with card margins and passes the shared image
 * path to the row adapter. A missing argument, a null package list or an empty package list shows
 * the no-data view instead.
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
import com.helper.widget.RecyclerViewCardMargin;

import gk.mokerlib.paid.R;
import gk.mokerlib.paid.adapter.PackageAdapter;
import gk.mokerlib.paid.model.Child;

/**
 * The packages of one category, from the "data" (Child) and "image" (image path) arguments.
 */
public class PackageListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paid_frag_list_no_data, container, false);
        Child child = getArguments() != null ? (Child) getArguments().getSerializable("data") : null;
        // A missing "image" argument leaves the path null, and it is passed to the adapter as it
        // is.
        String imagePath = getArguments() != null ? getArguments().getString("image") : null;
        // Null and empty package lists are treated alike, so the recycler view is only set up when
        // at least one package exists.
        if (child != null && child.getPackages() != null && child.getPackages().size() > 0) {
            // The no-data view is hidden before the list is shown.
            BaseUtil.showNoData(view.findViewById(R.id.ll_no_data), View.GONE);
            RecyclerView recyclerView = view.findViewById(R.id.itemsRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new RecyclerViewCardMargin(getActivity(), 12, 6));
            recyclerView.setAdapter(new PackageAdapter(getActivity(), child.getPackages(), imagePath, false));
        } else {
            BaseUtil.showNoData(view.findViewById(R.id.ll_no_data), View.VISIBLE);
        }
        return view;
    }
}
