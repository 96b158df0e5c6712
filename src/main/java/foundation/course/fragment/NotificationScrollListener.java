/*
 * Passes the vertical scroll direction to the fragment's slide listener. A positive dy calls
 * onSlideDown, and a dy of zero or below calls onSlideUp. A call with dy 0, such as after a layout
 * pass, therefore counts as sliding up.
 */
package foundation.course.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.util.AppListener;

public final class NotificationScrollListener extends RecyclerView.OnScrollListener {
    public final NotificationFragment fragment;

    public NotificationScrollListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            // The listener is read on each event because onDetach sets it to null.
            AppListener.SlideListener listener = fragment.slideListener;
            if (listener != null) {
                listener.onSlideDown();
            }
        } else {
            AppListener.SlideListener listener = fragment.slideListener;
            if (listener != null) {
                listener.onSlideUp();
            }
        }
    }
}
