/*
 * Holds a single lock time value as a string, with a plain getter and setter.
 */
package com.belrebex.qoffice.biz.contacts.data.model;

public class ExtValueMode {
    private String lockTime;

    public String getLockTime() {
        return lockTime;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }
}
