package com.belrebex.stub.aace;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.PacketBuilder;
import com.belrebex.base.net.aace.crypto.AesCipher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One client connection of the stand-in server, served by its own thread: reads frames, parses
 * packet headers, has the server dispatch requests and writes the replies; also the per-connection
 * state handlers use (session key, the user the connection acts as, free attributes).
 *
 * <p>Frames: {@code [4-byte big-endian length N][flag][N-1 bytes]}, 1 <= N <= 16 MiB; flag 0 plain
 * packet, flag 1 {@code AesCipher.encrypt(packet)} under the session key. A frame that breaks
 * these rules, an encrypted frame before a session key exists or one that does not decrypt, and
 * a packet header that does not parse close the connection.
 */
public final class Session implements Runnable {
    static final int MAX_FRAME = 16 << 20;

    private final AaceStubServer server;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();

    private volatile AesCipher cipher;
    private byte[] pendingKey;
    private volatile long userId;

    Session(AaceStubServer server, Socket socket) throws IOException {
        this.server = server;
        this.socket = socket;
        this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    /** The user this connection acts as: 0 (no user) until IMLogin uidTokenLogin sets one. */
    public long userId() {
        return userId;
    }

    public void setUserId(long uid) {
        userId = uid;
    }

    /** Per-connection state for services. */
    public Map<String, Object> attributes() {
        return attributes;
    }

    /** Whether frames are encrypted (a key exchange has completed on this connection). */
    public boolean encrypted() {
        return cipher != null;
    }

    /**
     * Makes {@code key} the session key once the reply to the current request has been written
     * (that reply still goes out under the previous state, plain on a fresh connection).
     */
    void useKeyAfterReply(byte[] key) {
        pendingKey = key;
    }

    /** Sends a server-initiated message (packet type 3, request id 0). */
    public void push(String appId, String attachment, byte[] body) throws IOException {
        send((byte) 3, 0, appId, attachment, body);
    }

    @Override
    public void run() {
        try {
            while (true) {
                byte[] packet = readFrame();
                if (packet == null)
                    break;
                handle(packet);
            }
        } catch (IOException e) {
            server.log("connection " + socket.getRemoteSocketAddress() + " dropped: " + e.getMessage());
        } finally {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        server.closed(this);
    }

    /** The next packet, or null at a clean end of stream. */
    private byte[] readFrame() throws IOException {
        int n;
        try {
            n = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        if (n < 1 || n > MAX_FRAME)
            throw new IOException("bad frame length " + n);
        int flag = in.readUnsignedByte();
        byte[] payload = new byte[n - 1];
        in.readFully(payload);
        if (flag == 0)
            return payload;
        if (flag != 1)
            throw new IOException("bad frame flag " + flag);
        AesCipher c = cipher;
        byte[] packet = c == null ? null : c.decrypt(payload);
        if (packet == null)
            throw new IOException(c == null ? "encrypted frame before key exchange" : "frame does not decrypt");
        return packet;
    }

    private void handle(byte[] packet) throws IOException {
        ByteWriter r = new ByteWriter();
        r.setInput(packet);
        int type;
        long requestId;
        String appId, attachment;
        try {
            int count = r.readCount();
            if (count < 4)
                throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
            expect(r, ByteWriter.TYPE_INT);
            type = r.readInt();
            expect(r, ByteWriter.TYPE_INT);
            requestId = r.readLong();
            expect(r, ByteWriter.TYPE_STRING);
            appId = r.readString();
            expect(r, ByteWriter.TYPE_STRING);
            attachment = r.readString();
            for (int i = 4; i < count; i++)
                r.skipField();
        } catch (PackException e) {
            throw new IOException("unparsable packet header");
        }
        if (type != 0 && type != 2) // replies and pushes from a client mean nothing here
            return;
        byte[] body = Arrays.copyOfRange(packet, r.getPosition(), packet.length);
        Reply reply = server.dispatch(this, appId, attachment, body);
        server.log(appId + "." + attachment + " #" + requestId + " -> " + reply.retcode());
        if (type == 0)
            send((byte) 1, requestId, appId, attachment, reply.toBody());
        if (pendingKey != null) {
            AesCipher c = new AesCipher();
            c.setKey(pendingKey);
            pendingKey = null;
            cipher = c;
        }
    }

    private static void expect(ByteWriter r, byte type) throws PackException {
        if (r.readTag().type != type)
            throw new PackException(PackException.PACK_TYPEMATCH_ERROR, "PACK_TYPEMATCH_ERROR");
    }

    private synchronized void send(byte type, long requestId, String appId, String attachment,
            byte[] body) throws IOException {
        PacketBuilder h = new PacketBuilder();
        h.setType(type);
        h.setRequestId(requestId);
        h.setAppId(appId);
        h.setAttachment(attachment);
        byte[] packet = new byte[h.size() + body.length];
        ByteWriter w = new ByteWriter();
        w.setBuffer(packet);
        h.packData(w);
        System.arraycopy(body, 0, packet, w.getPosition(), body.length);

        AesCipher c = cipher;
        byte[] payload = c == null ? packet : c.encrypt(packet);
        out.writeInt(payload.length + 1);
        out.writeByte(c == null ? 0 : 1);
        out.write(payload);
        out.flush();
    }
}
