/*
 * Supplies a value on demand; CashDesk uses it to give PaymentApi the current ApiUrls.
 */
package app.evrolix;

public interface ValueProvider<T> {
    T get();
}
