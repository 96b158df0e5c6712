/*
 * Plain holder for one section of a selection list: an integer item type, a section title, and its
 * child selection entities. setChildList keeps the caller's list itself, so the model and the
 * caller share later changes to it.
 */
package foundation.course.model;

import com.study.model.SelectionEntity;

import java.util.List;

public class ProfileSelectionModel {

    private int itemType;
    private String classTitle;
    private List<SelectionEntity> childList;

    public List<SelectionEntity> getChildList() {
        return childList;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setChildList(List<SelectionEntity> childList) {
        this.childList = childList;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
