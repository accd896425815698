package com.belrebex.qoffice.contacts.admin;

import android.util.Pair;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.protocol.entsrv.ClientUserKey;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.EntSrvClient;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * What the add-member screen (AddUserActivity) asks of the enterprise admin service, over
 * ContactsAdminService and EntSrvClient. Nothing runs until subscription; each call runs on the
 * subscribing thread.
 */
public class AddUserModel {

    /** The sequence type of a member's work number. */
    private static final int SEQ_TYPE_USER = 0;

    /**
     * Where the person with this phone already is in the org: the departments' names as the
     * server words them, and one key per department holding a record of them.
     */
    public Observable<Pair<String, ArrayList<ClientUserKey>>> findUserKeys(long orgId, String phone) {
        return ContactsAdminService.getInstance().checkUserDept2(orgId, phone);
    }

    /** Saves the new member records; emits the server message and the records it refused. */
    public Observable<Pair<String, ArrayList<ClientUser>>> addUsers(ArrayList<ClientUser> users) {
        return ContactsAdminService.getInstance().saveUsers(users);
    }

    /**
     * Takes the person out of the departments deptIds of the org (their old places, once they were
     * added to the new ones); emits the server message.
     */
    public Observable<String> moveUser(String uid, long userKey, long orgId, ArrayList<Long> deptIds) {
        return Observable.create(e -> {
            EntAdminResult result = new EntAdminResult();
            int ret = EntSrvClient.get().moveUser(uid, userKey, orgId, deptIds, result);
            if (ret != 0) {
                e.onError(new AceException(ret, result.getMessage()));
            } else if (!result.getSuccess()) {
                e.onError(new AceException(-1, result.getMessage()));
            } else {
                e.onNext(result.getMessage() == null ? "" : result.getMessage());
                e.onComplete();
            }
        });
    }

    /** The next free work number in the department. */
    public Observable<Integer> getSequence(long orgId, long deptId) {
        return ContactsAdminService.getInstance().getSequence2(orgId, deptId, SEQ_TYPE_USER);
    }
}
