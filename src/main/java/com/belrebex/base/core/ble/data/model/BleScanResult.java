package com.belrebex.base.core.ble.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One batch of a device scan: code 0 means the scan is working, devices holds the devices found
 * in this batch, and complete marks the last batch of the scan.
 */
public class BleScanResult {
    public int code;
    public List<BleDevice> devices = new ArrayList<>();
    public boolean complete;
}
