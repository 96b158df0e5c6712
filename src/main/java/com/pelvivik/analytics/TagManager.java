package com.pelvivik.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of the screens currently open, in opening order (a tag per screen, or what a screen
 * adds itself).
 */
public class TagManager {

    private final List<String> tags = new ArrayList<>();

    public TagManager() {
    }

    public void addTag(String tag) {
        if (tag != null) {
            tags.add(tag);
        }
    }

    /**
     * Removes the last occurrence of the tag, so a screen opened twice keeps its first tag.
     */
    public void removeTag(String tag) {
        int index = tags.lastIndexOf(tag);
        if (index >= 0) {
            tags.remove(index);
        }
    }

    public void addScreenTags(Context context) {
        addTag(getScreenTag(context));
    }

    public void removeScreenTags(Context context) {
        removeTag(getScreenTag(context));
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    private static String getScreenTag(Context context) {
        return context == null ? null : "screen:" + context.getClass().getSimpleName();
    }
}
