/*
 * Write-only request body; any field left unset stays 0.
 */
package network;

/**
 * Body of a paged info list request (the service box's jewelbox list): the newest update time the
 * client already holds (before), the paging anchor (after) and how many items to return (count).
 */
public class InfoListRequest {
    private long before;
    private long after;
    private int count;

    public void setBefore(long before) {
        this.before = before;
    }

    public void setAfter(long after) {
        this.after = after;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
