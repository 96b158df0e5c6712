package com.jalvera.listeners;

/**
 * How article text reacts to the reader: NORMAL links every word for translation; TAKE_NOTE makes
 * the text selectable so a passage can be saved as a point.
 */
public enum EditorialMode {
    NORMAL,
    TAKE_NOTE
}
