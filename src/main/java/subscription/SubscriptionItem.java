package subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of get-user-transactions. The transient fields are filled by SubscriptionListCallback
 * from the dates it parses.
 */
public class SubscriptionItem implements Serializable {
    @Expose
    @SerializedName("purchase_date")
    public String purchaseDate;
    @Expose
    @SerializedName("expire_date")
    public String expireDate;

    public transient Date createdAt;
    public transient String createdAtText;
    public transient String endDateText;
}
