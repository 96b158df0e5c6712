package com.landelio.util.piechart;

/**
 * One slice of a result pie: its share and colour, and the label shown for it.
 */
public class PieHelper {

    private final float percent;
    private final int color;
    private final String title;

    public PieHelper(float percent, int color) {
        this(percent, color, "");
    }

    public PieHelper(float percent, int color, String title) {
        this.percent = percent;
        this.color = color;
        this.title = title;
    }

    public float getPercent() {
        return percent;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }
}
