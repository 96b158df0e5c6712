/*
 * Deletes a notification once the user presses OK. Inside a BooksSdk database call, it removes the
 * stored record by id, then the adapter's list entry, then refreshes the list and informs any
 * listener. Exceptions are printed, and the dialog is closed either way.
 */
package app.notification;

import android.content.DialogInterface;

import com.dordalor.BooksSdk;

import foundation.course.AppApplication;

import java.util.concurrent.Callable;

public final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    public final NotificationAdapter adapter;
    public final int position;

    public DeleteConfirmListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            BooksSdk.getInstance().getDBObject().callDBFunction(new Callable() {
                @Override
                public final Object call() throws Exception {
                    // The id must be read before the remove on the next line. After removal, the
                    // same index points at the following item.
                    AppApplication.instance.getConfigNotificationManager().getConfigNotificationUtil().deleteNotification(DeleteConfirmListener.this.adapter.items.get(DeleteConfirmListener.this.position).getId());
                    DeleteConfirmListener.this.adapter.items.remove(DeleteConfirmListener.this.position);
                    // A full refresh rebinds every row, so the positions captured by row listeners
                    // match the shortened list.
                    DeleteConfirmListener.this.adapter.notifyDataSetChanged();
                    if(DeleteConfirmListener.this.adapter.listener != null) {
                        // The listener receives a null view and the index of the removed item.
                        DeleteConfirmListener.this.adapter.listener.onItemClicked(null, DeleteConfirmListener.this.position);
                    }

                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even when the database call throws, because the exception is caught above.
        dialog.dismiss();
    }
}
