package com.belrebex.qoffice.biz.openaccount.model;

/**
 * An open (official) account a user can follow: its id, name and logo.
 */
public class OpenAccountVo {
    public long id;
    public String name;
    public String logo;
}
