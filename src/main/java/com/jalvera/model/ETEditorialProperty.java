/*
 * Pairs a category property with one editorial item so both travel together, either as a
 * Serializable object or as JSON from toJson through the shared Gson instance. getClone copies
 * only the two references, so a clone and its original share the same category and editorial
 * objects.
 */
package com.jalvera.model;

import com.jalvera.util.ETLogger;
import com.helper.util.GsonParser;

import java.io.Serializable;

public class ETEditorialProperty implements Serializable, Cloneable {

    private ETCategoryProperty categoryProperty;
    private ETEditorialBean editorial;

    public static ETEditorialProperty Builder() {
        return new ETEditorialProperty();
    }

    public String toJson() {
        // Passing the class explicitly makes Gson write the fields declared on this type,
        // including the nested property and bean.
        return GsonParser.getGson().toJson(this, ETEditorialProperty.class);
    }

    public ETCategoryProperty getCategoryProperty() {
        return categoryProperty;
    }

    public ETEditorialProperty setCategoryProperty(ETCategoryProperty categoryProperty) {
        this.categoryProperty = categoryProperty;
        return this;
    }

    public ETEditorialBean getEditorial() {
        return editorial;
    }

    public ETEditorialProperty setEditorial(ETEditorialBean editorial) {
        this.editorial = editorial;
        return this;
    }

    public ETEditorialProperty getClone() {
        try {
            return (ETEditorialProperty) clone();
        } catch (CloneNotSupportedException e) {
            ETLogger.d(ETLogger.getClassPath(getClass(), "getClone"), e.toString());
        }
        // This fallback loses both references and returns an empty pair.
        return new ETEditorialProperty();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
