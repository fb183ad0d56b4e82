/*
 * Holds an authorization reply as Gson fills it from JSON: a message, an integer status, a
 * transaction id and a permission list read from the JSON key "permission".
 */
package co.quarofen.livenesscheck;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

final class AuthResponse {
    private String message;
    @SerializedName("permission")
    private ArrayList<String> permissions;
    /**
     * No setter exists, so outside deserialization it keeps its default of 0.
     */
    private int status;
    private String transactionId;

    public AuthResponse() {
    }

    public String getMessage() {
        return this.message;
    }

    public ArrayList<String> getPermissions() {
        return this.permissions;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPermissions(ArrayList<String> permissions) {
        this.permissions = permissions;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
