/*
 * Wraps blocking enterprise-admin and contacts client calls in RxJava sources for contacts
 * administration, shared through one lazily created instance. Each method builds its request and
 * output holders inside create, so the call runs only on subscription and on the subscribing
 * thread. Most results are mapped the same way: a non-zero return code becomes an AceException
 * with that code, a zero code whose EntAdminResult reports failure becomes one with -1 and the
 * server message, and success emits the filled holder once and completes. Some calls also update
 * the local contacts store before completing.
 */
package com.belrebex.qoffice.contacts.admin;

import android.text.TextUtils;
import android.util.Pair;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.protocol.contacts.ContactsClient;
import com.belrebex.protocol.contacts.OrgVo;
import com.belrebex.protocol.entsrv.ClientDeptInfo;
import com.belrebex.protocol.entsrv.ClientUser;
import com.belrebex.protocol.entsrv.ClientUserKey;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.EntSrvClient;
import com.belrebex.protocol.entsrv.MobileType;
import com.belrebex.protocol.entsrv.OrgCustomName;
import com.belrebex.protocol.entsrv.OrgExtraData;
import com.belrebex.protocol.entsrv.OrgLogo;
import com.belrebex.protocol.entsrv.UserQuery;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.AppContext;

import app.core.common.component.AppComponent;

