/*
 * Single-method contract that lets callers ask an object to reload.
 */
package foundation.course.util;

public interface Reloadable {
    void reload();
}
