/*
 * Mutable account record with name, id, avatar URL, display name, email and openId. Unlike several
 * other model classes, it does not implement Serializable.
 */
package app.etc.model;

public class PlatformAccount {
    private String accountName;
    private String accountId;
    private String avatarUrl;
    private String displayName;
    private String email;
    private String openId;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * displayName is initialised from accountId, not accountName, so it holds the id until
     * setDisplayName is called. avatarUrl and email start null.
     */
    public PlatformAccount(String accountName, String accountId, String openId) {
        this.accountName = accountName;
        this.accountId = accountId;
        this.displayName = accountId;
        this.openId = openId;
    }

    /**
     * Same as the three-argument form, but openId stays null. openId has no setter, so an account
     * built here cannot gain one later.
     */
    public PlatformAccount(String accountName, String accountId){
        this.accountName = accountName;
        this.accountId = accountId;
        this.displayName = accountId;
    }
}
