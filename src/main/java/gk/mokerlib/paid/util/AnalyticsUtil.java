package gk.mokerlib.paid.util;

/**
 * Usage events of the paid module. Events are only logged; nothing is sent anywhere.
 */
public class AnalyticsUtil {

    public void setCategoryEvent(String id, String title) {
        Logger.d("PaidAnalytics", "category " + id + " : " + title);
    }
}
