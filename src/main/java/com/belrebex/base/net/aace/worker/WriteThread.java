package com.belrebex.base.net.aace.worker;

import com.belrebex.base.component.aace.model.SndPkgNode;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.base.net.aace.crypto.AesCipher;
import com.belrebex.base.net.protocol.holder.ConnectRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The one thread that writes to the long connection, "aace-write" (daemon): it takes
 * {@link SndPkgNode}s from its queue, connects when needed and sends each packet as one frame.
 *
 * <h2>Frame layout (both directions)</h2>
 * <pre>
 *   length   4 bytes   N, big-endian, 1 &lt;= N &lt;= 16 MiB (a reader drops a connection that
 *                      announces more)
 *   flag     1 byte    0: the payload is the packet as is
 *                      1: the payload is AesCipher.encrypt(packet) under the session key
 *   payload  N-1 bytes
 * </pre>
 * The packet is the {@code PacketBuilder} header followed by the body. A side encrypts when it has
 * a session key (here: {@code ConnectHolder.getAesCipher() != null}) and sends plain otherwise, so
 * the key-exchange calls go plain.
 *
 * <h2>Nodes</h2>
 * Type 1 (packet): {@code ConnectHolder.getChannel}, which connects and exchanges keys when there
 * is no usable connection, then the frame is written whole; on an IOException that channel is
 * closed and the packet is lost (its request times out). Type 0: the node's channel is closed.
 * Type 2: only the connect of type 1.
 *
 * <h2>Re-entry during the key exchange</h2>
 * Connecting runs the key-exchange requests ({@code ImCore}), then the connection's login
 * ({@code ConnectionCallback.onConnected}), on this thread, and they call {@link #addNode} from it.
 * Queueing would wait for this very thread, so such a node is written at once on
 * {@code ConnectHolder.waitChannel()}, plain until the key is exchanged; the reply comes back
 * through {@link SendThread}.
 */
public class WriteThread {

    /** Flag byte: the payload is the plain packet. */
    static final byte FLAG_PLAIN = 0;

    /** Flag byte: the payload is the packet encrypted with the session key. */
    static final byte FLAG_AES = 1;

    /** Largest frame length N (flag and payload). */
    static final int MAX_FRAME_LENGTH = 16 * 1024 * 1024;

    private static final String TAG = "WriteThread";

    /** Wakes the thread after {@link #shutdown()}; never written. */
    private static final SndPkgNode STOP = new SndPkgNode(-1, null, false);

    private final LinkedBlockingQueue<SndPkgNode> queue = new LinkedBlockingQueue<>();

    private volatile Thread thread;

    private volatile boolean running;

    /**
     * @param manager the owning manager; not kept
     */
    public WriteThread(AaceManager manager) {
    }

    /** Starts the thread; later calls, also after {@link #shutdown()}, do nothing. */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        running = true;
        Thread t = new Thread(this::loop, "aace-write");
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    /** Stops the thread and drops the queued nodes; {@link #addNode} refuses nodes from then on. */
    public synchronized void shutdown() {
        running = false;
        queue.clear();
        queue.add(STOP);
    }

    /**
     * Queues a node. Called on the write thread itself (the key exchange), it writes the node at
     * once instead.
     *
     * @return false when not started or shut down; on the write thread, whether the write
     * succeeded
     */
    public boolean addNode(SndPkgNode node) {
        if (Thread.currentThread() == thread) {
            return running && writeNow(node);
        }
        synchronized (this) {
            if (!running) {
                return false;
            }
            queue.add(node);
            return true;
        }
    }

    private void loop() {
        while (true) {
            SndPkgNode node;
            try {
                node = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (!running) {
                return;
            }
            process(node);
        }
    }

    private void process(SndPkgNode node) {
        ConnectHolder holder = ConnectHolder.getInstance();
        if (node.getType() == SndPkgNode.TYPE_CLOSE) {
            holder.closeSocket(node.getChannel());
            return;
        }
        SocketChannel channel = holder.getChannel(false, new ConnectRequest());
        if (node.getType() == SndPkgNode.TYPE_CONNECT) {
            return;
        }
        if (channel == null) {
            LogUtils.i(TAG, "no connection, packet dropped");
            return;
        }
        byte flag = FLAG_PLAIN;
        byte[] payload = node.getData();
        AesCipher cipher = holder.getAesCipher();
        if (cipher != null) {
            flag = FLAG_AES;
            payload = cipher.encrypt(payload);
            if (payload == null) {
                LogUtils.i(TAG, "encryption failed, packet dropped");
                return;
            }
        }
        write(channel, flag, payload);
    }

    /** The re-entrant path: plain during the key exchange, encrypted after it. */
    private boolean writeNow(SndPkgNode node) {
        ConnectHolder holder = ConnectHolder.getInstance();
        if (node.getType() == SndPkgNode.TYPE_CLOSE) {
            holder.closeSocket(node.getChannel());
            return true;
        }
        SocketChannel channel = holder.waitChannel();
        AesCipher cipher = holder.getAesCipher();
        byte[] payload = cipher == null ? node.getData() : cipher.encrypt(node.getData());
        return channel != null && payload != null
                && write(channel, cipher == null ? FLAG_PLAIN : FLAG_AES, payload);
    }

    /** Writes one frame; on an IOException closes {@code channel}. */
    private static boolean write(SocketChannel channel, byte flag, byte[] payload) {
        if (payload.length > MAX_FRAME_LENGTH - 1) {
            LogUtils.i(TAG, "packet of " + payload.length + " bytes too large, dropped");
            return false;
        }
        ByteBuffer frame = ByteBuffer.allocate(5 + payload.length);
        frame.putInt(1 + payload.length).put(flag).put(payload).flip();
        try {
            while (frame.hasRemaining()) {
                channel.write(frame);
            }
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "write failed, closing the connection", e);
            ConnectHolder.getInstance().closeSocket(channel);
            return false;
        }
    }
}
