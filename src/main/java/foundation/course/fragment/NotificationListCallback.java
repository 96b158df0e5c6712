/*
 * Turns the NotificationDataEntity list delivered by the notification service into
 * NotificationItems in the fragment's list. It then redraws the adapter and shows or hides the
 * empty view.
 */
package foundation.course.fragment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.BooksSdk;
import com.dordalor.model.NotificationItem;
import com.config.util.ConfigNetworkCallback;
import com.notification.NotificationDataEntity;

import foundation.course.AppApplication;

import java.util.List;

public final class NotificationListCallback implements ConfigNetworkCallback {
    public final NotificationFragment fragment;

    public NotificationListCallback(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object data) {
        // Expects a non-null List of NotificationDataEntity; the cast and toString would throw on
        // anything else.
        List list = (List) data;
        NotificationFragment fragment = this.fragment;
        Log.d("onSuccess", list.toString());
        // The list is cleared even when the reply is empty, so an empty reply empties the screen.
        fragment.notifications.clear();
        if (!list.isEmpty()) {
            for (NotificationDataEntity entity : (List<NotificationDataEntity>) list) {
                NotificationItem item = new NotificationItem();
                item.setId(entity.getId());
                item.setTitle(entity.getTitle());
                item.setJsonData(entity.getJson_data());
                // An is_read value of 1 marks the item read; any other value leaves it unread.
                boolean read = entity.is_read() == 1;
                item.setRead(read);
                // The updated_at value is converted to a date through the SDK database object's
                // getDate.
                item.setUpdatedAt(BooksSdk.getInstance(AppApplication.instance).getDBObject().getDate(entity.getUpdated_at()));
                fragment.notifications.add(item);
            }
        }
        RecyclerView.Adapter adapter = fragment.adapter;
        // adapter is only set in onCreateView, so a reply before then fills the list without
        // redrawing it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The empty view is shown or hidden here to match the list, and only once the
            // adapter exists.
            if (fragment.notifications.size() == 0) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyView.setVisibility(View.GONE);
            }
        }

    }
}
