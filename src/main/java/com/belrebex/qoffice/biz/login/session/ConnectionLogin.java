package com.belrebex.qoffice.biz.login.session;

import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.base.net.aace.callback.ConnectionCallback;
import com.belrebex.protocol.imlogin.IMLoginClient;
import com.belrebex.protocol.imlogin.LoginStruct;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.router.model.EventLogout;
import com.belrebex.uban.ServerConfig;

import app.core.common.util.AppGlobals;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the server connection of a logged-in user logged in (registered by YbApplication with
 * {@code AaceManager.addConnection}): each new connection (a start with a saved session, any
 * reconnect) logs in with the stored uid and login token through the IM login the password login
 * makes; a token the server refuses ends the session (the forced logout, EventLogout). A connection
 * that drops while a user is logged in is opened again, retrying until the server answers.
 */
public class ConnectionLogin implements ConnectionCallback {

    private static final int TIMEOUT = 10 * 1000;

    private static final ConnectionLogin INSTANCE = new ConnectionLogin();

    private final AtomicBoolean reconnecting = new AtomicBoolean();

    /** The one listener of the process (the connection is the process's one). */
    public static ConnectionLogin get() {
        return INSTANCE;
    }

    @Override
    public boolean onConnected() {
        AccountManager account = AccountManager.getInstance();
        if (!account.isLoggedIn()) {
            return true;
        }
        LoginResultHolder message = new LoginResultHolder();
        int ret = IMLoginClient.get().uidTokenLogin(account.getUid(), account.getLoginToken(), "2.0.0",
                ServerConfig.cloudType, -1, AppGlobals.getDeviceDescription(YbApplication.getInstance()),
                new LoginStruct(), message, TIMEOUT, false);
        if (ret > 0) {
            // The server refused the token (the transport's own failures are negative).
            account.forceLogout(false);
            EventLogout logout = new EventLogout();
            logout.errorMsg = message.getValue();
            EventBus.getDefault().postSticky(logout);
        }
        return ret == 0;
    }

    @Override
    public void onDisconnected() {
        if (!AccountManager.getInstance().isLoggedIn() || reconnecting.getAndSet(true)) {
            return;
        }
        new Thread(() -> {
            try {
                for (int i = 1; AccountManager.getInstance().isLoggedIn()
                        && !ConnectHolder.getInstance().isConnected(); i++) {
                    AaceManager.getInstance().reconnect();
                    Thread.sleep(Math.min(i * 2000L, ConnectHolder.getTimeout() * 3L));
                }
            } catch (InterruptedException ignored) {
            } finally {
                reconnecting.set(false);
            }
        }, "reconnect").start();
    }
}
