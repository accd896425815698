/*
 * Event carrying a uid and a deletion flag. The uid is null until setUid is called.
 */
package com.belrebex.core.eventbus;

public class EventUserInfoChange {
    public boolean isDel = false;
    private String uid;

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
