package com.belrebex.protocol.im.imsc;

import com.belrebex.base.component.aace.handler.ResponseListener;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.net.aace.AaceManager;

/**
 * The IM session-control pushes of the server (service "IMSC"): a push's attachment is the method,
 * its body the arguments in the request format (field count, then each typed field):
 * <ul>
 * <li>{@code renewLoginSession(int ip, bytes sid)}</li>
 * <li>{@code logoff()}</li>
 * <li>{@code forceDisconnect(int reason)}: the account was logged in elsewhere or stopped.</li>
 * </ul>
 * A subclass gives what each does; {@link #register()} makes it receive them. A push that does not
 * decode is dropped.
 */
public abstract class SCImpl implements ResponseListener {

    public static final String SERVICE = "IMSC";

    public abstract void renewLoginSession(int ip, byte[] sid);

    public abstract void logoff();

    public abstract void forceDisconnect(int reason);

    /** Starts receiving the three pushes (for the life of the process). */
    public void register() {
        AaceManager manager = AaceManager.getInstance();
        for (String method : new String[]{"renewLoginSession", "logoff", "forceDisconnect"}) {
            manager.sendWithCallback(SERVICE, method, this, getClass().getName(), 0);
        }
    }

    @Override
    public void onResponse(String appId, String attachment, byte[] body) {
        ByteWriter r = new ByteWriter();
        r.setInput(body);
        try {
            byte count = r.readCount();
            switch (attachment) {
                case "renewLoginSession":
                    if (count >= 2) {
                        expect(r, ByteWriter.TYPE_INT);
                        int ip = r.readInt();
                        expect(r, ByteWriter.TYPE_BYTES);
                        renewLoginSession(ip, r.readBytes());
                    }
                    break;
                case "logoff":
                    logoff();
                    break;
                case "forceDisconnect":
                    int reason = 0;
                    if (count >= 1) {
                        expect(r, ByteWriter.TYPE_INT);
                        reason = r.readInt();
                    }
                    forceDisconnect(reason);
                    break;
                default:
                    break;
            }
        } catch (PackException e) {
            // not decodable: dropped
        }
    }

    private static void expect(ByteWriter r, byte type) throws PackException {
        if (!ByteWriter.isType(r.readTag().type, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
