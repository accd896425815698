/*
 * Value object for one Wi-Fi network entry, holding name, hardware address, capabilities text and
 * signal strength. The constructor normalizes the name, and the remaining fields are set
 * afterwards through setters.
 */
package com.belrebex.core.common.jsbridge.model;

public class WifiInfoVo {
    private String capabilities;
    private String mac;
    /**
     * Stays 0 until setSignalStrength is called.
     */
    private int signalStrength;
    private String ssid;

    public WifiInfoVo(String ssid, String mac) {
        // Removes every double-quote character, so an input of "Home" in quotes becomes Home. A
        // null ssid throws NullPointerException here. setSsid stores its argument without this
        // stripping.
        this.ssid = ssid.replaceAll("\"", "");
        this.mac = mac;
    }

    public String getCapabilities() {
        return this.capabilities;
    }

    public String getMac() {
        return this.mac;
    }

    public int getSignalStrength() {
        return this.signalStrength;
    }

    public String getSsid() {
        return this.ssid;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
