package com.jalvera.util;

import com.jalvera.R;

/**
 * Constants shared by the editorial screens.
 */
public class ETConstant {

    /**
     * Shown while a category image loads and when a category has no image of its own.
     */
    public static final int DEFAULT_CATEGORY_IMAGE_PLACEHOLDER = R.drawable.exam_place_holder;
}
