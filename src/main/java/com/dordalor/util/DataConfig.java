/*
 * Holds a process-wide class name and title in the single enum constant. Static setters, getters
 * and clear(), which nulls both fields, are its only access path.
 */
package com.dordalor.util;

public enum  DataConfig {
    instance;
    private String className;
    private String title;

    public static void clear() {
        instance.className=null;
        instance.title=null;
    }

    public static String getClassName() {
        return instance.className;
    }

    public static String getTitle() {
        return instance.title;
    }

    public static void setClassName(String className) {
        instance.className=className;
    }

    public static void setTitle(String title) {
        instance.title=title;
    }
}
