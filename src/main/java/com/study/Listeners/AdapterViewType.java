/*
 * Integer constants naming three adapter view layouts: list, horizontal and category.
 */
package com.study.Listeners;

public interface AdapterViewType {
    int TYPE_LIST = 0;
    int TYPE_HORIZONTAL = 1;
    int TYPE_CATEGORY = 2;

}
