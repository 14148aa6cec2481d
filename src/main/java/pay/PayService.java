/*
 * Static single slot; each call replaces the request held before, and null empties it.
 */
package pay;

import bean.AssignedPayRequest;

/**
 * Holds the payment request that the next pay screen works on.
 */
public class PayService {

    private static AssignedPayRequest pendingRequest;

    public static void setPendingRequest(AssignedPayRequest request) {
        pendingRequest = request;
    }
}
