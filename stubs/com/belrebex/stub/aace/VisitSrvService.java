package com.belrebex.stub.aace;

import com.belrebex.protocol.visitsrvstruct.VisitAddress;
import com.belrebex.protocol.visitsrvstruct.VisitConf;
import com.belrebex.protocol.visitsrvstruct.VisitPurpose;

import java.util.ArrayList;

/**
 * "VisitSrv": the visitor settings of an organisation ({@link WorkStubData#visitConf}): its
 * purposes and addresses.
 * <ul>
 * <li>{@code getVisitConf(int orgId)} -> VisitConf (empty lists for an organisation without
 * settings).</li>
 * <li>{@code createPurpose(int orgId, string purpose)} -> int purposeId; at most 10 purposes of
 * at most 32 characters, not empty, else {@value #RET_BAD_INPUT}.</li>
 * <li>{@code deletePurpose(int orgId, int purposeId)}; the last one stays: {@value #RET_LAST_PURPOSE}.</li>
 * <li>{@code createAddress(int orgId, string address)} -> int addressId (added first);
 * {@code updateAddress(int orgId, int addressId, string address)}; {@code deleteAddress(int orgId,
 * int addressId)}. An empty address or one over 100 characters is {@value #RET_BAD_INPUT}.</li>
 * </ul>
 * {@value #RET_NOT_FOUND}: no such purpose or address in the organisation.
 */
final class VisitSrvService extends Service {
    static final int RET_NOT_FOUND = 1002;
    static final int RET_BAD_INPUT = 1003;
    static final int RET_LAST_PURPOSE = 1004;

    VisitSrvService(WorkStubData data) {
        super("VisitSrv");
        on("getVisitConf", (s, a) -> {
            WorkStubData.VisitSettings v = data.visitSettings(a.readLong());
            synchronized (v) {
                VisitConf c = new VisitConf();
                c.setPurposeList(new ArrayList<>());
                for (WorkStubData.Item i : v.purposes) {
                    VisitPurpose p = new VisitPurpose();
                    p.setPurposeId(i.id);
                    p.setPurpose(i.text);
                    c.getPurposeList().add(p);
                }
                c.setAddressList(new ArrayList<>());
                for (WorkStubData.Item i : v.addresses) {
                    VisitAddress p = new VisitAddress();
                    p.setAddressId(i.id);
                    p.setAddress(i.text);
                    c.getAddressList().add(p);
                }
                return Reply.ok().structField(c);
            }
        });
        on("createPurpose", (s, a) -> {
            WorkStubData.VisitSettings v = data.visitSettings(a.readLong());
            String text = a.readString();
            synchronized (v) {
                if (text == null || text.trim().isEmpty() || text.length() > 32 || v.purposes.size() >= 10)
                    return Reply.error(RET_BAD_INPUT);
                WorkStubData.Item i = new WorkStubData.Item(data.nextId(), text);
                v.purposes.add(i);
                return Reply.ok().intField(i.id);
            }
        });
        on("deletePurpose", (s, a) -> {
            WorkStubData.VisitSettings v = data.visitSettings(a.readLong());
            long id = a.readLong();
            synchronized (v) {
                WorkStubData.Item i = WorkStubData.Item.find(v.purposes, id);
                if (i == null)
                    return Reply.error(RET_NOT_FOUND);
                if (v.purposes.size() == 1)
                    return Reply.error(RET_LAST_PURPOSE);
                v.purposes.remove(i);
                return Reply.ok();
            }
        });
        on("createAddress", (s, a) -> {
            WorkStubData.VisitSettings v = data.visitSettings(a.readLong());
            String text = a.readString();
            synchronized (v) {
                if (text == null || text.trim().isEmpty() || text.length() > 100)
                    return Reply.error(RET_BAD_INPUT);
                WorkStubData.Item i = new WorkStubData.Item(data.nextId(), text);
                v.addresses.add(0, i);
                return Reply.ok().intField(i.id);
            }
        });
        on("updateAddress", (s, a) -> {
            WorkStubData.VisitSettings v = data.visitSettings(a.readLong());
            long id = a.readLong();
            String text = a.readString();
            synchronized (v) {
                if (text == null || text.trim().isEmpty() || text.length() > 100)
                    return Reply.error(RET_BAD_INPUT);
                WorkStubData.Item i = WorkStubData.Item.find(v.addresses, id);
                if (i == null)
                    return Reply.error(RET_NOT_FOUND);
                i.text = text;
                return Reply.ok();
            }
        });
        on("deleteAddress", (s, a) -> {
            WorkStubData.VisitSettings v = data.visitSettings(a.readLong());
            long id = a.readLong();
            synchronized (v) {
                WorkStubData.Item i = WorkStubData.Item.find(v.addresses, id);
                if (i == null)
                    return Reply.error(RET_NOT_FOUND);
                v.addresses.remove(i);
                return Reply.ok();
            }
        });
    }
}
