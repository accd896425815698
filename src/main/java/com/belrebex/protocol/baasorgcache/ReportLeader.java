package com.belrebex.protocol.baasorgcache;

import java.io.Serializable;

/**
 * The person a user reports to in one department, as the org cache service returns it.
 */
public class ReportLeader implements Serializable {
    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
