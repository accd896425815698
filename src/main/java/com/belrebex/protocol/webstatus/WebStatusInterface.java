package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.handler.ResponseListener;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.net.aace.AaceManager;

/**
 * The web-login pushes of the server (service "WebStatus"): the attachment is the method, the body
 * its arguments in the request format, booleans as ints (0 false):
 * <ul>
 * <li>{@code notifyWebStatus(int isLogin, int isNotify)}: the account's web/PC login state.</li>
 * <li>{@code confirmWebLogin(string content, int flag)}: a web login waits for the phone's
 * confirmation.</li>
 * </ul>
 * A subclass gives what each does; {@link #register()} makes it receive them.
 */
public abstract class WebStatusInterface implements ResponseListener {

    public static final String SERVICE = "WebStatus";

    protected abstract void notifyWebStatus(boolean isLogin, boolean isNotify);

    protected abstract void confirmWebLogin(String content, boolean flag);

    /** Starts receiving the two pushes (for the life of the process). */
    public void register() {
        AaceManager manager = AaceManager.getInstance();
        for (String method : new String[]{"notifyWebStatus", "confirmWebLogin"}) {
            manager.sendWithCallback(SERVICE, method, this, getClass().getName(), 0);
        }
    }

    @Override
    public void onResponse(String appId, String attachment, byte[] body) {
        ByteWriter r = new ByteWriter();
        r.setInput(body);
        try {
            if (r.readCount() < 2) {
                return;
            }
            if ("notifyWebStatus".equals(attachment)) {
                boolean isLogin = readInt(r) != 0;
                notifyWebStatus(isLogin, readInt(r) != 0);
            } else if ("confirmWebLogin".equals(attachment)) {
                expect(r, ByteWriter.TYPE_STRING);
                String content = r.readString();
                confirmWebLogin(content, readInt(r) != 0);
            }
        } catch (PackException e) {
            // not decodable: dropped
        }
    }

    private static int readInt(ByteWriter r) throws PackException {
        expect(r, ByteWriter.TYPE_INT);
        return r.readInt();
    }

    private static void expect(ByteWriter r, byte type) throws PackException {
        if (!ByteWriter.isType(r.readTag().type, type)) {
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        }
    }
}
