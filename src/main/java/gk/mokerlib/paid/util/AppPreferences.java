package gk.mokerlib.paid.util;

import android.content.Context;

/**
 * Flags and url prefixes of the paid module. A PDF opens inside the document viewer prefix and
 * downloads from its own address unless a download prefix is stored.
 */
public class AppPreferences {

    private static final String KEY_URL_PDF_OPEN = "url_pdf_open";
    private static final String KEY_URL_PDF_DOWNLOAD = "url_pdf_download";
    private static final String DEFAULT_URL_PDF_OPEN = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPrefUtil.setBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return SharedPrefUtil.getBoolean(context, key);
    }

    public static String getUrlPdfOpen(Context context) {
        return SharedPrefUtil.getPreferences(context).getString(KEY_URL_PDF_OPEN, DEFAULT_URL_PDF_OPEN);
    }

    public static String getUrlPdfDownload(Context context) {
        return SharedPrefUtil.getPreferences(context).getString(KEY_URL_PDF_DOWNLOAD, "");
    }
}
