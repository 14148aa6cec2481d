/*
 * Serializable pair that joins an Invoice with an EtcOrder, both set once in the constructor and
 * exposed read-only. Both member types are Serializable themselves, which Java serialization of
 * the pair requires.
 */
package app.etc.model;

import java.io.Serializable;

public class InvoiceOrder implements Serializable {
    private static final long serialVersionUID = -3329219155928594473L;

    private Invoice invoice;
    private EtcOrder etcOrder;

    public Invoice getInvoice() {

        return invoice;
    }

    public EtcOrder getEtcOrder() {
        return etcOrder;
    }

    public InvoiceOrder(Invoice invoice, EtcOrder etcOrder) {
        this.invoice = invoice;
        this.etcOrder = etcOrder;
    }
}
