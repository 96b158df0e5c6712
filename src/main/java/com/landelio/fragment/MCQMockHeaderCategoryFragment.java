package com.landelio.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.adapter.MCQMockHeaderHomeAdapter;
import com.landelio.bean.MCQCategoryProperty;

/**
 * A tab of the header design: the tests of a category or of one sub-category, in header rows.
 */
public class MCQMockHeaderCategoryFragment extends MCQMockCategoryFragment {

    @Override
    protected RecyclerView.Adapter createAdapter() {
        MCQCategoryProperty categoryProperty = presenter.getCategoryProperty();
        MCQMockHeaderHomeAdapter adapter = new MCQMockHeaderHomeAdapter(homeBeen, this, null, activity,
                hashMapCategoryNames, hashMapCategoryImages);
        adapter.setImageRes(categoryProperty.getImageResId());
        adapter.setImageUrl(categoryProperty.getImageUrl());
        adapter.setUseImageResId(categoryProperty.isUseImageResId());
        return adapter;
    }
}
