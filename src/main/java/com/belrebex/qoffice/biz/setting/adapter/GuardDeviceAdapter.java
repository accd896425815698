package com.belrebex.qoffice.biz.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.common.AppContext;

import java.util.List;

/**
 * Rows of the guard device list: the device name (the IMEI when it has none) over the IMEI, and a
 * delete button that removes the device from the account through the login manager, then from
 * the list. The adapter reads the caller's list directly, so the caller fills it and calls
 * notifyDataSetChanged.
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
        convertView.findViewById(R.id.guard_device_delete).setOnClickListener(v -> delete(device));
        return convertView;
    }

    private void delete(GuardDevice device) {
        AppContext.getInstance().getLoginManager().deleteGuardDevice(device.getImei(), new DataCallback<Void>() {
            @Override
            public void onDataReceived(Void data) {
                devices.remove(device);
                notifyDataSetChanged();
                ToastUtils.show(context, context.getString(R.string.guard_device_deleted));
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                ToastUtils.show(context, errorMessage);
            }
        });
    }
}
