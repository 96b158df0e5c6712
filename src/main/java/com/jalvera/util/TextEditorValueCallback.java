/*
 * Forwards each value a WebView delivers, cast to String, to ETTextEditor.forwardSelectedText.
 */
package com.jalvera.util;

import android.webkit.ValueCallback;

public final class TextEditorValueCallback implements ValueCallback{
    @Override
    public final void onReceiveValue(Object value) {
        ETTextEditor.forwardSelectedText((String) value);
    }
}
