/*
 * Lets the user choose between the normal group option (type 0) and the native group option (type
 * 5), either for a new group built from selected users (startWithUsers, which returns the choice
 * as a result) or for an existing group (startEdit, which changes the group on the server).
 * onCreate builds the candidate organizations and closes the screen if there are none. Choosing
 * the native option goes one of three ways. With selected users and one organization,
 * MemberSplitTask and then SplitResultRunnable narrow the members. With an existing group,
 * GroupUsersSubscriber handles the server's member list before createGroup. With several
 * organizations, SelectCreateGroupOrgActivity is opened with request code 1. The helper classes
 * write groupType, orgId and selectedUsers directly before calling complete().
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.AppContext;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CreateGroupTypeActivity extends SwipeBackActivity {

    @BindView(R.id.normal_group_duigou)
    FontIcon normalGroupDuigou;
    @BindView(R.id.native_group_duigou)
    FontIcon nativeGroupDuigou;
    @BindView(R.id.org_name)
    TextView orgName;

    /**
     * Holds 0 or 5: it is read from the "type" extra and overwritten by the clicks and the helper
     * classes, and complete() returns it.
     */
    int groupType;
    /**
     * A value above 0 means an organization is already fixed, so the native option returns at
     * once; 0 means none has been chosen yet.
     */
    long orgId;
    /**
     * Non-null only when the activity was started through startWithUsers; null selects the
     * existing-group branches in onViewClicked.
     */
    ArrayList<UserVo> selectedUsers;
    /**
     * Filled once in onCreate; whether it holds one entry or several decides between acting
     * directly and opening the organization picker.
     */
    List<OrganizationVo> orgs = new ArrayList<>();
    /**
     * Comes only from startEdit and defaults to 0 when that extra is absent.
     */
    private long groupId;

    /**
     * Passes no "data" extra, so selectedUsers stays null and every choice is applied to the
     * server group rather than returned.
     */
    public static final void startEdit(Activity activity, long groupId, int type, long orgId) {
        Intent i = new Intent(activity, CreateGroupTypeActivity.class);
        i.putExtra("groupId", groupId);
        i.putExtra("type", type);
        i.putExtra("orgId", orgId);
        activity.startActivity(i);
    }

    /**
     * The caller reads the choice back from the "type" and "orgId" extras that complete() sets
     * under its own reqCode.
     */
    public static final void startWithUsers(Activity activity, ArrayList<UserVo> user, int type,
            long orgId, int reqCode) {
        Intent i = new Intent(activity, CreateGroupTypeActivity.class);
        IntentWrapper.putExtra(i, "data", user);
        i.putExtra("type", type);
        i.putExtra("orgId", orgId);
        activity.startActivityForResult(i, reqCode);
    }


    @OnClick({R.id.normal_group, R.id.native_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.normal_group:
                // Picking the type that is already current just closes the screen, with no result
                // and no server call.
                if (groupType == 0) {
                    finish();
                    return;
                }
                // Existing group: changeGroupType is sent with type 0, organization 0 and an empty
                // member list; on error the screen stays open and shows the message.
                if(selectedUsers==null){
                    showProgressDialog();
                    mCompositeSubscription.add(AppContext.getComponent().getGroupService().changeGroupType(groupId,
                            0,  0L, new ArrayList<>())
                            .compose(RxSchedulers.io())
                            .subscribeWith(new DisposableCompletableObserver() {

                                @Override
                                public void onComplete() {
                                    hideProgressDialog();
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    hideProgressDialog();
                                    ErrorHandler.handle(e, (code, msg) -> showToast(msg));
                                }
                            }));
                }
                else {
                    // New group: only the choice is recorded and returned; nothing is sent.
                    groupType = 0;
                    complete();
                }
                break;
            case R.id.native_group:
                // 转内部群
                if (groupType == 5) {
                    finish();
                    return;
                }
                //已经选择了组织
                if (orgId > 0) {
                    groupType = 5;
                    complete();
                } else {
                    if(selectedUsers!=null){
                        //只有一个组织直接创建，有多个组织
                        if(orgs.size() ==1){
                            long id = orgs.get(0).id;
                            List<Long> outSide = new ArrayList<>()   ;
                            Set<Long> uids = new HashSet<>();
                            for (UserVo vo:selectedUsers) {
                                long uid = Long.valueOf(AccountManager.getInstance().getUid());
                                if (vo.uid == uid) {
                                    uids.add(vo.uid);
                                    continue;
                                }
                                if (vo.orgId!= id) {
                                    outSide.add(vo.uid);
                                } else {
                                    uids.add(vo.uid);
                                }
                            }
                            showProgressDialog();
                            // Runs off the main thread; SplitResultRunnable hides this progress
                            // dialog once the split is posted back.
                            AsyncTask.execute(new MemberSplitTask(this, outSide, id, uids));

                        }
                        else {
                            // Several organizations: the picker answers through onActivityResult
                            // with request code 1.
                            SelectCreateGroupOrgActivity.start(this, orgs, selectedUsers, 1);
                        }
                    }
                    else {
                        //只有一个组织直接创建，有多个组织
                        if(orgs.size() ==1){
                            long id = orgs.get(0).id;
                            showProgressDialog();
                            // The list is observed on the main thread because GroupUsersSubscriber
                            // hides dialogs and may show the removal dialog.
                            mCompositeSubscription.add(AppContext.getComponent().getGroupService().changeGroupOrg(groupId,id)
                                    .compose(RxSchedulers.mainThread())
                                    .subscribeWith(new GroupUsersSubscriber(this, id)));
                        }
                        else {
                            SelectCreateGroupOrgActivity.startWithGroup(this, orgs, groupId, 1);
                        }
                    }


                }
                break;
            default:
                break;
        }
    }




    /**
     * The dialog text uses the full count, but the avatar row stops early: each item is added
     * before the i > 5 check, so at most seven appear (indices 0 to 6). Tapping the custom view
     * opens SelectAllMemberActivity with the whole list. The listener is attached as the confirm
     * action.
     */
    final void showRemoveConfirm(List<UserVo> outSide, ConfirmDialog.ConfirmListener listener) {
        int count = outSide.size();
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleAndContent("升级为内部群", "升级为内部群，将移除群内不属于所选企业的" + count + "人");
        View view = View.inflate(this, R.layout.remove_person,null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAllMemberActivity.start(CreateGroupTypeActivity.this,outSide);
            }
        });
        LinearLayout layout =  view.findViewById(R.id.layout);
        for (int i=0;i<count;i++) {
            UserVo vo = outSide.get(i);
            View itemView = View.inflate(this, R.layout.remove_avatar_item,null);
            AvatarImageView avatar =itemView.findViewById(R.id.user_avatar);
            TextView name = itemView.findViewById(R.id.user_name);
            avatar.setUser(vo.getName(),vo.getUid());
            name.setText(vo.getName());
            layout.addView(itemView);
            if (i > 5) {
                break;
            }
        }
        confirmDialog.setCustomView(view,0);
        confirmDialog.setCancelable(false);
        confirmDialog.setPositiveText("确定移除");
        confirmDialog.setConfirmListener(listener);
        confirmDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes no state and leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //选择组织
                    groupType= 5;
                    orgId= data.getLongExtra("orgId",0);
                    complete();
                default:
                    break;
            }
        }
    }

    /**
     * Callers must set groupType and orgId before this runs, since both are copied into the result
     * as they stand.
     */
    final void complete() {
        Intent intent = new Intent();
        intent.putExtra("type", groupType);
        intent.putExtra("orgId", orgId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Turns the group users into their id strings (an empty list for null or empty input) and
     * sends changeGroupType with type 5 and the given organization. It is reached from
     * GroupUsersSubscriber when the list is empty and from UpgradeConfirmListener after
     * confirmation.
     */
    final void createGroup(long orgId, List<GroupUser> groupUsers) {
        ArrayList<String> uids=new ArrayList<>();

        if(groupUsers!=null&&groupUsers.size()>0) {
            for (GroupUser user : groupUsers) {
                uids.add(user.getUserId());
            }
        }
        showProgressDialog();
        mCompositeSubscription.add(AppContext.getComponent().getGroupService().changeGroupType(groupId,
                5,  orgId, uids)
                .compose(RxSchedulers.io())
                .subscribeWith(new DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handle(e, (code, msg) -> showToast(msg));
                    }
                }));


    }




    /**
     * Only 5 shows the native check; every other value, including 0, shows the normal one.
     */
    private void updateTypeIcons(int type) {
        if (type == 5) {
            normalGroupDuigou.setVisibility(View.INVISIBLE);
            nativeGroupDuigou.setVisibility(View.VISIBLE);
        } else {
            normalGroupDuigou.setVisibility(View.VISIBLE);
            nativeGroupDuigou.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        selectedUsers  = (ArrayList<UserVo>) IntentWrapper.getExtra(getIntent(), "data");
        groupType = getIntent().getIntExtra("type", 0);
        orgId = getIntent().getLongExtra("orgId", 0L);
        groupId= getIntent().getLongExtra("groupId", 0L);
        // Collects the organizations of the selected users, skipping the current user and
        // organizations the account is not a member of. The TreeSet removes duplicates and sorts
        // ids, so for organizations 7, 3, 7 the ids become {3, 7} and the picker is used.
        if (selectedUsers != null) {

            Set<Long> ids = new TreeSet<>() ;
            for (UserVo vo:selectedUsers) {
                if (AccountManager.getInstance().getUid().equals(String.valueOf(vo.uid))) {
                    continue;
                }
                if (!AccountManager.getInstance().isOrgMember(vo.orgId)) {
                    continue;
                }
                ids.add(vo.orgId);
            }
            //选中用户没有组织
            if (ids.size() == 0) {
                finish();
                return;
            }
            for (long id:ids) {
                OrganizationVo vo = AccountManager.getInstance().getOrganization(id);
                // Ids that AccountManager cannot resolve are dropped, so orgs can still end up
                // empty and be caught below.
                if(vo!=null){
                    orgs.add(vo);
                }
            }
        } else {
            orgs.addAll(AccountManager.getInstance().getOrganizations());
        }
        //自己没有组织
        if (orgs.size() == 0) {
            finish();
            return;
        }

        updateTypeIcons(groupType);
        // With several organizations and none preset, the label keeps its layout text.
        if (orgId > 0) {
            String name = AccountManager.getInstance().getOrgNameById(orgId);
            orgName.setText(name);
        } else if (orgs.size() == 1) {
            orgName.setText(orgs.get(0).name);
        }
    }

    @Override
    public int provideLayout() {
        return R.layout.create_group_type;
    }
}
