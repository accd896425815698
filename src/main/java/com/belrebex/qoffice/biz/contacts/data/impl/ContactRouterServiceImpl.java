/*
 * Implements the router-exposed OrganizationService by delegating to the contact manager, reached
 * through AppComponent or AppContext, and to the friend manager, AccountManager, and activity and
 * dialog helpers. Most query methods copy lists of concrete models such as UserVo or BranchVo into
 * new lists typed by the router interfaces. Several mail and user lookups build new UserVo objects
 * that hold only a few fields instead of returning the stored object. The class keeps no fields,
 * so every call reads the managers afresh.
 */
package com.belrebex.qoffice.biz.contacts.data.impl;

import android.app.Activity;
import android.content.Context;

import com.sankuai.waimai.router.annotation.RouterService;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.contacts.manager.contactadmin.ContactAdminActivity;
import com.belrebex.qoffice.biz.contacts.model.AdminInfo;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.orderphonemeeting.CommonMembersStatusActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.router.service.OrganizationService;
import com.belrebex.router.model.AdminInfoInterface;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.IFriendVo;
import com.belrebex.router.model.IOrganizationVo;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.model.MemberAble;

import com.belrebex.base.core.ResultCallback;
import app.core.common.component.AppComponent;
import app.core.common.util.AppGlobals;
import app.core.common.util.DialogHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 通讯录、组织架构服务的extService实现类
 */
@RouterService
public class ContactRouterServiceImpl implements OrganizationService {

    /**
     * Returns a new list even when the manager yields null or an empty list, so callers never
     * receive null here.
     */
    public List<IUserVo> queryUsersByUid(long uid) {
        List<UserVo> data = new ArrayList<>();
        List<UserVo> tempData = AppComponent.getInstance().getContactManager().getUsersByUid(uid);
        if (CollectionUtils.isNotEmpty(tempData)) {
            data.addAll(tempData);
        }

        return new ArrayList<>(data);
    }

    /**
     * Only users that the contact manager finds for these ids are added; a null or empty result
     * gives an empty list.
     */
    public ArrayList<IUserVo> getContactsAndFriend(List<Long> uids) {
        ArrayList<IUserVo> allList = new ArrayList<>();

        //通讯录
        ArrayList<UserVo> contactsUsers = AppContext.getInstance().getContactManager().getUsersByIdList(uids);
        if (CollectionUtils.isNotEmpty(contactsUsers)) {
            allList.addAll(contactsUsers);
        }

        return allList;
    }

    @Override
    public String getMyOrgEmail(long orgId) {
        return AppComponent.getInstance().getContactManager().getMyOrgEmail(orgId);
    }

    @Override
    public List<String> queryOrgEmails(long orgId) {
        return AppComponent.getInstance().getContactManager().getOrgEmails(orgId);
    }

    /**
     * Each match is copied into a new UserVo carrying only uid, name and email, and its other
     * fields keep their defaults; no matches give an empty list.
     */
    @Override
    public List<IUserVo> queryMailUsersByUids(List<String> uids) {
        List<UserVo> user = AppContext.getInstance().getContactManager().queryMailUsersByUids(uids);

        List<IUserVo> data = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(user)) {
            for (UserVo userVo : user) {
                IUserVo result = new UserVo();
                result.setUid(userVo.uid);
                result.setName(userVo.name);
                result.setEmail(userVo.email);
                data.add(result);
            }
        }

