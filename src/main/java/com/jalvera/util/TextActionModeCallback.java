/*
 * Supplies the custom menu shown when article text is selected in note mode, handing the chosen
 * text to a selection callback. The constructor stores the activity, the text view and the
 * callback. onCreateActionMode builds the menu. onActionItemClicked reads the selection from the
 * text view and passes it on as a copy or a new point.
 */
package com.jalvera.util;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalvera.R;
import com.jalvera.listeners.EditorialCallback;

/**
 * The selection menu of an article's text in note mode: "Copy" and "Add Point" in place of the
 * system items. Each hands the selected text to the selection callback and closes the menu.
 */
public class TextActionModeCallback implements ActionMode.Callback {

    private final Activity activity;
    private final TextView textView;
    private final EditorialCallback.SelectionCallback selectionCallback;

    public TextActionModeCallback(Activity activity, TextView textView, EditorialCallback.SelectionCallback selectionCallback) {
        this.activity = activity;
        this.textView = textView;
        this.selectionCallback = selectionCallback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Removing the system items first leaves only the two entries added below.
        menu.clear();
        menu.add(Menu.NONE, R.id.custom_copy, 0, "Copy");
        menu.add(Menu.NONE, R.id.custom_add, 1, "Add Point");
        if (selectionCallback != null) {
            selectionCallback.onCreateActionMode(mode);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        final int id = item.getItemId();
        // Any other item is reported as unhandled, so nothing is read or closed for it.
        if (id != R.id.custom_copy && id != R.id.custom_add) {
            return false;
        }
        // The selection is read before mode.finish() closes the menu.
        CharSequence selectedText = ETTextEditor.getSelectedText(textView);
        if (selectionCallback != null) {
            if (id == R.id.custom_copy) {
                selectionCallback.onCopyClick(selectedText);
            } else {
                selectionCallback.onAddPointClick(selectedText);
            }
        }
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
