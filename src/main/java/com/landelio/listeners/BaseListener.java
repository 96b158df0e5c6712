package com.landelio.listeners;

/**
 * A category screen: its presenter calls initUI once the category property is read.
 */
public interface BaseListener {

    interface View {
        void initUI();
    }
}
