/*
 * Groups callback interfaces; SlideListener tells an implementer about upward and downward slides.
 */
package com.dordalor.util;

public interface AppListener {
    interface SlideListener {
        void onSlideUp();
        void onSlideDown();
    }
}
