/*
 * Adds TYPE_ALL, value 0, to the history item types inherited from ItemType.History.
 */
package com.dordalor.history.util;

import com.helper.callback.ItemType;

public interface HistoryType extends ItemType.History {
    int TYPE_ALL = 0;
}
