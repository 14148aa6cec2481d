/*
 * Read-only accessors for a contact's company, person, telephone and update time.
 */
package contact;

public interface ContactInfo {

    String getCompanyName();

    String getContactName();

    String getTelephone();

    long getUpdateTime();

}
