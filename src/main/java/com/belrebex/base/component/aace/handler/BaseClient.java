package com.belrebex.base.component.aace.handler;

import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.net.aace.AaceManager;

/**
 * Base of the RPC clients (AccountLeftClient, ImCore, ...). A call goes out with the service name as
 * app id and the method name as attachment; the server echoes both in its reply, and that is how
 * the reply is matched ({@link ResponseHandler}).
 */
public class BaseClient {

    /** Transport code: no reply before the timeout. */
    private static final int RET_TIMEOUT = -90001;

    /** Transport code: network unavailable or the write queue refused the packet. */
    private static final int RET_NETWORK = -90002;

    /**
     * Sends {@code body} to {@code service}/{@code method} and waits for the reply.
     *
     * @param retry when true, a call that ends in -90001 or -90002 is made once more
     * @return the reply; its retcode is 0 with the body, or a transport code (-90001, -90002)
     */
    public ResponseNode invoke(String service, String method, byte[] body, int timeoutms,
                               boolean retry) {
        ResponseNode rsp = AaceManager.getInstance().syncRequest(service, method, body, timeoutms,
                false);
        if (retry && (rsp.getRetcode() == RET_TIMEOUT || rsp.getRetcode() == RET_NETWORK)) {
            rsp = AaceManager.getInstance().syncRequest(service, method, body, timeoutms, false);
        }
        return rsp;
    }

    /**
     * Sends {@code body} to {@code service}/{@code method}; the reply, or a transport code, reaches
     * {@code cb} later, exactly once.
     *
     * @param retry not used: a failed send has already been reported to {@code cb} (-90002), so
     *              sending again would answer it twice
     * @return true when the packet was queued
     */
    public boolean asyncCall(String service, String method, byte[] body, RequestCallback cb,
                             int timeoutms, boolean retry) {
        return AaceManager.getInstance().request(service, method, body, cb, timeoutms, false) == 0;
    }
}
