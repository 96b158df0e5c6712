package com.jalvera.stackviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages either sideways (the default) or up and down. In VERTICAL orientation a
 * vertical drag is handed to the pager as a horizontal one, and every page is moved so that it
 * slides vertically; a page transformer set afterwards is applied on top of that, with the same
 * positions (0 the current page, 1 the next one below, -1 the one above).
 */
public class OrientedViewPager extends ViewPager {

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    private Orientation orientation = Orientation.HORIZONTAL;
    private boolean reverseDrawingOrder;
    @Nullable
    private PageTransformer pageTransformer;

    public OrientedViewPager(@NonNull Context context) {
        super(context);
    }

    public OrientedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        setOverScrollMode(orientation == Orientation.VERTICAL ? OVER_SCROLL_NEVER : OVER_SCROLL_IF_CONTENT_SCROLLS);
        applyPageTransformer();
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, @Nullable PageTransformer transformer) {
        this.reverseDrawingOrder = reverseDrawingOrder;
        this.pageTransformer = transformer;
        applyPageTransformer();
    }

    private void applyPageTransformer() {
        if (orientation != Orientation.VERTICAL) {
            super.setPageTransformer(reverseDrawingOrder, pageTransformer);
            return;
        }
        super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Undo the sideways slide and slide the page vertically instead.
                page.setTranslationX(-page.getWidth() * position);
                page.setTranslationY(page.getHeight() * position);
                if (pageTransformer != null) {
                    pageTransformer.transformPage(page, position);
                }
            }
        });
    }

    /**
     * Maps a vertical move onto the horizontal axis the pager reads, and back again.
     */
    private MotionEvent swapXY(MotionEvent event) {
        final float width = getWidth();
        final float height = getHeight();
        if (width > 0 && height > 0) {
            final float newX = (event.getY() / height) * width;
            final float newY = (event.getX() / width) * height;
            event.setLocation(newX, newY);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (orientation != Orientation.VERTICAL) {
            return super.onInterceptTouchEvent(event);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (orientation != Orientation.VERTICAL) {
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(swapXY(event));
    }
}
