package com.study.Listeners;

/**
 * How the exam-selection screens hand a board to the class selector; TYPE_DEFAULT is the only
 * kind.
 */
public enum BoardSelectionType {
    TYPE_DEFAULT
}
