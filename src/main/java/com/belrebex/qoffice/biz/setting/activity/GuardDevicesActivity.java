/*
 * Shows the account's guard devices in a list with a fixed header and footer. onCreate builds the
 * adapter over the guardDevices list. Only when a network is available does it ask the login
 * manager for the devices, with a progress dialog shown while it waits. The callback copies in
 * each device that has a non-empty IMEI and then refreshes the adapter. Both the success and error
 * paths hide the dialog first.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.imlogin.GuardDevice;
import com.belrebex.qoffice.biz.setting.adapter.GuardDeviceAdapter;
import com.belrebex.qoffice.common.AppContext;

import java.util.ArrayList;

public class GuardDevicesActivity extends SwipeBackActivity {

    private ListView deviceListView;
    private GuardDeviceAdapter adapter;

    /**
     * Backing list shared with the adapter. It is filled in place rather than replaced, so the
     * adapter must be notified after each change.
     */
    private ArrayList<GuardDevice> guardDevices = new ArrayList<>();


    private void initViews() {
        deviceListView = findViewById(R.id.device_list_view);

        View headerView = LayoutInflater.from(this).inflate(R.layout.guard_device_list_header, null);
        View footerView = LayoutInflater.from(this).inflate(R.layout.guard_device_list_footer, null);
        deviceListView.addHeaderView(headerView);
        deviceListView.addFooterView(footerView);

    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GuardDevicesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_devices);
        initViews();

        adapter = new GuardDeviceAdapter(this, guardDevices);
        deviceListView.setAdapter(adapter);

        // Without a network no request is sent, so no progress dialog waits for one.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog();
            AppContext.getInstance().getLoginManager().getGuardDevices(new DataCallback2<ArrayList<GuardDevice>>(this) {
                @Override
                public void onDataSuccess(ArrayList<GuardDevice> devices) {
                    hideProgressDialog();
                    // A null or empty result leaves the list unchanged and skips the refresh.
                    // Example: if three devices come back and one has an empty IMEI, two rows are
                    // added.
                    if (devices != null && devices.size() > 0) {
                        for (GuardDevice guardDevice : devices) {
                            if (!TextUtils.isEmpty(guardDevice.getImei())) {
                                guardDevices.add(guardDevice);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    hideProgressDialog();
                    // The dialog is hidden before handing the error to the base callback's own
                    // handling.
                    super.onException(errorCode, errorMsg);
                }
            });
        }

        initBack();
    }
}
