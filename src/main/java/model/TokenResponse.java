package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the get-token response: the token the payment gateway calls are made with.
 */
public class TokenResponse {
    @Expose
    @SerializedName("access_token")
    public String accessToken;
    @Expose
    @SerializedName("token_type")
    public String tokenType;
    @Expose
    @SerializedName("expires_in")
    public long expiresIn;
}
