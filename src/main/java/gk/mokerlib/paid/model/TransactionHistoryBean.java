/*
 * Gson fills one order row of the order history reply; amount, payment status and creation time
 * stay as the server's text, with no parsing or formatting here.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order of the user. id is the paging cursor of the order history.
 */
public class TransactionHistoryBean {

    /**
     * An int, unlike the text orderId; a reply without the key leaves it 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("package_title")
    @Expose
    private String packageTitle;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("payment_status")
    @Expose
    private String paymentStatus;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public int getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getAmount() {
        return amount;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
