/*
 * Lists three listing kinds: book, subject and category tabs.
 */
package com.dordalor.util;

public enum BooksType {
    TYPE_BOOK,
    TYPE_SUBJECT,
    CATEGORY_TYPE_CATEGORY_TABS
}
