/*
 * Plain row holder with two helpers that count selected items in a list and pick a color scheme
 * from it.
 */
package com.study.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.study.database.ExamModel;

import java.util.List;

public class ClassSelectionHolder extends RecyclerView.ViewHolder {
    public ClassSelectionHolder(View itemView) {
        super(itemView);
    }


    // 2 when more than one item is selected and the first item with a scheme uses scheme 1, else 1
    public int getColorScheme(List<ExamModel> stateList) {
        int colorScheme = 1;
        // For example, with two selected items, the first item with a positive scheme decides the
        // result: scheme 1 gives 2, and scheme 3 gives 1. Items with scheme 0 or less are skipped,
        // and unselected items are checked too.
        if (getSelectionCount(stateList) > 1) {
            for (ExamModel state : stateList) {
                if (state.getColorScheme() > 0) {
                    if (state.getColorScheme() == 1) {
                        colorScheme = 2;
                    }
                    break;
                }
            }
        }
        return colorScheme;
    }

    /**
     * Counts items whose isSelected is true. An empty list gives 0.
     */
    public int getSelectionCount(List<ExamModel> stateList) {
        int i = 0;
        for (ExamModel state : stateList) {
            if (state.isSelected()) {
                ++i;
            }
        }
        return i;
    }
}
