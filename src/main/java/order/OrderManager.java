/*
 * Static slots that pass pending payments between screens. Each setter replaces its slot and null
 * empties it; the slots live as long as the process.
 */
package order;

import model.PayOrder;

/**
 * Hands the pending payment from the screen that starts the pay flow to PayActivity and
 * PayConfirmActivity, one slot per order kind (the "pay_type" extra: 1 deposit guarantee,
 * 2 GPS, 3 insurance), and keeps the account balance last loaded (fen).
 */
public class OrderManager {
    private static PayOrder warrantOrder;
    private static PayOrder gpsOrder;
    private static PayOrder insuranceOrder;
    /**
     * A boxed Long, so null can mean not loaded yet, as distinct from a balance of 0.
     */
    private static Long balance;

    public static PayOrder getWarrantOrder() {
        return warrantOrder;
    }

    public static void setWarrantOrder(PayOrder order) {
        warrantOrder = order;
    }

    public static PayOrder getGpsOrder() {
        return gpsOrder;
    }

    public static void setGpsOrder(PayOrder order) {
        gpsOrder = order;
    }

    public static PayOrder getInsuranceOrder() {
        return insuranceOrder;
    }

    public static void setInsuranceOrder(PayOrder order) {
        insuranceOrder = order;
    }

    /** The balance last loaded from the server, in fen; null before the first load. */
    public static Long getBalance() {
        return balance;
    }

    public static void setBalance(Long value) {
        balance = value;
    }

    /** Drops every pending order. */
    public static void clear() {
        // Leaves the balance as it was.
        warrantOrder = null;
        gpsOrder = null;
        insuranceOrder = null;
    }
}
