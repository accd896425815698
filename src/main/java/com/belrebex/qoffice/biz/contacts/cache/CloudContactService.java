/*
 * Declares the cloud-contact operations: uploading, fetching, deleting, clearing and syncing
 * contacts, fetching services, user groups and security strategies, and adjusting roles. Most
 * results come as RxJava Observables, while loadServices delivers through a DataCallback and
 * updateRoles and removeService return nothing.
 */
package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.qoffice.biz.contacts.data.model.SecurityStrategyResponse;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.Observable;

import java.util.List;

public interface CloudContactService {

    Observable<Object> uploadContacts(List<CloudContactVo> data);

    Observable<List<ServiceVO>> getServices();

    void loadServices(DataCallback<List<ServiceVO>> callback);

    Observable<List<CloudContactVo>> getCloudContacts();

    /**
     * Takes a list of ids, so several contacts can be removed in one call.
     */
    Observable<Object> deleteContacts(List<Long> uid);

    Observable<Object> clearCloudContacts();

    void updateRoles(long userId,List<Integer> enterprises);

    Observable<Object> syncContacts();


    void removeService(long userId);

    Observable<List<List<UserVo>>> getUserGroups();

    Observable<List<SecurityStrategyResponse>> getSecurityStrategies();

}
