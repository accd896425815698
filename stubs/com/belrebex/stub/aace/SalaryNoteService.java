package com.belrebex.stub.aace;

import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * "SalaryNote": the connection's user's salary slips ({@link WorkStubData#salaries}).
 * <ul>
 * <li>{@code list(int orgId)} -> list of SalaryListCo, newest first.</li>
 * <li>{@code getDetail(int orgId, int id, bool enableVerify)} -> SalaryDetailCo, marks it read;
 * with enableVerify the wage password (type 2) must have been verified on the connection, else
 * {@value #RET_NEED_VERIFY}.</li>
 * <li>{@code delSalaryRecord(int orgId, int logId)}: removes the slip.</li>
 * </ul>
 * {@value #RET_NOT_FOUND}: no such slip of the user in that organisation.
 */
final class SalaryNoteService extends Service {
    static final int RET_NEED_VERIFY = 1001;
    static final int RET_NOT_FOUND = 1002;

    SalaryNoteService(WorkStubData data) {
        super("SalaryNote");
        on("list", (s, a) -> {
            long orgId = a.readLong();
            List<SalaryListCo> out = new ArrayList<>();
            synchronized (data.salaries) {
                data.salaries.stream().filter(x -> x.uid == s.userId() && x.orgId == orgId)
                        .sorted(Comparator.comparingLong((WorkStubData.Salary x) -> x.sendTime).reversed())
                        .forEach(x -> {
                            SalaryListCo c = new SalaryListCo();
                            c.setId(x.id);
                            c.setTitle(x.title);
                            c.setMonth(x.month);
                            c.setSendTime(x.sendTime);
                            c.setRead(x.read);
                            out.add(c);
                        });
            }
            return Reply.ok().structList(out);
        });
        on("getDetail", (s, a) -> {
            long orgId = a.readLong();
            long id = a.readLong();
            boolean enableVerify = a.readBool();
            if (enableVerify && !VerificationCodeService.verified(s, 2))
                return Reply.error(RET_NEED_VERIFY);
            WorkStubData.Salary x = find(data, s, orgId, id);
            if (x == null)
                return Reply.error(RET_NOT_FOUND);
            x.read = true;
            SalaryDetailCo c = new SalaryDetailCo();
            c.setId(x.id);
            c.setTitle(x.title);
            c.setMonth(x.month);
            c.setRealPay(x.realPay);
            c.setItems(new ArrayList<>(x.items));
            return Reply.ok().structField(c);
        });
        on("delSalaryRecord", (s, a) -> {
            long orgId = a.readLong();
            long id = a.readLong();
            WorkStubData.Salary x = find(data, s, orgId, id);
            if (x == null)
                return Reply.error(RET_NOT_FOUND);
            data.salaries.remove(x);
            return Reply.ok();
        });
    }

    private static WorkStubData.Salary find(WorkStubData data, Session s, long orgId, long id) {
        synchronized (data.salaries) {
            for (WorkStubData.Salary x : data.salaries)
                if (x.id == id && x.orgId == orgId && x.uid == s.userId())
                    return x;
        }
        return null;
    }
}
