package com.belrebex.base.component.aace.handler;

import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.net.aace.ConnectHolder;

/**
 * Idle check of the long connection, scheduled every {@code ConnectHolder.getTimeout()} ms: a
 * connection that has read nothing for more than three timeouts (status 2) is closed, so the
 * next send reconnects; its listeners hear of it (the connection of a logged-in user is opened
 * again at once, so that pushes keep arriving).
 */
public class ReceiveHandler implements Runnable {

    @Override
    public void run() {
        if (ConnectHolder.getInstance().getConnectStatus() == 2) {
            LogUtils.i("ReceiveHandler", "connection idle, shutting it down");
            ConnectHolder.getInstance().closeSocket(ConnectHolder.getInstance().waitChannel());
        }
    }
}
