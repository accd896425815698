package com.belrebex.qoffice.biz.zhuanban.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.baasorgcache.BaasOrgCacheClient;
import com.belrebex.protocol.baasorgcache.ZBDetail;
import com.belrebex.protocol.baasorgcache.ZBOrg;
import com.belrebex.protocol.baasorgcache.ZBUserProfileExt;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.mapper.ZhuanbanMapper;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The zhuanban (special task team) data of the org cache service (BaasOrgCacheClient). Each call
 * runs when subscribed, on the subscriber's thread (callers apply RxSchedulers); a failed call
 * ends in an AceException with the service's code and, for the codes the service defines, the
 * message shown to the user.
 */
public class ZhuanbanManager {

    /** One level of a zhuanban: its departments under deptId (0: the top) and its leader groups. */
    public Observable<ZBDetail> getZbDetail(long groupId, long orgId, long deptId, String keyword) {
        return Observable.fromCallable(() -> {
            ZBDetail detail = new ZBDetail();
            check(BaasOrgCacheClient.get().getZbDetail(groupId, orgId, deptId, keyword, detail));
            return detail;
        });
    }

    /** The zhuanbans the member belongs to. */
    public Observable<ArrayList<ZBOrgVo>> getZbOrgList(long uid) {
        return Observable.fromCallable(() -> {
            ArrayList<ZBOrg> orgs = new ArrayList<>();
            check(BaasOrgCacheClient.get().getZbOrgList(uid, orgs));
            ArrayList<ZBOrgVo> list = new ArrayList<>();
            for (ZBOrg org : orgs) {
                list.add(ZhuanbanMapper.INSTANCE.zbOrgToVo(org));
            }
            return list;
        });
    }

    /** The member first, then whom they report to, and so on up the chain. */
    public Observable<ArrayList<UserVo>> getSuperiors(long orgId, long uid) {
        return Observable.fromCallable(() -> {
            ArrayList<ZBUserProfileExt> profiles = new ArrayList<>();
            check(BaasOrgCacheClient.get().getSuperiors(orgId, uid, profiles));
            ArrayList<UserVo> list = new ArrayList<>();
            for (ZBUserProfileExt profile : profiles) {
                list.add(ZhuanbanMapper.INSTANCE.userExtProfileToVo(profile));
            }
            return list;
        });
    }

    private static void check(int code) throws AceException {
        switch (code) {
            case 0:
                return;
            case BaasOrgCacheClient.RET_NO_ZHUANBAN:
                throw new AceException(code, "该专班不存在或已解散");
            case BaasOrgCacheClient.RET_NO_MEMBER:
                throw new AceException(code, "该人员不在本单位");
            default:
                throw new AceException(code);
        }
    }
}
