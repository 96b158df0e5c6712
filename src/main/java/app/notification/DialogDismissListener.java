/*
 * Closes the dialog and changes no data. It serves as the Cancel action of the delete prompt.
 */
package app.notification;

import android.content.DialogInterface;

public final class DialogDismissListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
