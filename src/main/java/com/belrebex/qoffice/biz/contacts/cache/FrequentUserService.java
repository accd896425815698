/*
 * Declares a frequent-contacts store with synchronous reads (the list, isFrequent, getSize),
 * enable, clear and recycle controls, and RxJava Completable additions and removals.
 */
package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.router.model.IUserVo;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

public interface FrequentUserService {
    List<FrequentUserVo> getFrequentUsers();

    void clearFrequentUsers();

    void setEnabled(boolean enabled);

    void recycle();

    void updateFrequentUser(String name,String uid);

    /**
     * Needs both name and uid, whereas removeFrequentByUid needs only the uid.
     */
    Completable removeFrequentUser(String name,String uid);

    Completable removeFrequentByUid(String uid);

    Completable addFrequentUsers(ArrayList<String> uids);

    Completable addUsers(List<IUserVo> users);

    boolean isFrequent(String uid);

    int getSize();
}
