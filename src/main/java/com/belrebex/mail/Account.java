package com.belrebex.mail;

import android.content.Context;

import java.io.Serializable;
import java.util.UUID;

/**
 * One mail account on this device: its address, its password and the uuid that names its local
 * mail database.
 * Screens receive it as a Serializable extra.
 */
public class Account implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String email;
    private String password = "";
    /** host:port of the incoming (IMAP/POP3) and outgoing (SMTP) servers; empty when not set. */
    private String incomingServer = "";
    private String outgoingServer = "";

    public Account() {
        this.uuid = UUID.randomUUID().toString();
    }

    public Account(String email) {
        this();
        this.email = email;
    }

    public String getUuid() {
        return uuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIncomingServer() {
        return incomingServer;
    }

    public void setIncomingServer(String incomingServer) {
        this.incomingServer = incomingServer;
    }

    public String getOutgoingServer() {
        return outgoingServer;
    }

    public void setOutgoingServer(String outgoingServer) {
        this.outgoingServer = outgoingServer;
    }

    /** The name of this account's local mail database file. */
    public String getDBName() {
        return "mail_" + uuid + ".db";
    }

    /** Deletes this account's local mail database (the mail kept on the device). */
    public void delDBFile(Context context) {
        context.deleteDatabase(getDBName());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Account && uuid.equals(((Account) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
