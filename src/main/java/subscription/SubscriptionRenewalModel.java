package subscription;

import java.io.Serializable;

/**
 * Gson model for "subscription_renewal_box" of the plan payload. No caller reads its fields.
 */
public class SubscriptionRenewalModel implements Serializable {
}
