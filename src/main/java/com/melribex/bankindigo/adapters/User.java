/*
 * Holds a contact's name, phone and status.
 */
package com.melribex.bankindigo.adapters;

/**
 * A phone contact offered as a transfer recipient.
 */
public class User {

    private String name;
    private String phone;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * status has a getter but no setter here.
     */
    public String getStatus() {
        return status;
    }
}
