package com.belrebex.protocol.contacts;

/**
 * Per-organization settings returned with the contacts sync: whether message encryption is on and
 * which portal tab opens first.
 */
public class OrgConfVo {
    private boolean msgEncryptOpen;
    private int startTab;

    public boolean getMsgEncryptOpen() {
        return msgEncryptOpen;
    }

    public int getStartTab() {
        return startTab;
    }

    public void setMsgEncryptOpen(boolean msgEncryptOpen) {
        this.msgEncryptOpen = msgEncryptOpen;
    }

    public void setStartTab(int startTab) {
        this.startTab = startTab;
    }
}
