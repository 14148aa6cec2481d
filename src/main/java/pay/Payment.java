/*
 * Nested alias of pay.result.PayResultHandler that adds nothing.
 */
package pay;

/**
 * Payment entry points of the web shop: the UnionPay result handling.
 */
public class Payment {

    public static class PayResultHandler extends pay.result.PayResultHandler {
    }
}
