/*
 * Handles a tap on a notification row. It parses the item's JSON data with the notification
 * utility and passes the result to SupportUtil.handleNotification. For an unread item it then
 * reports the click by id, marks the item read and refreshes the list so the card shows the read
 * colour.
 */
package app.notification;

import android.view.View;

import foundation.course.AppApplication;
import foundation.course.util.SupportUtil;

public final class NotificationClickListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    public final int position;

    public NotificationClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SupportUtil.handleNotification(AppApplication.instance.getConfigNotificationManager().getConfigNotificationUtil().getNotificationData(this.adapter.items.get(this.position).getJsonData()));
        // Once an item is marked read, further taps still handle the notification but no longer
        // report the click.
        if(!this.adapter.items.get(this.position).isRead()) {
            AppApplication.instance.getConfigNotificationManager().getConfigNotificationUtil().handleNotificationClick(this.adapter.items.get(this.position).getId());
            this.adapter.items.get(this.position).setRead(true);
            this.adapter.notifyDataSetChanged();
        }

    }
}
