/*
 * Adds a mapping flag and an attached PropertyModel to the category data inherited from
 * MCQCategoryProperty, and exposes the inherited catId under the name id. Setters return this so
 * calls can be chained, as in new CategoryProperty().setId(5).setIsMappingCategory(1). getClone
 * copies through the superclass clone chain.
 */
package com.study.model;

import com.landelio.bean.MCQCategoryProperty;

import java.io.Serializable;

public class CategoryProperty extends MCQCategoryProperty implements Serializable, Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public CategoryProperty getClone() {
        // If cloning throws, the stack trace is printed and an empty CategoryProperty is returned,
        // so callers never get null but may silently get blank data.
        try {
            return (CategoryProperty)this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new CategoryProperty();
    }


    private int isMappingCategory;
    private PropertyModel property;


    public CategoryProperty(boolean initialize) {
        super(initialize);
    }

    public int getId() {
        return getCatId();
    }

    public int getIsMappingCategory() {
        return isMappingCategory;
    }

    public PropertyModel getProperty() {
        return property;
    }

    /**
     * Only the exact value 1 counts as mapping. For example, 0, 2 and -1 all give false.
     */
    public boolean isMappingCategory() {
        return getIsMappingCategory() == 1;
    }

    public CategoryProperty setId(int id) {
        setCatId(id);
        return this;
    }

    public CategoryProperty setIsMappingCategory(int isMappingCategory) {
        this.isMappingCategory = isMappingCategory;
        return this;
    }

    public CategoryProperty setProperty(PropertyModel property) {
        this.property = property;
        return this;
    }

    public CategoryProperty() {
    }
}
