/*
 * Declares two integer action codes in an annotation kept only in source.
 */
package com.study.util.slider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionType {
    int OPEN_BROWSER_IN_APP = 1;
    int OPEN_BROWSER_CHROME = 2;
}
