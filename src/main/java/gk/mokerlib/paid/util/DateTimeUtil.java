package gk.mokerlib.paid.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the server form "yyyy-MM-dd HH:mm:ss" and in the form shown, e.g. "05 Mar 2024".
 */
public class DateTimeUtil {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_FORMAT = "dd MMM yyyy";

    public static String getDateTime() {
        return new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).format(new Date());
    }

    /**
     * A null, empty or unparsable value is returned as given.
     */
    public static String convertServerDateTime(String serverDateTime) {
        if (SupportUtil.isEmptyOrNull(serverDateTime)) {
            return serverDateTime;
        }
        try {
            Date date = new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).parse(serverDateTime);
            return new SimpleDateFormat(DISPLAY_FORMAT, Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return serverDateTime;
        }
    }
}
