package task;

import foundation.course.database.StudyCategoryModel;

import java.util.List;

/**
 * What a CategoryLoadTask works on: the parent category and, after a network reply, the raw JSON
 * and the parsed sub-categories. Without a list the task reads the stored ones.
 */
public final class CategoryLoadParams {
    public final String json;
    public final int parentId;
    public final List<StudyCategoryModel> categories;

    public CategoryLoadParams(String json, int parentId, List<StudyCategoryModel> categories) {
        this.json = json;
        this.parentId = parentId;
        this.categories = categories;
    }
}
