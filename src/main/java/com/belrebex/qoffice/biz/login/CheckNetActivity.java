/*
 * Shows two status lines: whether the device has a network, then whether the server connection
 * opens. With no network the server line reads failed at once; otherwise it reads "checking" while
 * a background thread reuses or opens the shared ConnectHolder connection, then posts the result
 * to the UI thread.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * The login help's network check: whether the device has a network, and whether the app's
 * server connection can be opened (tried off the main thread).
 */
public class CheckNetActivity extends AppBaseActivity {

    /**
     * Kept as a field so the background result can update it later.
     */
    private TextView serverView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckNetActivity.class));
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_check_net;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TitleTopBar) findViewById(R.id.check_net_title)).setTitle(R.string.check_net_title);
        boolean network = NetworkUtils.isNetworkAvailable(this);
        ((TextView) findViewById(R.id.check_net_network)).setText(line(R.string.check_net_network, network));
        serverView = findViewById(R.id.check_net_server);
        // No network means a server attempt is pointless, so the server line is marked failed and
        // the thread is never started.
        if (!network) {
            serverView.setText(line(R.string.check_net_server, false));
            return;
        }
        serverView.setText(getString(R.string.check_net_server) + "：" + getString(R.string.check_net_checking));
        new Thread(() -> {
            ConnectHolder holder = ConnectHolder.getInstance();
            // connect() runs only when no connection exists yet.
            boolean connected = holder.isConnected() || holder.connect();
            ThreadUtils.runOnUiThread(() -> {
                // The screen may have closed while connecting; its views are then left alone.
                if (!isFinished()) {
                    serverView.setText(line(R.string.check_net_server, connected));
                }
            });
        }, "check-net").start();
    }

    /**
     * Joins label and verdict with a full-width colon, e.g. label check_net_server with ok false
     * gives its text, "：", then check_net_failed.
     */
    private String line(int label, boolean ok) {
        return getString(label) + "：" + getString(ok ? R.string.check_net_ok : R.string.check_net_failed);
    }
}
