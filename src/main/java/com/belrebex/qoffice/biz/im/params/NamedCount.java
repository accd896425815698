/*
 * Pairs an account name, stored as name, with a count, stored as size.
 */
package com.belrebex.qoffice.biz.im.params;

public class NamedCount {
    public String name;
    public int size;

    public NamedCount(String accountName, int count) {
        this.name = accountName;
        this.size = count;
    }
}
