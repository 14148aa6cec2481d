/*
 * Holds one address-book contact for the contact picker: a display name, a phone number, a sort
 * key shown as the section title, and a checked flag that list code flips and reads back.
 */
package com.fentadex.logistics.common.ui;

/**
 * 通讯录中的联系人
 */
public class ContactItem {

    private String name;
    private String number;
    private String sortKey;
    /**
     * Starts false, and only the setter changes it, so a new item is unselected until list code
     * marks it.
     */
    private boolean checked = false;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

}
