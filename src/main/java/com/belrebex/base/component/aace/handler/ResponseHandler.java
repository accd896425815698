package com.belrebex.base.component.aace.handler;

import com.belrebex.base.component.aace.model.Event;
import com.belrebex.base.component.aace.model.RequestNode;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.net.aace.AaceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The requests waiting for a reply, keyed by (requestId, appId, attachment): the reader thread
 * hands every reply (packet type 1) to {@link #handleResponse}, and {@link #run()}, scheduled every
 * 1000 ms, expires the requests past their deadline. Each request is answered once: whoever
 * removes its node from the table answers it. Thread-safe.
 */
public class ResponseHandler implements Runnable {

    /** Transport code: no reply before the timeout. */
    private static final int RET_TIMEOUT = -90001;

    /** (requestId, appId, attachment); the strings may be null. */
    private static final class Key {
        final long requestId;
        final String appId;
        final String attachment;

        Key(long requestId, String appId, String attachment) {
            this.requestId = requestId;
            this.appId = appId;
            this.attachment = attachment;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key k = (Key) o;
            return requestId == k.requestId && Objects.equals(appId, k.appId)
                    && Objects.equals(attachment, k.attachment);
        }

        @Override
        public int hashCode() {
            return Objects.hash(requestId, appId, attachment);
        }
    }

    private final Map<Key, RequestNode> pending = new HashMap<>();

    /**
     * @param manager the owning manager; replies come in through {@link #handleResponse}, so it is
     *                not kept
     */
    public ResponseHandler(AaceManager manager) {
    }

    /**
     * Adds an asynchronous request answered through {@code cb}.
     *
     * @return false when (requestId, appId, attachment) is already pending
     */
    public boolean addRequest(long requestId, String appId, String attachment, RequestCallback cb,
                              int timeout) {
        return add(new RequestNode(requestId, appId, attachment, cb, timeout));
    }

    /**
     * Adds a synchronous request: its reply is written into {@code preset} and {@code event} is
     * broadcast.
     *
     * @return false when (requestId, appId, device) is already pending
     */
    public boolean addSyncRequest(long requestId, String appId, String device, Event event,
                                  ResponseNode preset, int timeout) {
        return add(new RequestNode(requestId, appId, device, event, preset, timeout));
    }

    /** Removes a pending request and returns it, or null when it is not pending. */
    public synchronized RequestNode removeRequest(long requestId, String appId, String device) {
        return pending.remove(new Key(requestId, appId, device));
    }

    /**
     * Answers the request a reply belongs to; a reply that matches none (late, or unknown) is
     * dropped.
     */
    public void handleResponse(long requestId, String appId, String attachment, byte[] body) {
        RequestNode node = removeRequest(requestId, appId, attachment);
        if (node == null) {
            return;
        }
        RequestCallback cb = node.getCallback();
        if (cb != null) {
            node.setResponse(new ResponseNode(0, body));
            process(cb, node.getResponse());
            return;
        }
        // Past its deadline the waiter has given up or is about to, with the preset -90001: the
        // preset node is left alone so it does not change after syncRequest returned it.
        if (node.isExpired(System.currentTimeMillis())) {
            return;
        }
        Event event = node.getEvent();
        event.lock();
        try {
            node.getResponse().setRetcode(0);
            node.getResponse().setRspdata(body);
            event.broadcast();
        } finally {
            event.unlock();
        }
    }

    /**
     * Expires the requests past their deadline: an asynchronous one gets -90001 through its
     * callback; a synchronous one is only removed, its waiter returns the preset -90001 itself.
     */
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        List<RequestNode> expired = new ArrayList<>();
        synchronized (this) {
            Iterator<RequestNode> it = pending.values().iterator();
            while (it.hasNext()) {
                RequestNode node = it.next();
                if (node.isExpired(now)) {
                    it.remove();
                    expired.add(node);
                }
            }
        }
        // Callbacks run outside the lock, so they may send new requests.
        for (RequestNode node : expired) {
            if (node.getCallback() != null) {
                node.setResponse(new ResponseNode(RET_TIMEOUT));
                process(node.getCallback(), node.getResponse());
            }
        }
    }

    private synchronized boolean add(RequestNode node) {
        Key key = new Key(node.getRequestId(), node.getAppId(), node.getAttachment());
        if (pending.containsKey(key)) {
            return false;
        }
        pending.put(key, node);
        return true;
    }

    private static void process(RequestCallback cb, ResponseNode response) {
        try {
            cb.__process(response);
        } catch (Throwable e) {
            LogUtils.e("ResponseHandler", "callback failed", e);
        }
    }
}
