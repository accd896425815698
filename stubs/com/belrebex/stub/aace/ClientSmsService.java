package com.belrebex.stub.aace;

import java.util.ArrayList;
import java.util.List;

/**
 * "ClientSms": {@code sendInstallSmsNew(long orgId, list<string> receivers)} records the install
 * invitations (the stand-in sends no SMS). Each org may send {@value #QUOTA} of them in a run;
 * beyond that, and for an org the {@link ContactsService} does not know, it answers
 * {@value #RET_NO_QUOTA} / {@value #RET_NO_ORG}.
 */
final class ClientSmsService extends Service {
    static final int RET_NO_ORG = 1;
    static final int RET_NO_QUOTA = 550;
    static final int QUOTA = 100;

    private final List<String> sent = new ArrayList<>();

    ClientSmsService(ContactsService contacts) {
        super("ClientSms");
        on("sendInstallSmsNew", (s, a) -> {
            long orgId = a.readLong();
            List<String> receivers = a.readStringList();
            synchronized (this) {
                if (contacts.org(orgId) == null)
                    return Reply.error(RET_NO_ORG);
                int count = 0;
                for (String entry : sent)
                    if (entry.startsWith(orgId + ":"))
                        count++;
                if (count + receivers.size() > QUOTA)
                    return Reply.error(RET_NO_QUOTA);
                for (String r : receivers)
                    sent.add(orgId + ":" + r);
                return Reply.ok();
            }
        });
    }
}
