/*
 * Holds one exam entry on top of the fields from BaseCategoryModel, plus a nested child list and
 * per-item selection and colour state.
 */
package com.study.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamModel extends BaseCategoryModel {

    @Expose
    @SerializedName(alternate = {"mappingcats"}, value = "children")
    private List<ExamModel> children;
    private int selectionCount = 0;
    private int colorScheme = 0;
    private boolean isSelected;

    public List<ExamModel> getChildren() {
        return this.children;
    }

    public int getColorScheme() {
        return this.colorScheme;
    }

    public int getSelectionCount() {
        return this.selectionCount;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setChildren(List<ExamModel> list) {
        this.children = list;
    }

    public void setColorScheme(int colorScheme) {
        this.colorScheme = colorScheme;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }

}
