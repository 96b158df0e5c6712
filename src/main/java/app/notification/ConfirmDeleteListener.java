/*
 * Asks for confirmation before a notification is deleted. OK passes the adapter and the captured
 * position to DeleteConfirmListener, and Cancel only closes the dialog.
 */
package app.notification;

import android.app.AlertDialog;
import android.view.View;

public final class ConfirmDeleteListener implements View.OnClickListener {
    public final NotificationAdapter adapter;
    /**
     * The position is fixed when onBindViewHolder creates this listener. OK deletes whatever item
     * is at that index when the user confirms.
     */
    public final int position;

    public ConfirmDeleteListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context, 2132017484);
        builder.setTitle("Are you Sure");
        builder.setMessage("Do you to want delete it ?");
        builder.setPositiveButton("OK", new DeleteConfirmListener(this.adapter, this.position));
        builder.setNegativeButton("Cancel", new DialogDismissListener());
        builder.show();
    }
}
