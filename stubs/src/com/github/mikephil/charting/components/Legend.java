/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting, not served here): the legend;
 * only whether it shows is kept, and the stand-in draws none.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
