/*
 * Groups a platform account and a customer record into one mutable holder. Neither is validated,
 * and each stays null until its setter is called.
 */
package app.etc.model;

public class AuthBundle {

    private PlatformAccount authInfo;
    private CustomerInfo customerInfo;

    public PlatformAccount getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(PlatformAccount authInfo) {
        this.authInfo = authInfo;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }
}
