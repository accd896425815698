package com.belrebex.qoffice.biz.contacts.model;

import java.io.Serializable;

/**
 * A contact of the phone's own address book (name and number), as the contacts service reads it
 * and the search screen lists it.
 */
public class Contacts implements Serializable {
    private String name;
    private String phoneNumber;

    public Contacts() {
    }

    public Contacts(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
