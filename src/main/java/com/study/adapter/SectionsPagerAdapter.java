package com.study.adapter;

import androidx.fragment.app.FragmentManager;

import com.study.database.BaseCategoryModel;
import com.study.util.StudyUtil;

import java.util.List;

/**
 * The books module's tab pager, filled from category models: one page per model, holding the
 * fragment StudyUtil picks for its item type and titled with its name.
 */
public class SectionsPagerAdapter extends com.dordalor.adapter.SectionsPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Replaces the pages with those of the given models; notifyDataSetChanged shows them.
     */
    public void addList(List<? extends BaseCategoryModel> models) {
        removePreviousData();
        for (BaseCategoryModel model : models) {
            addFrag(StudyUtil.getFragmentByType(model), model.getName());
        }
    }
}
