package gk.mokerlib.paid.activity;

/**
 * Feedback about an order: the bug report form sent with the order id ("cat_id") and its payment
 * status ("Title").
 */
public class PaymentFeedbackActivity extends BugReportActivity {
}
