package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.qoffice.biz.contacts.model.FrequentUserVo;
import com.belrebex.router.model.IUserVo;

import g.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Frequent-user operations. Every uid is a String here.
 */
public interface FrequentUserService {
    List<FrequentUserVo> getFrequentUsers();

    void clearFrequentUsers();

    void setEnabled(boolean enabled);

    void recycle();

    void updateFrequentUser(String name,String uid);

    a removeFrequentUser(String name,String uid);

    a removeFrequentByUid(String uid);

    /**
     * Takes uid strings, while addUsers takes IUserVo objects.
     */
    a addFrequentUsers(ArrayList<String> uids);

    a addUsers(List<IUserVo> users);

    boolean isFrequent(String uid);

    int getSize();
}
