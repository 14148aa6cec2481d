/*
 * Serializable invoice details: header, amount, postal address, phone and addressee, all stored as
 * Strings. The class has only getters, so values are fixed at construction. The no-argument
 * constructor leaves all five null.
 */
package app.etc.model;

import java.io.Serializable;

public class Invoice implements Serializable {
    /**
     * The argument order puts amount second, between invoiceHeader and postAddress. All five are
     * Strings, so the compiler cannot catch a swapped pair.
     */
    public Invoice(String invoiceHeader,String amount, String postAddress, String phone, String addressee ) {
        this.invoiceHeader = invoiceHeader;
        this.amount = amount;
        this.postAddress = postAddress;
        this.phone = phone;
        this.addressee = addressee;
    }

    public Invoice() {


    }

    private static final long serialVersionUID = 2070400113513556034L;
    private String invoiceHeader;
    private String amount;

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public String getAmount() {
        return amount;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddressee() {
        return addressee;
    }

    private String  postAddress;
    private String phone;
    private String addressee;

    @Override
    public String toString() {
        // Joins header, address, phone and addressee as '&'-separated pairs. Amount is not
        // included in this text, so code that needs it must read getAmount.
        StringBuilder builder = new StringBuilder();
        builder.append("invoiceHeader=");
        builder.append(invoiceHeader);

        builder.append("&postAddress=");
        builder.append(postAddress);

        builder.append("&phone=");
        builder.append(phone);

        builder.append("&addressee=");
        builder.append(addressee);

        return builder.toString();
    }

}
