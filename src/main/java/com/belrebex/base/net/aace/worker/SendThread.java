package com.belrebex.base.net.aace.worker;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.base.net.aace.crypto.AesCipher;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

/**
 * The receiving side of the connection {@link WriteThread} sends on (the name is the caller's), one
 * daemon thread, "aace-receive". It waits for {@code ConnectHolder.waitChannel()}, reads frames (the
 * layout is in {@link WriteThread}), decrypts flag-1 frames with the session key and dispatches the
 * packets: replies (type 1) to {@code ResponseHandler.handleResponse}, pushes (type 3) to
 * {@code AaceManager.handlePush}; other types are ignored. Every frame counts as activity
 * ({@code updateActiveTime}). On EOF, an IOException or a malformed frame it closes the channel
 * and waits for the next one.
 */
public class SendThread {

    private static final String TAG = "SendThread";

    private static final int TYPE_RESPONSE = 1;

    private static final int TYPE_PUSH = 3;

    /**
     * A parsed packet header ({@code PacketBuilder} layout) and the body after it. Fields past the
     * four known ones are skipped.
     */
    public static final class Header {
        private final int type;
        private final long requestId;
        private final String appId;
        private final String attachment;
        private final byte[] body;

        private Header(int type, long requestId, String appId, String attachment, byte[] body) {
            this.type = type;
            this.requestId = requestId;
            this.appId = appId;
            this.attachment = attachment;
            this.body = body;
        }

        /**
         * @param packet a whole packet
         * @throws PackException when the header is short, malformed or has a field of the wrong
         *                       type
         */
        public static Header parse(byte[] packet) throws PackException {
            ByteWriter r = new ByteWriter();
            r.setInput(packet);
            int count = r.readCount();
            if (count < 4) {
                throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
            }
            expect(r, ByteWriter.TYPE_INT);
            int type = r.readInt();
            expect(r, ByteWriter.TYPE_INT);
            long requestId = r.readLong();
            expect(r, ByteWriter.TYPE_STRING);
            String appId = r.readString();
            expect(r, ByteWriter.TYPE_STRING);
            String attachment = r.readString();
            for (int i = 4; i < count; i++) {
                r.skipField();
            }
            byte[] body = Arrays.copyOfRange(packet, r.getPosition(), packet.length);
            return new Header(type, requestId, appId, attachment, body);
        }

        private static void expect(ByteWriter r, byte type) throws PackException {
            if (r.readTag().type != type) {
                throw new PackException(PackException.PACK_TYPEMATCH_ERROR,
                        "PACK_TYPEMATCH_ERROR");
            }
        }

        public int getType() {
            return type;
        }

        public long getRequestId() {
            return requestId;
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

    private final AaceManager manager;

    private Thread thread;

    public SendThread(AaceManager manager) {
        this.manager = manager;
    }

    /** Starts the thread; later calls do nothing. */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(this::loop, "aace-receive");
        thread.setDaemon(true);
        thread.start();
    }

    private void loop() {
        ConnectHolder holder = ConnectHolder.getInstance();
        while (true) {
            // Waits at most 500 ms and may return null; then it simply waits again.
            SocketChannel channel = holder.waitChannel();
            if (channel == null) {
                continue;
            }
            try {
                while (true) {
                    byte[] packet = readFrame(channel);
                    holder.updateActiveTime();
                    dispatch(packet);
                }
            } catch (IOException e) {
                LogUtils.i(TAG, "connection closed: " + e);
                holder.closeSocket(channel);
            }
        }
    }

    /** Reads one frame and returns the packet in it, decrypted. */
    private static byte[] readFrame(SocketChannel channel) throws IOException {
        ByteBuffer lengthBuf = ByteBuffer.allocate(4);
        readFully(channel, lengthBuf);
        int length = lengthBuf.getInt(0);
        if (length < 1 || length > WriteThread.MAX_FRAME_LENGTH) {
            throw new IOException("bad frame length " + length);
        }
        ByteBuffer frame = ByteBuffer.allocate(length);
        readFully(channel, frame);
        byte flag = frame.get(0);
        byte[] payload = Arrays.copyOfRange(frame.array(), 1, length);
        if (flag == WriteThread.FLAG_PLAIN) {
            return payload;
        }
        if (flag != WriteThread.FLAG_AES) {
            throw new IOException("bad frame flag " + flag);
        }
        AesCipher cipher = ConnectHolder.getInstance().getAesCipher();
        byte[] packet = cipher == null ? null : cipher.decrypt(payload);
        if (packet == null) {
            throw new IOException("encrypted frame that does not decrypt with the session key");
        }
        return packet;
    }

    private static void readFully(SocketChannel channel, ByteBuffer buf) throws IOException {
        while (buf.hasRemaining()) {
            if (channel.read(buf) < 0) {
                throw new EOFException();
            }
        }
    }

    private void dispatch(byte[] packet) {
        Header header;
        try {
            header = Header.parse(packet);
        } catch (PackException e) {
            // The frame itself was sound, so the stream is still in step: only this packet is lost.
            LogUtils.e(TAG, "unparsable packet dropped", e);
            return;
        }
        // A failing handler must not end the reading loop.
        try {
            if (header.getType() == TYPE_RESPONSE) {
                manager.getResponseHandler().handleResponse(header.getRequestId(),
                        header.getAppId(), header.getAttachment(), header.getBody());
            } else if (header.getType() == TYPE_PUSH) {
                manager.handlePush(packet);
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "packet handling failed", e);
        }
    }
}
