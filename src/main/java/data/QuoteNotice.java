package data;

/**
 * The quote notices the driver has not seen yet (the new-tip of the quote goods screen).
 * Kept by model.AppConfig.
 */
public class QuoteNotice {
    private int unreadCount;

    public QuoteNotice(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
