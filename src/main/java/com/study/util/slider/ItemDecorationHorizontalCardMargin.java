/*
 * Adds a left margin before the first item and a right margin after the last item of a
 * RecyclerView. Both sizes are given in dp and converted to pixels once, in the constructor.
 */
package com.study.util.slider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDecorationHorizontalCardMargin extends RecyclerView.ItemDecoration {

  /**
   * The sentinel is compared with the converted pixel margins, not with the dp arguments.
   */
  public static final int EXCLUDE = -1;

  private final int marginLeft;
  private final int marginRight;

  public ItemDecorationHorizontalCardMargin(Context context, int leftDp, int rightDp) {
    // The cast truncates, so 8 dp at density 2.75 gives 22 px.
    this.marginLeft  = (int) convertDpToPx(context, leftDp);
    this.marginRight = (int) convertDpToPx(context, rightDp);
  }

  public float convertDpToPx(Context context, float dp) {
    return dp * context.getResources().getDisplayMetrics().density;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                             @NonNull RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    // если задан левый отступ
    if(marginLeft != EXCLUDE) {
      // если это первый элемент у RecyclerView
      if (parent.getChildAdapterPosition(view) == 0) {
        // Only the view at adapter position 0 gets the left margin.
        outRect.left = marginLeft;
      }
    }

    // если задан правый отступ
    if(marginRight != EXCLUDE) {
      // если это последний элемент у RecyclerView
      if(parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
        // The last position is state.getItemCount() - 1. With one item, both margins land on the
        // same view.
        outRect.right = marginRight;
      }
    }

  }
}
