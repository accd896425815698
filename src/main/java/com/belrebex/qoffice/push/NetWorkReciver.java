package com.belrebex.qoffice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.qoffice.biz.login.session.AccountManager;

/**
 * Registered by YbApplication for connectivity changes: when the network comes back while a user
 * is logged in and the server connection is down, the connection is opened again on the
 * transport's write thread (which logs it in, {@link com.belrebex.qoffice.biz.login.session.ConnectionLogin}).
 */
public class NetWorkReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context) && AccountManager.getInstance().isLoggedIn()
                && !ConnectHolder.getInstance().isConnected()) {
            AaceManager.getInstance().reconnect();
        }
    }
}
