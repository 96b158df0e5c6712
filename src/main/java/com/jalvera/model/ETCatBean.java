package com.jalvera.model;

/**
 * One category row of the get-home-data reply: a category under parent_id, stored in category_list.
 */
public class ETCatBean {

    private int id;
    private int parent_id;
    private String title;
    private String image;

    public int getId() {
        return id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
