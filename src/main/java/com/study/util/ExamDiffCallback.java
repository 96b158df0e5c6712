/*
 * Tells DiffUtil how an old and a new ExamModel list differ, so a RecyclerView adapter can update
 * only the rows that changed. Rows are first matched by id, then checked with equals for changed
 * content. A null list counts as size 0, so the per-position methods are never called for it.
 */
package com.study.util;

import androidx.recyclerview.widget.DiffUtil;

import com.study.database.ExamModel;

import java.util.List;

public class ExamDiffCallback extends DiffUtil.Callback {

    private final List<ExamModel> oldList;
    private final List<ExamModel> newList;

    public ExamDiffCallback(final List<ExamModel> oldList, final List<ExamModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(final int oldItemPosition, final int newItemPosition) {
        // Two rows count as one item whenever their ids match, even if other fields differ;
        // areContentsTheSame then decides whether that row must be redrawn.
        return oldList.get(oldItemPosition).getId() == (newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(final int oldItemPosition, final int newItemPosition) {
        final ExamModel oldItem = oldList.get(oldItemPosition);
        final ExamModel newItem = newList.get(newItemPosition);
        return oldItem.equals(newItem);
    }
}
