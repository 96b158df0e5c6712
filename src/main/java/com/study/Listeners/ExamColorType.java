/*
 * Integer constants for the two exam color types, green and orange.
 */
package com.study.Listeners;

public interface ExamColorType {
    int TYPE_GREEN = 1;
    int TYPE_ORANGE = 2;
}
