package com.belrebex.base.net.aace.worker;

import com.belrebex.base.component.aace.handler.ResponseListener;
import com.belrebex.base.net.aace.AaceManager;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The pushes waiting for their listener: {@code PushHandler.handle} adds one entry per registered
 * listener (reader thread), the push thread takes them one by one. {@code AaceManager} clears it
 * when the connection goes away. Unbounded and thread-safe.
 */
public class MessageQueue {

    /** One push for one listener. */
    public static final class Message {
        private final ResponseListener listener;
        private final String appId;
        private final String attachment;
        private final byte[] body;

        Message(ResponseListener listener, String appId, String attachment, byte[] body) {
            this.listener = listener;
            this.appId = appId;
            this.attachment = attachment;
            this.body = body;
        }

        public ResponseListener getListener() {
            return listener;
        }

        public String getAppId() {
            return appId;
        }

        public String getAttachment() {
            return attachment;
        }

        public byte[] getBody() {
            return body;
        }
    }

    private final LinkedBlockingQueue<Message> queue = new LinkedBlockingQueue<>();

    /**
     * @param manager the owning manager; not kept
     */
    public MessageQueue(AaceManager manager) {
    }

    /** Queues a push for {@code listener}. */
    public void add(ResponseListener listener, String appId, String attachment, byte[] body) {
        queue.add(new Message(listener, appId, attachment, body));
    }

    /** Waits for the next push and removes it from the queue. */
    public Message take() throws InterruptedException {
        return queue.take();
    }

    /** Drops every queued push. */
    public void clear() {
        queue.clear();
    }
}
