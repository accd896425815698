/*
 * Holds one Wi-Fi network's SSID, MAC, capabilities and signal strength. The constructor cleans
 * the SSID, while capabilities and strength stay null and 0 until set.
 */
package com.belrebex.minisinglesdk.model;

public class WifiInfoVo  {

   private String capabilities;
   private String mac;
   private int signalStrength;
   private String ssid;

    /**
     * Removes every double quote from the SSID, so "\"Home\"" becomes Home. A null originSsid
     * throws a NullPointerException.
     */
    public WifiInfoVo(String originSsid, String mac){
        this.ssid = originSsid.replaceAll("\"", "");
        this.mac = mac;
    }


    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Stores the value as given, without the quote stripping the constructor does.
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
