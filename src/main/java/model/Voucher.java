/*
 * Mutable holder; amount is 0 until set.
 */
package model;

/** A fuel voucher of the user: worth amount (fen) off a fill-up of at least that much. */
public class Voucher {
    public long amount;
}
