package com.belrebex.qoffice.biz.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.protocol.imlogin.GuardDevice;

import java.util.List;

/**
 * Rows of the guard device list: the device name (the IMEI when it has none) over the IMEI. The
 * adapter reads the caller's list directly, so the caller fills it and calls notifyDataSetChanged.
 */
public class GuardDeviceAdapter extends BaseAdapter {

    private final Context context;
    private final List<GuardDevice> devices;

    public GuardDeviceAdapter(Context context, List<GuardDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public GuardDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.guard_device_item, parent, false);
        }
        GuardDevice device = getItem(position);
        TextView nameTv = convertView.findViewById(R.id.guard_device_name);
        TextView imeiTv = convertView.findViewById(R.id.guard_device_imei);
        nameTv.setText(TextUtils.isEmpty(device.getDeviceName()) ? device.getImei() : device.getDeviceName());
        imeiTv.setText(device.getImei());
        return convertView;
    }
}