import de.greenrobot.event.EventBus;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ContactsAdminService extends BaseManager {
    private static volatile ContactsAdminService instance;

    private ContactsAdminService() {}

    /**
     * Double-checked locking on the volatile field means only one instance is ever created across
     * threads.
     */
    public static ContactsAdminService getInstance() {
        if (instance == null) {
            synchronized (ContactsAdminService.class) {
                if (instance == null) {
                    instance = new ContactsAdminService();
                }
            }
        }
        return instance;
    }

    /**
     * 检查用户所属部门更改
     */
    public Observable<Pair<String,ArrayList<ClientUserKey>>> checkUserDept2(long orgId, String userId) {
        // No success flag is read here; only the return code decides, and the server message is
        // emitted alongside the keys the call fills.
        return Observable.create(emitter -> {
            EntAdminResult entAdminResult = new EntAdminResult();
            ArrayList<ClientUserKey> result = new ArrayList<>();
            int ret = EntSrvClient.get().checkUserDept(orgId, userId, 0, entAdminResult, result);
            // 1011: nothing changed, still treated as success
            if (ret == 0 || ret == 1011) {
                emitter.onNext(new Pair<>(entAdminResult.getMessage(), result));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(ret, entAdminResult.getMessage()));
            }
        });
    }

    public Completable deleteDept(ClientDeptInfo deptClientInfo) {
        return Completable.create(emitter -> {
            EntAdminResult entAdminResult = new EntAdminResult();
            int ret = EntSrvClient.get().delClientDept(deptClientInfo, entAdminResult);
            if (ret == 0) {
                // The call can succeed at transport level and still be refused; that case is
                // reported with -1 and the server message.
                if (entAdminResult.getSuccess()) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(-1, entAdminResult.getMessage()));
                }
            } else {
                emitter.onError(new AceException(ret));
            }
        });
    }

    /**
     * 删除用户
     */
    public Observable<ClientUser> deleteUser(ClientUser clientUser) {
        return Observable.create(emitter -> {
            EntAdminResult entAdminResult = new EntAdminResult();
            int ret = EntSrvClient.get().delUserInfo(clientUser, entAdminResult);
            if (ret == 0) {
                if (entAdminResult.getSuccess()) {
                    // Emits the user object that was passed in, not a copy from the server.
                    emitter.onNext(clientUser);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(-1, entAdminResult.getMessage()));
                }
            } else {
                emitter.onError(new AceException(ret));
            }
        });
    }

    public Completable exitOrg(long orgId) {
        return Completable.create(emitter -> {
            EntAdminResult entAdminResult = new EntAdminResult();
            int ret = EntSrvClient.get().exitContacts(orgId, entAdminResult);
            // Local state is cleared only after the server accepts the exit: the org is dropped
            // from the contacts store and the cache before EventOrgLoaded is posted, so
            // subscribers that reload no longer see it.
            if (ret == 0) {
                List<Long> list = new ArrayList<>();
                list.add(orgId);
                AppComponent.getInstance().getContactsManager().deleteOrgs(list);
                ContactsCache.getInstance().removeOrg(orgId);
                EventOrgLoaded eventOrgLoaded = new EventOrgLoaded();
                EventBus.getDefault().post(eventOrgLoaded);
                emitter.onComplete();
            } else {
                // This failure carries only the server message, not the return code.
                emitter.onError(new AceException(entAdminResult.getMessage()));
            }
        });

    }

    /**
     * 获取部门详细信息
     */
    public Observable<ClientDeptInfo> getDeptInfo(long tenantId, long deptId) {
        return Observable.create(e -> {
            EntAdminResult entAdminResult = new EntAdminResult();
            ClientDeptInfo deptInfo = new ClientDeptInfo();
            int ret = EntSrvClient.get().getDeptInfoDetail(tenantId, deptId, entAdminResult, deptInfo);
            if (ret == 0) {
                if (entAdminResult.getSuccess()) {
                    e.onNext(deptInfo);
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, entAdminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        });
    }


    /**
     * 获取组织为该组织分配的主营类型
     */
    public Observable<Pair<MobileType, ArrayList<BranchVo>>> getBranchTypes(Long orgId) {
        return Observable.create(e -> {
            EntAdminResult adminResult = new EntAdminResult();
            MobileType mobileType = new MobileType();
            int ret = EntSrvClient.get().getMobileType(orgId, mobileType, adminResult);
            if (ret == 0) {
                if (adminResult.getSuccess()) {
                    ArrayList<BranchVo> list = new ArrayList<>();
                    String models = "";
                    if (CollectionUtils.isNotEmpty(mobileType.getDeptId())) {
                        // Department id 0 stands for the organisation itself and takes the org
                        // name. Other ids are looked up in the local contacts store, and ids not
                        // found there are skipped. Names are joined with '、': ids [0, 12] for org
                        // A and branch B give 'A、B', or just 'A' if 12 is unknown.
                        for (int i = 0; i < mobileType.getDeptId().size(); i++) {
                            long id = mobileType.getDeptId().get(i);
                            if (id == 0) {
                                BranchVo branchVo = new BranchVo();
                                branchVo.departmentId = id;
                                branchVo.name = AccountManager.getInstance().getOrgNameById(orgId);
                                models += (models.isEmpty() ? "" : "、") + branchVo.name;
                                list.add(branchVo);
                            } else {
                                BranchVo branchVo = AppComponent.getInstance().getContactsManager().getBranch(orgId, id);
                                if (branchVo != null) {
                                    models += (models.isEmpty() ? "" : "、") + branchVo.name;
                                    list.add(branchVo);
                                }
                            }
                        }
                    }
                    // The joined names overwrite the dept name on the returned MobileType, with an
                    // empty string when no id resolves.
                    mobileType.setDeptName(models);
                    e.onNext(new Pair<>(mobileType, list));
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, adminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    /**
     * 拉取未激活员工
     */
    public Observable<List<ClientUser>> listInactiveUsers(long orgId, int pageNo, int pageSize) {
        return Observable.create(e -> {
            ArrayList<ClientUser> list = new ArrayList<>();
            EntAdminResult entAdminResult = new EntAdminResult();
            // Paging values are passed straight through; only the return code is checked, so an
            // empty list is a valid result.
            int ret = EntSrvClient.get().listNoActivation(orgId, pageNo, pageSize, list, entAdminResult);
            if (ret == 0) {
                e.onNext(list);
                e.onComplete();
            } else {
                e.onError(new AceException(ret, entAdminResult.getMessage()));
            }
        });
    }

    public Observable<OrgExtraData> getOrgExtra2(long orgId) {
        return Observable.create(e -> {
            OrgExtraData clientExtra = new OrgExtraData();
            // Only the return code is checked; no EntAdminResult is involved.
            int ret = EntSrvClient.get().getOrgExtra(orgId, clientExtra);
            if (ret == 0) {
                e.onNext(clientExtra);
                e.onComplete();
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    public Observable<String> getOrgCustomName(long orgId) {
        return Observable.create(e -> {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(orgId);
            TreeMap<Long, String> map = new TreeMap<>();
            int ret = ContactsClient.get().getOrgsCustomName(ids, map);
            if (ret == 0) {
                String name = map.get(orgId);
                // A missing custom name is emitted as an empty string, because RxJava does not
                // accept null items.
                e.onNext(name == null || TextUtils.isEmpty(name) ? "" : name);
                e.onComplete();
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    /**
     * 获取工号
     */
    public Observable<Integer> getSequence2(long tenantId, long deptId, int seqType) {
        return Observable.create(e -> {
            EntAdminResult entAdminResult = new EntAdminResult();
            IntHolder sequence = new IntHolder();
            int ret = EntSrvClient.get().getSequence(tenantId, deptId, seqType, entAdminResult, sequence);
            if (ret == 0) {
                if (entAdminResult.getSuccess()) {
                    // The value is read from the IntHolder that the call fills.
                    e.onNext(sequence.get());
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, entAdminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    /**
     * 根据企业Id获取联系人加密状态
     *
     * @return 联系人加密状态
     */
    public Observable<Integer> getContactEncryptStatus(long orgId) {
        return Observable.create(e -> {
            EntAdminResult adminResult = new EntAdminResult();
            IntHolder status = new IntHolder();
            int ret = EntSrvClient.get().getEncryptContact(orgId, status, adminResult);
            if (ret == 0) {
                if (adminResult.getSuccess()) {
                    // The status is read from the IntHolder that the call fills.
                    e.onNext(status.get());
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, adminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    /**
     * 获取用户详细信息
     */
    public Observable<ArrayList<ClientUser>> getUserDetails(UserQuery query) {
        return Observable.create(e -> {
            EntAdminResult entAdminResult = new EntAdminResult();
            ArrayList<ClientUser> users = new ArrayList<>();
            int ret = EntSrvClient.get().getUserInfoDetail(query, entAdminResult, users);
            if (ret == 0) {
                if (entAdminResult.getSuccess()) {
                    // The list filled by the call is emitted as it is.
                    e.onNext(users);
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, entAdminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    public Observable<Long> saveDept2(ClientDeptInfo userInfo) {
        return Observable.create(e -> {
            EntAdminResult adminResult = new EntAdminResult();
            int ret = EntSrvClient.get().saveDept(userInfo, adminResult);
            if (ret == 0) {
                if (adminResult.getSuccess()) {
                    // Emits the id carried by the result, not anything read from the passed-in
                    // department.
                    e.onNext(adminResult.getId());
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, adminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret, adminResult.getMessage()));
            }
        });
    }

    public Completable saveOrgLogo2(long orgId, String logoId) {
        return Completable.create(e -> {
            OrgLogo logo = new OrgLogo();
            logo.setOrgId(orgId);
            // The logo id is stored in the logo's address field.
            logo.setLogoAddress(logoId);
            EntAdminResult adminResult = new EntAdminResult();
            int ret = EntSrvClient.get().saveOrgLogo(logo, adminResult);
            if (ret == 0) {
                if (adminResult.getSuccess()) {
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, adminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    public Observable<Pair<String, ArrayList<ClientUser>>> saveUsers(ArrayList<ClientUser> users) {
        return Observable.create(e -> {
            EntAdminResult adminResult = new EntAdminResult();
            ArrayList<String> ret = new ArrayList<>();
            ArrayList<ClientUser> failUsers = new ArrayList<>();
            int ret1 = EntSrvClient.get().saveUser(users, adminResult, ret, failUsers);
            if (ret1 == 0) {
                if (adminResult.getSuccess()) {
                    // Emits the server message together with the failUsers list that the call
                    // fills.
                    e.onNext(new Pair<>(adminResult.getMessage(), failUsers));
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, adminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret1, adminResult.getMessage()));
            }
        });
    }

    public Completable saveOrgExtra2(long orgId, String content) {
        return Completable.create(e -> {
            // Only the return code is checked here.
            int ret = EntSrvClient.get().saveOrgExtra(orgId, 4, content);
            if (ret == 0) {
                e.onComplete();
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    /**
     * 设置组织主营类型
     */
    public Completable setMobileType2(long orgId, ArrayList<Long> deptIds) {
        return Completable.create(e -> {
            EntAdminResult adminResult = new EntAdminResult();
            // getBranchTypes reads id 0 in this list as the organisation itself.
            int ret = EntSrvClient.get().setMobileType(orgId, deptIds, adminResult);
            if (ret == 0) {
                if (adminResult.getSuccess()) {
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, adminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    /**
     * 修改组织展示名 为空是为还原组织原有名称
     */
    public Completable saveOrgCustomName(long orgId, String orgName) {
        return Completable.create(e -> {
            EntAdminResult adminResult = new EntAdminResult();
            OrgCustomName customName = new OrgCustomName();
            customName.setOrgId(orgId);
            customName.setCustomName(orgName);
            int ret = EntSrvClient.get().saveOrgCustom(customName, adminResult);
            if (ret == 0) {
                if (adminResult.getSuccess()) {
                    // An empty name restores the original name: the org's own name is fetched and
                    // written locally, and a failed fetch fails the whole call even though the
                    // server save already succeeded.
                    if (TextUtils.isEmpty(orgName)) {
                        OrgVo org = new OrgVo();
                        int ret1 = ContactsClient.get().getOrgInfo(orgId, org);
                        if (ret1 == 0) {
                            AppContext.getInstance().getContactsManager().updateOrgName(orgId, org.getName());

                            e.onComplete();
                        } else {
                            e.onError(new AceException(ret1));
                        }
                    } else {
                        // The local name changes only after the server has accepted it.
                        AppContext.getInstance().getContactsManager().updateOrgName(orgId, orgName);

                        e.onComplete();
                    }

                } else {
                    e.onError(new AceException(-1, adminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        });
    }

    /**
     * 根据企业Id设置联系人是否加密
     *
     * @param encrypt 0-不加密  1-加密
     */
    public Completable setContactEncrypt(long orgId, boolean encrypt) {
        return Completable.create(e -> {
            EntAdminResult adminResult = new EntAdminResult();
            int ret = EntSrvClient.get().encryptContact(orgId, encrypt ? 1 : 0, adminResult);
            if (ret == 0) {
                if (adminResult.getSuccess()) {
                    e.onComplete();
                } else {
                    e.onError(new AceException(-1, adminResult.getMessage()));
                }
            } else {
                e.onError(new AceException(ret));
            }
        });
    }
}
