package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The day as "dd-MM-yyyy", compared with the day stored for the daily plan popup.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date);
    }
}
