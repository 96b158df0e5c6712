/*
 * Pairs a preformatted time with a section title, both fixed at construction.
 */
package gk.mokerlib.paid.model;

import java.io.Serializable;

/**
 * The time spent in one section, already formatted.
 */
public class SectionTimeBean implements Serializable {

    private final String time;
    private final String title;

    /**
     * Time comes first; both are Strings, so swapped arguments still compile.
     */
    public SectionTimeBean(String time, String title) {
        this.time = time;
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
