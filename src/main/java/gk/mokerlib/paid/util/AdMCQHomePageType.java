package gk.mokerlib.paid.util;

/**
 * What the paid home shows first: the exams the user follows (DEFAULT) or one given exam
 * (CATEGORY).
 */
public enum AdMCQHomePageType {
    DEFAULT,
    CATEGORY
}
