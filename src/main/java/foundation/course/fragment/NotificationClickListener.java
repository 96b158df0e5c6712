/*
 * Handles a click on a notification item. It shows the empty view when the fragment's list is
 * empty. It then calls reload() on each non-null Reloadable registered in
 * AppApplication.callbacks, so the screens that registered there can refresh.
 */
package foundation.course.fragment;

import android.view.View;

import com.helper.callback.Response;

import foundation.course.AppApplication;
import foundation.course.util.Reloadable;

import java.util.ArrayList;

public final class NotificationClickListener implements Response.OnClickListener {
    public final NotificationFragment fragment;

    public NotificationClickListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClicked(View view, Object data) {
        Integer position = (Integer) data;
        if (fragment.notifications.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        ArrayList<Reloadable> callbacks = AppApplication.instance.callbacks;
        if (callbacks.size() > 0) {
            // The size is read once before the loop, so a Reloadable added during a reload() call
            // is not reached in this pass.
            int count = callbacks.size();
            for (int index = 0; index < count; index++) {
                Object item = callbacks.get(index);
                Reloadable reloadable = (Reloadable) item;
                if (reloadable != null) {
                    reloadable.reload();
                }
            }
        }
    }
}
