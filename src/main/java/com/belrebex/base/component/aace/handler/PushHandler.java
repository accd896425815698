package com.belrebex.base.component.aace.handler;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.worker.MessageQueue;
import com.belrebex.base.net.aace.worker.SendThread;

import java.util.List;

/**
 * Server pushes (packet type 3): {@link #handle} (reader thread, through
 * {@code AaceManager.handlePush}) queues each push for the listeners registered for its (appId,
 * attachment) in the manager's {@link RequestHandler}; the push thread started by {@link #start()}
 * hands them to the listeners, so a slow listener never holds up the reader.
 */
public class PushHandler {

    private static final int TYPE_PUSH = 3;

    private final AaceManager manager;

    private Thread thread;

    public PushHandler(AaceManager manager) {
        this.manager = manager;
    }

    /**
     * @param packet a whole packet, header and body
     * @return false when the packet cannot be parsed or is not a push (the manager then drops the
     * connection); true otherwise, also for a push nobody listens to (ignored)
     */
    public boolean handle(byte[] packet) {
        SendThread.Header header;
        try {
            header = SendThread.Header.parse(packet);
        } catch (PackException e) {
            return false;
        }
        if (header.getType() != TYPE_PUSH) {
            return false;
        }
        List<ResponseListener> listeners = manager.getRequestHandler()
                .lookup(header.getAppId(), header.getAttachment());
        for (ResponseListener listener : listeners) {
            manager.getMessageQueue().add(listener, header.getAppId(), header.getAttachment(),
                    header.getBody());
        }
        return true;
    }

    /** Starts the push thread, "aace-push" (daemon); later calls do nothing. */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(this::loop, "aace-push");
        thread.setDaemon(true);
        thread.start();
    }

    private void loop() {
        while (true) {
            MessageQueue.Message msg;
            try {
                msg = manager.getMessageQueue().take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                msg.getListener().onResponse(msg.getAppId(), msg.getAttachment(), msg.getBody());
            } catch (Throwable e) {
                LogUtils.e("PushHandler", "listener failed", e);
            }
        }
    }
}
