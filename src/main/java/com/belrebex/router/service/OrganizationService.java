package com.belrebex.router.service;

import android.content.Context;

import com.belrebex.router.model.IOrganizationVo;
import com.belrebex.router.model.IUserVo;

import java.util.List;

/**
 * Contract for organization data. It covers lookups of users by uid or mail, the current
 * organization and its type, organization emails, mail user queries by uid, creating a user
 * object, and opening a person detail screen for mail.
 */
public interface OrganizationService {
    int getEnterpriseType(long orgId);

    IUserVo getUserByUid(long uid);

    IUserVo getUserByMail(String mail);

    long getCurrentOrgId();

    List<IOrganizationVo> getMyOrgInfo();

    String getMyOrgEmail(long cid);

    void startPersonDetailActivityForMail(Context context, String uid, String entId);

    /**
     * Overload that also passes an email address along with the uid and enterprise id.
     */
    void startPersonDetailActivityForMail(Context context, String uid, String entId, String email);

    List<String> queryOrgEmails(long cid);

    List<IUserVo> queryMailUsersByUids(List<String> uids);

    IUserVo newUserVo();

    /**
     * Declared to throw Exception, so every caller must catch or rethrow it.
     */
    void modifyUserEmail(long cid,String email) throws Exception;
}
