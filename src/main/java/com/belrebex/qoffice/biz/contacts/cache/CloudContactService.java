package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.base.core.callback.DataCallback;
import com.belrebex.qoffice.biz.contacts.data.model.SecurityStrategyResponse;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import g.a.p;

import java.util.List;

/**
 * Cloud contact and service operations. Most results come back as p values, while loadServices
 * delivers its list through a DataCallback.
 */
public interface CloudContactService {

    p<Object> uploadContacts(List<CloudContactVo> data);

    p<List<ServiceVO>> getServices();

    void loadServices(DataCallback<List<ServiceVO>> callback);

    p<List<CloudContactVo>> getCloudContacts();

    /**
     * uid is a list, so one call can take several ids.
     */
    p<Object> deleteContacts(List<Long> uid);

    p<Object> clearCloudContacts();

    void updateRoles(long userId,List<Integer> enterprises);

    p<Object> syncContacts();


    void removeService(long userId);

    p<List<List<UserVo>>> getUserGroups();

    p<List<SecurityStrategyResponse>> getSecurityStrategies();

}
