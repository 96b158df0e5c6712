package com.study.util.slider;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns the card slider by itself: every rotation time it scrolls from the card on screen to the
 * next one and, after the last one, back to the first.
 */
public class HorizontalCardScrollHolder {

  private final RecyclerView recyclerView;
  private final Runnable scrollTask = this::scrollToNext;
  private long delayMillis;
  private int itemCount;

  public HorizontalCardScrollHolder(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  /**
   * rotationTime is in seconds. A new call replaces the running rotation; a time of 0 or less, or
   * fewer than two cards, stops it.
   */
  public void setAutoScroll(float rotationTime, int itemCount) {
    recyclerView.removeCallbacks(scrollTask);
    this.delayMillis = (long) (rotationTime * 1000);
    this.itemCount = itemCount;
    if (delayMillis > 0 && itemCount > 1) {
      recyclerView.postDelayed(scrollTask, delayMillis);
    }
  }

  private void scrollToNext() {
    int current = 0;
    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
      current = Math.max(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(), 0);
    }
    recyclerView.smoothScrollToPosition((current + 1) % itemCount);
    recyclerView.postDelayed(scrollTask, delayMillis);
  }
}
