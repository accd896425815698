package com.belrebex.protocol.imlogin;

/**
 * A guard (trusted) device of the account, as the IM login service lists it: the device's IMEI,
 * which identifies it, and the name it is shown under.
 */
public class GuardDevice {
    private String imei;
    private String deviceName;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
