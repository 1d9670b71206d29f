/*
 * Holds the session token returned by both login calls, and it is null when the key is absent.
 */
package cn.ixvoza.yabibuy.rest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Token {
    @Expose
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
