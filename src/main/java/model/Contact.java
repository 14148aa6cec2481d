/*
 * Immutable name and phone pair; the constructor checks neither value.
 */
package model;

/** A contact to notify about a top-up: name and mobile number. */
public class Contact {
    private final String name;
    private final String phone;

    public Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
