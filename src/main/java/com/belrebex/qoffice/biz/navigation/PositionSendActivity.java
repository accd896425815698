package com.belrebex.qoffice.biz.navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Screen for sending a place: it takes the device's last known position, lets the user name the
 * place and describe its address, and "发送" returns RESULT_OK with "latitude", "longitude",
 * "title", "address" and "path" (empty: no map snapshot is made) extras.
 */
public class PositionSendActivity extends Activity {

    private static final int MENU_SEND = 1;

    private Location location;
    private EditText titleView;
    private EditText addressView;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PositionSendActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发送位置");
        location = lastKnownLocation();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView positionView = new TextView(this);
        positionView.setText(location == null ? "无法获取当前位置"
                : String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude()));
        titleView = new EditText(this);
        titleView.setHint("地点名称");
        addressView = new EditText(this);
        addressView.setHint("详细地址");
        root.addView(positionView);
        root.addView(titleView);
        root.addView(addressView);
        setContentView(root);
    }

    private Location lastKnownLocation() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location candidate = manager.getLastKnownLocation(provider);
            if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
                best = candidate;
            }
        }
        return best;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SEND, 0, "发送").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            if (location == null) {
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
            String title = titleView.getText().toString().trim();
            String address = addressView.getText().toString().trim();
            Intent data = new Intent();
            data.putExtra("latitude", location.getLatitude());
            data.putExtra("longitude", location.getLongitude());
            data.putExtra("title", TextUtils.isEmpty(title) ? address : title);
            data.putExtra("address", address);
            data.putExtra("path", "");
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
