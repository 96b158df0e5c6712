/*
 * Turns on the fragment's refresh spinner. CategoryListCallback posts it to the SwipeRefreshLayout
 * just before it starts a network fetch.
 */
package foundation.course.fragment;

public final class ShowRefreshRunnable implements Runnable {
    public final CategoryListFragment2 fragment;

    public ShowRefreshRunnable(CategoryListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.swipeRefresh.setRefreshing(true);
    }
}
