package com.helper.callback;

public interface ItemType {

    /**
     * Item types stored with history rows; modules extend it with their own constants.
     */
    interface History {
    }
}
