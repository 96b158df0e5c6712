package app.course.request;

import foundation.course.database.AppModel;

import java.util.List;

/**
 * What a ChildrenTask works on: the parent category and, after a network reply, its children
 * with the reply's image path. Without children the task reads the stored ones.
 */
public final class ChildrenRequest {
    public final String url;
    public final int categoryId;
    public final List<AppModel> items;

    public ChildrenRequest(String url, int categoryId, List<AppModel> items) {
        this.url = url;
        this.categoryId = categoryId;
        this.items = items;
    }
}
