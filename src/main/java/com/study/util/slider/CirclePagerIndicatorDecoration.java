package com.study.util.slider;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one dot per adapter item along the bottom of the list, plus a highlighted dot that slides
 * with the first visible item. A layoutDirection of View.LAYOUT_DIRECTION_RTL lays the dots out
 * right to left.
 */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

  /**
   * Density is read from the system resources once, when the class loads.
   */
  private static final float DP = Resources.getSystem().getDisplayMetrics().density;

  private final int mIndicatorHeight = (int) (DP * 12);

  private final float mIndicatorStrokeWidth = DP * 4;

  /**
   * This is the dot diameter. At density 2 it is 1.6 px, drawn with an 8 px stroke, so the visible
   * dot is mostly stroke.
   */
  private final float mIndicatorItemLength = (DP * 0.8f);

  private final float mIndicatorItemPadding = DP * 6;

  private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

  private final Paint mPaint;

  int layoutDirection;

  private int colorActive = Color.parseColor("#5A5A5A");
  private int colorInactive = Color.parseColor("#FFC7C7C7");

  public CirclePagerIndicatorDecoration(int layoutDirection) {

    mPaint = new Paint();
    mPaint.setStrokeWidth(mIndicatorStrokeWidth);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setAntiAlias(true);

    this.layoutDirection = layoutDirection;

  }

  public CirclePagerIndicatorDecoration(int layoutDirection, @ColorInt int colorActive, @ColorInt int colorInactive) {

    mPaint = new Paint();
    mPaint.setStrokeWidth(mIndicatorStrokeWidth);
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setAntiAlias(true);

    this.layoutDirection = layoutDirection;
    this.colorActive = colorActive;
    this.colorInactive = colorInactive;

  }

  @Override
  public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent,
                         @NonNull RecyclerView.State state) {
    super.onDrawOver(c, parent, state);

    // The parent's layout direction is forced on every draw so it matches the dot order.
    parent.setLayoutDirection(layoutDirection);

    int itemCount = parent.getAdapter().getItemCount();

    // center horizontally, calculate width and subtract half from center
    float totalLength = mIndicatorItemLength * itemCount;
    float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
    float indicatorTotalWidth = totalLength + paddingBetweenItems;
    float indicatorStartX ;
    if(layoutDirection==View.LAYOUT_DIRECTION_RTL){
      // For RTL the start is the right end of the row. Example at density 2 with 3 items: the row
      // is 3*1.6 + 2*12 = 28.8 px wide. On a 1080 px parent LTR starts at 525.6 and RTL at 554.4.
      indicatorStartX = (parent.getWidth() + indicatorTotalWidth) / 2f;
    }
    else {
      indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2f;
    }

    // center vertically in the allotted space
    float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2f;

    drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount, layoutDirection);

    // find active page (which should be highlighted)
    LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

    // With no visible item, only the inactive dots are drawn.
    int activePosition = layoutManager.findFirstVisibleItemPosition();
    if (activePosition == RecyclerView.NO_POSITION) {
      return;
    }

    // find offset of active page (if the user is scrolling)
    View firstView = layoutManager.findViewByPosition(activePosition);
    if(firstView == null) {
      return;
    }
    int left = firstView.getLeft();
    int width = firstView.getWidth();

    // on swipe the active item will be positioned from [-width, 0]
    // interpolate offset for smooth animation
    float progress = mInterpolator.getInterpolation(left * -1 / (float) width);

    drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress, layoutDirection);
  }

  private float calculateHighlightStart(float indicatorStartX,float calculateShift, int activePosition, int layoutDirection){

    // Places the active dot one dot step per index from the start, moving leftward for RTL.
    if(layoutDirection==View.LAYOUT_DIRECTION_RTL) return indicatorStartX - calculateShift * activePosition;
    else return indicatorStartX + calculateShift * activePosition;
  }

  private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY,
                              int highlightPosition, float progress, int layoutDirection) {
    mPaint.setColor(colorActive);

    // width of item indicator including padding
    float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

    float calculateShift = itemWidth;

    float highlightStart = calculateHighlightStart(indicatorStartX,calculateShift,highlightPosition,layoutDirection);

    if (progress == 0f) {
      // no swipe, draw a normal indicator
      c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength/2,
                   mPaint);
    }
    else {
      // As progress nears 1 the highlight moves up to one full dot step toward the next position.
      float shift = mIndicatorItemPadding * progress + mIndicatorItemLength * progress;

      if(layoutDirection==View.LAYOUT_DIRECTION_RTL){// if direction is RTL
        c.drawCircle(highlightStart - shift,indicatorPosY,
                     mIndicatorItemLength/2, mPaint);
      }
      else{
        c.drawCircle(highlightStart + shift,indicatorPosY,
                     mIndicatorItemLength/2,
                     mPaint);
      }
    }
  }

  private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY,
                                      int itemCount,int layoutDirection) {
    // width of item indicator including padding
    final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

    mPaint.setColor(colorInactive);

    // draw a circle for every item
    for (int i = 0; i < itemCount; i++) {
      // indicatorStartX is a local copy, so advancing it leaves the caller's value for the
      // highlight untouched.
      c.drawCircle(indicatorStartX, indicatorPosY,
                   mIndicatorItemLength/2,
                   mPaint);

      if(layoutDirection==View.LAYOUT_DIRECTION_RTL) indicatorStartX -= itemWidth;
      else indicatorStartX += itemWidth;
    }
  }
}
