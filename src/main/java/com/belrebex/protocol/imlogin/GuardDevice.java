package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A guard (trusted) device of the account, as the IM login service lists it: the device's IMEI,
 * which identifies it, and the name it is shown under.
 *
 * <p>Wire form: a field-count byte (2), then each field as a type descriptor and its value in
 * names() order: imei(3), deviceName(3).
 * Both are required; fields past the second are skipped.
 */
public class GuardDevice implements Packable {
    private String imei;
    private String deviceName;

    /**
     * Field names in wire order; packData, size and unpackData must all keep this same order.
     */
    public static ArrayList<String> names() {
        ArrayList<String> list = new ArrayList<String>(2);

        list.add("imei");
        list.add("deviceName");

        return list;
    }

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

    @Override
    public void packData(ByteWriter __w) {
        __w.writeByte((byte) 2);

        __w.writeByte((byte) 3);
        __w.writeString(imei);

        __w.writeByte((byte) 3);
        __w.writeString(deviceName);
    }

    @Override
    public int size() {
        // Must match packData byte for byte: the count byte, then a descriptor and a value per field.
        int sz = 1;
        sz += 1 + ByteWriter.stringSize(imei);
        sz += 1 + ByteWriter.stringSize(deviceName);
        return sz;
    }

    @Override
    public void unpackData(ByteWriter __r) throws PackException {
        // A record with fewer than 2 fields is rejected; fields past the second are skipped at
        // the end, so a sender may append fields.
        byte __c = __r.readCount();
        if (__c < 2) {
            throw new PackException(3, "PACK_LENGTH_ERROR");
        }

        // field: imei
        if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
            imei = __r.readString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        // field: deviceName
        if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
            deviceName = __r.readString();
        } else {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }

        // Discards trailing fields that this class does not decode.
        for (int i = 2; i < __c; ++i) {
            __r.skipField();
        }
    }
}
