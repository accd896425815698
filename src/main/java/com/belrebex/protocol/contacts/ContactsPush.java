package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.component.aace.handler.ResponseListener;

import java.util.ArrayList;

/**
 * The "Contacts" service's pushes. After needOrgDepartments the server sends the members of the
 * departments asked for, in one push per org: {@code orgUsersUpdated} with orgId(2), version(2),
 * departmentIds(4 list of 2: the departments the members are of; 0 = the whole org) and users(4
 * list of 6 User). register() listens for them; bodies that cannot be decoded are dropped.
 */
public abstract class ContactsPush implements ResponseListener {

    public abstract void orgUsersUpdated(long orgId, long version, ArrayList<Long> departmentIds, ArrayList<User> users);

    public void register() {
        AaceManager.getInstance().sendWithCallback(ContactsClient.SERVICE, "orgUsersUpdated", this, getClass().getName(), 0);
    }

    @Override
    public void onResponse(String appId, String attachment, byte[] body) {
        if (!"orgUsersUpdated".equals(attachment)) {
            return;
        }
        ByteWriter r = new ByteWriter();
        r.setInput(body);
        try {
            if (r.readCount() < 4) {
                return;
            }
            expect(r, ByteWriter.TYPE_INT);
            long orgId = r.readLong();
            expect(r, ByteWriter.TYPE_INT);
            long version = r.readLong();
            expect(r, ByteWriter.TYPE_LIST);
            int n = r.readInt();
            ArrayList<Long> departmentIds = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                departmentIds.add(r.readLong());
            }
            expect(r, ByteWriter.TYPE_LIST);
            n = r.readInt();
            ArrayList<User> users = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                User u = new User();
                u.unpackData(r);
                users.add(u);
            }
            orgUsersUpdated(orgId, version, departmentIds, users);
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
