/*
 * Category property with a no-argument factory, an id alias over the parent's category id, and a
 * copy method that returns a fresh empty instance when cloning fails.
 */
package foundation.course.model;

import com.landelio.bean.MCQCategoryProperty;

import java.io.Serializable;

public class CategoryProperty extends MCQCategoryProperty implements Serializable, Cloneable {

    public CategoryProperty(boolean temp) {
        super(temp);
    }

    public CategoryProperty() {
    }

    public static CategoryProperty Builder() {
        return new CategoryProperty();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public CategoryProperty getClone() {
        try {
            // If the parent refuses cloning, the exception is printed and an empty instance is
            // returned, so callers never get null.
            return (CategoryProperty) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return new CategoryProperty();
    }

    /**
     * getId and setId read and write the parent's category id, so getId and getCatId always agree.
     */
    public int getId() {
        return super.getCatId();
    }

    public void setId(int id) {
        super.setCatId(id);
    }
}
