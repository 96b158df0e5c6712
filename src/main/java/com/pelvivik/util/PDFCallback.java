package com.pelvivik.util;

import android.app.Activity;
import android.net.Uri;

import com.helper.callback.Response;
import com.pelvivik.model.PDFModel;

public interface PDFCallback {

    /**
     * Shares a PDF the app's own way (for example as a dynamic link); uri is the file's content
     * uri from the file provider.
     */
    interface DynamicShare {
        void onSharePDF(Activity activity, PDFModel model, int shareType, Uri uri, Response.Progress progressListener);
    }

    /**
     * Told when the recently viewed PDFs changed (a PDF opened, its page saved, or deleted).
     */
    interface RecentUpdate {
        void onRecentPdfViewedUpdated();
    }
}
