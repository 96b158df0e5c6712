package foundation.course.util;

/**
 * Three app bar states; ordinal() follows this declaration order.
 */
public enum AppBarStateChangeListener$State {
    EXPANDED,
    COLLAPSED,
    IDLE
}
