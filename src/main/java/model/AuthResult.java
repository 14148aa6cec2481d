/*
 * Gson-filled reply that maps the JSON keys isRegister and isAuthenticate to readable names. Keys
 * missing from the reply leave 0 and false.
 */
package model;

import com.google.gson.annotations.SerializedName;

/** The server's answer on whether a phone number belongs to a registered, authenticated user. */
public class AuthResult {
    @SerializedName("userId")
    private long userId;
    @SerializedName("isRegister")
    private boolean registered;
    @SerializedName("isAuthenticate")
    private boolean authenticated;

    public long getUserId() {
        return userId;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