        return data;
    }

    /**
     * Copies the BranchVo list element by element into an IBranchVo list so the result has the
     * interface element type.
     */
    public List<IBranchVo> queryMyDepartments(long orgId, long deptId) {
        List<BranchVo> result = AppContext.getInstance().getContactManager().getBranches(orgId, deptId);

        List<IBranchVo> data = new ArrayList<>();
        for (BranchVo branchVo : result) {
            data.add(branchVo);
        }

        return data;
    }

    @Override
    public void modifyUserEmail(long orgId, String email) throws Exception {
        AppContext.getInstance().getContactManager().modifyUserEmail(orgId, email);
    }

    /**
     * Returns null when no user has this mail; otherwise it returns a new UserVo with only uid,
     * name and email copied.
     */
    @Override
    public IUserVo getUserByMail(String mail) {
        UserVo result = AppComponent.getInstance().getContactManager().getUserByMail(mail);
        IUserVo data = null;
        if (result != null) {
            //TODO 后续要补全信息
            data = new UserVo();
            data.setUid(result.uid);
            data.setName(result.name);
            data.setEmail(result.email);
        }

        return data;
    }

    /**
     * Works like getUserByMail but copies only uid and name, so the returned object has no email.
     */
    @Override
    public IUserVo getUserByUid(long uid) {
        UserVo result = AppComponent.getInstance().getContactManager().getUser(uid);
        IUserVo data = null;
        if (result != null) {
            //TODO 后续要补全信息
            data = new UserVo();
            data.setUid(result.uid);
            data.setName(result.name);
        }

        return data;
    }

    public IOrganizationVo getOrgById(long orgId) {
        return AppComponent.getInstance().getContactManager().getOrganization(orgId);
    }

    /**
     * These factory methods let router callers create model instances without depending on the
     * concrete UserVo and BranchVo classes.
     */
    @Override
    public IUserVo newUserVo() {
        return new UserVo();
    }

    public IBranchVo newBranchVo() {
        return new BranchVo();
    }

    public IFriendVo getFriend(String fuid) {
        return AppContext.getInstance().getFriendManager().getFriendByUid(fuid);
    }

    /**
     * The map step copies each emitted list into a new ArrayList so its type becomes
     * List<IUserVo>.
     */
    public Observable<List<IUserVo>> getPersonDetail(String phone, String name) {
        return AppContext.getInstance().getContactManager().getUsersByPhone(phone, name).map(list -> new ArrayList<>(list));
    }

    /**
     * A null from the manager is passed through as null, unlike in queryUsersByUid; otherwise the
     * list is copied with the element type widened. searchBranchsByIds follows the same rule.
     */
    public ArrayList<IUserVo> getUserListByUids(List<Long> uids) {
        ArrayList<UserVo> usersByUids = AppComponent.getInstance().getContactManager().getUsersByUids(uids);
        if (usersByUids == null) {
            return null;
        }

        return new ArrayList<>(usersByUids);
    }

    public List<IBranchVo> searchBranchsByIds(long orgId, List<Long> errorBranchIds) {
        List<BranchVo> branchVos = AppComponent.getInstance().getContactManager().getBranchesByIds(orgId, errorBranchIds);
        if (null == branchVos) {
            return null;
        }

        return new ArrayList<>(branchVos);
    }

    public IBranchVo getDepartment(long orgId, long deptId) {
        return AppComponent.getInstance().getContactManager().getBranch(orgId, deptId);
    }

    public boolean isLogin() {
        return AccountManager.getInstance().isLoggedIn();
    }

    public String getCurrentOrgName() {
        return AccountManager.getInstance().getCurrentOrgName();
    }

    @Override
    public long getCurrentOrgId() {
        return AccountManager.getInstance().getCurrentOrgId();
    }

    /**
     * The orgId argument is not read: the avatar always comes from the account's current
     * organization, and an empty string is returned when there is none.
     */
    public String getOrgAvatar(long orgId) {
        OrganizationVo organizationVo = AccountManager.getInstance().getCurrentOrganization();
        if (organizationVo != null) {
            return organizationVo.avatar;
        }
        return "";
    }

    public IOrganizationVo getCurrentOrgInfo() {
        return AccountManager.getInstance().getCurrentOrganization();
    }

    /**
     * Builds a new map with the same organization keys, each value a fresh list retyped to
     * AdminInfoInterface; a null or empty admin map gives an empty result.
     */
    public Map<String, List<AdminInfoInterface>> getAdminMap() {
        Map<String, List<AdminInfoInterface>> result = new HashMap<>();

        Map<String, List<AdminInfo>> adminInfos = AccountManager.getInstance().getAdminInfos();
        if (CollectionUtils.isMapNotEmpty(adminInfos)) {
            Set<Map.Entry<String, List<AdminInfo>>> entries = adminInfos.entrySet();
            for (Map.Entry<String, List<AdminInfo>> orgEntry : entries) {
                result.put(orgEntry.getKey(), new ArrayList<>((List<? extends AdminInfoInterface>) orgEntry.getValue()));
            }
        }

        return result;
    }

    public Observable<List<AdminInfoInterface>> getAllAdminInfosByOrgId(long orgId) {
        return AppContext.getInstance().getContactManager().getAdminInfos(orgId);
    }

    @Override
    public int getEnterpriseType(long orgId) {
        return AppContext.getInstance().getContactManager().getEnterpriseType(orgId);
    }

    @Override
    public void startPersonDetailActivityForMail(Context context, String mail, String name) {
        PersonDetailActivity.startFromMail(context, mail, name);
    }

    /**
     * This overload opens the detail page through startWithPhone, passing the mail, name and
     * avatar with SOURCE_NET as the friend source.
     */
    @Override
    public void startPersonDetailActivityForMail(Context context, String mail, String name, String avatar) {
        PersonDetailActivity.startWithPhone(context, mail, name, avatar, FriendSource.SOURCE_NET);
    }

    public void startContactAdminActivity(Context context, long currentOrgId, List<Long> uids, int type) {
        ContactAdminActivity.start(context, currentOrgId, uids, type);
    }

    public void showListDialog(Context context, List<String> list, ResultCallback<Integer> selectedCallBack) {
        DialogHelper.showListDialog(context, list, selectedCallBack);
    }

    public void startCommonMembersStatusActivity(Context context, List<String> title, List<List<MemberAble>> items, int type) {
        CommonMembersStatusActivity.start(context, title, items, type);
    }

    public void doSendMsn(Context context, String phone) {
        AppGlobals.sendSms(context, phone);
    }

    public void doAPhoneCall(Activity activity, String phone, String title, String timesStr) {
        AppGlobals.makePhoneCall(activity, phone, title, timesStr);
    }

    /**
     * Resolves the current organization id first, then returns AccountManager's needsPhoneCheck
     * result for that organization and uid.
     */
    public boolean isShowPhone(String uid) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        return AccountManager.getInstance().needsPhoneCheck(orgId, uid);
    }

    /**
     * A null or empty organization list produces an empty list, never null.
     */
    @Override
    public List<IOrganizationVo> getMyOrgInfo() {
        List<OrganizationVo> myOrgs = AccountManager.getInstance().getOrganizations();
        List<IOrganizationVo> orgList = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(myOrgs)) {
            for (OrganizationVo organizationVo : myOrgs) {
                orgList.add(organizationVo);
            }
        }

        return orgList;
    }

    /**
     * The string argument is passed to getUsersByKeyword as the search keyword, and each emitted
     * list is copied into an IUserVo-typed list.
     */
    public Observable<List<IUserVo>> getUsersInfoForCard(String orgId) {
        return AppContext.getInstance().getContactManager().getUsersByKeyword(orgId)
                .map(users -> new ArrayList<>(users));
    }

}
