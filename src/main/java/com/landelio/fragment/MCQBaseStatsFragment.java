package com.landelio.fragment;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.landelio.presenter.MCQPresenter;

/**
 * A tab showing one category: its presenter holds the category of the "cat_property" argument.
 */
public abstract class MCQBaseStatsFragment extends MCQBaseFragment {

    protected MCQPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ViewModelProvider(this).get(MCQPresenter.class);
        presenter.init(getArguments(), "cat_property");
    }

    /**
     * The where clause of the category's rows: "cat_id=5", or "cat_id=5 AND sub_cat_id=12" for a
     * sub-category.
     */
    protected String getCategoryQuery() {
        int subCatId = presenter.getCategoryProperty().getSubCatId();
        return "cat_id=" + presenter.getCategoryProperty().getCatId() + (subCatId > 0 ? " AND sub_cat_id=" + subCatId : "");
    }
}
