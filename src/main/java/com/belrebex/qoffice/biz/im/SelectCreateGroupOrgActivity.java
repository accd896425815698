/*
 * Screen that lists organizations and lets the user pick one to turn a group into an internal
 * group of that org. There are two launch modes: start passes the current member list, and
 * startWithGroup passes a group id instead. With a member list, picking an org sorts the members
 * on a background GroupMemberLoader, whose result goes to RemoveDialogTask. With a group id, the
 * members outside the org are fetched from the group manager through NonOrgMembersSubscriber.
 * Either path may show a removal confirm dialog, and a successful finish returns the chosen org id
 * as the activity result.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.main.adapter.SelectOrgAdapter;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.AppContext;

import io.reactivex.observers.DisposableCompletableObserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectCreateGroupOrgActivity extends SwipeBackActivity
        implements AdapterView.OnItemClickListener {

    @BindView(R.id.select_list)
    ListView selectList;

    private SelectOrgAdapter adapter;
    private List<OrganizationVo> orgs;
    /**
     * Members passed in by start. Stays null when the screen is launched through startWithGroup,
     * which sends onItemClick to its second branch.
     */
    List<UserVo> users;
    /**
     * Working copy of users; GroupMemberLoader iterates it to split removals from keeps.
     */
    List<UserVo> selectedUsers = new ArrayList<>();
    /**
     * Zero when the screen is launched through start, since getLongExtra falls back to 0.
     */
    private long groupId;

    public static void start(Activity activity, List<OrganizationVo> dataList, List<UserVo> users, int code) {
        Intent intent = new Intent(activity, SelectCreateGroupOrgActivity.class);
        IntentWrapper.putExtra(intent, "data", dataList);
        IntentWrapper.putExtra(intent, "user", users);
        activity.startActivityForResult(intent, code);
    }

    /**
     * @param groupId  当前群id
     */
    public static void startWithGroup(Activity activity, List<OrganizationVo> dataList, long groupId, int code){
        Intent intent = new Intent(activity, SelectCreateGroupOrgActivity.class);
        IntentWrapper.putExtra(intent, "data", dataList);
        intent.putExtra("groupId", groupId);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        orgs = (List<OrganizationVo>) IntentWrapper.getExtra(getIntent(), "data");
        users = (List<UserVo>) IntentWrapper.getExtra(getIntent(), "user");
        this.groupId = getIntent().getLongExtra("groupId", 0);
        if (users != null) {
            selectedUsers.addAll(users);
        }

        adapter = new SelectOrgAdapter(this, orgs);
        selectList.setAdapter(adapter);
        selectList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside orgs before indexing into the list.
        if (position < 0 || position >= orgs.size()) {
            return;
        }
        final long orgId = orgs.get(position).id;
        if (users != null) {
            final List userUids = new ArrayList<>();
            final Set<Long> selectUids = new HashSet<>();
            // The current user and members of the chosen org are kept; the rest still need to be checked
            Iterator iterator = selectedUsers.iterator();
            while (iterator.hasNext()) {
                UserVo user = (UserVo) iterator.next();
                // The current account's own uid is kept whatever its org.
                if (user.uid == Long.valueOf(AccountManager.getInstance().getUid())) {
                    selectUids.add(user.uid);
                } else if (user.orgId != orgId) {
                    userUids.add(user.uid);
                } else {
                    selectUids.add(user.uid);
                }
            }

            this.showProgressDialog();
            // The user lookup runs off the main thread; the loader posts its result back to the UI
            // thread.
            AsyncTask.execute(new GroupMemberLoader(this, userUids, orgId, selectUids));
        } else {
            this.showProgressDialog();
            NonOrgMembersSubscriber subscriber = AppContext.getInstance().getGroupManager().getNonOrgMembers(groupId, orgId)
                    .compose(RxSchedulers.observableTransformer())
                    .subscribeWith(new NonOrgMembersSubscriber(this, orgId));
            // Registered with the activity's composite so it can be disposed together with the
            // screen's other subscriptions.
            mCompositeSubscription.add(subscriber);

        }

    }

    final void showRemoveConfirm(List<UserVo> users, ConfirmDialog.ConfirmListener confirmListener) {
        // The title reads "upgrade to internal group", and the body says the size members who are
        // not in the chosen org will be removed.
        final int size = users.size();
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleAndContent("升级为内部群", "升级为内部群，将移除群内不属于所选企业的" + size + "人");
        View removePerson = View.inflate(this, R.layout.remove_person, null);
        // Tapping the summary opens the full list of members to be removed.
        removePerson.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SelectAllMemberActivity.start(SelectCreateGroupOrgActivity.this, users);
            }
        });
        LinearLayout layout = (LinearLayout) removePerson.findViewById(R.id.layout);

        for (int i = 0; i < size; ++i) {
            UserVo user = users.get(i);
            View view = View.inflate(this, R.layout.remove_avatar_item, null);
            AvatarImageView icon = (AvatarImageView) view.findViewById(R.id.user_avatar);
            TextView name = (TextView) view.findViewById(R.id.user_name);
            icon.setAvatar(user.getName(), user.getUid());
            name.setText(user.getName());
            layout.addView(view);
            // The check comes after the view is added, so at most seven avatars appear. For ten
            // users, indexes 0 to 6 are added and the loop stops at i = 6.
            if (i >= 6) {
                break;
            }
        }


        dialog.setCustomView(removePerson, 0);
        // The dialog can only be closed through its buttons, not by back press or an outside tap.
        dialog.setCancelable(false);
        dialog.setConfirmText("确定移除");
        dialog.setConfirmListener(confirmListener);
        dialog.show();
    }


    /**
     * Collects each GroupUser's id and asks the group manager to upgrade groupId into a group of
     * orgId. A null or empty list sends an empty uid list.
     */
    final void createGroup(final long orgId, List<GroupUser> users) {
        Iterator iterator = null;
        List uids = new ArrayList();
        if (users != null && users.size() > 0) {
            iterator = users.iterator();

            while (iterator.hasNext()) {
                GroupUser groupUser = (GroupUser) iterator.next();
                uids.add(groupUser.getUserId());
            }
        }
        this.showProgressDialog();
        this.mCompositeSubscription.add(AppContext.getInstance().getGroupManager().upgradeToOrgGroup(groupId, 5, orgId, uids)
                .compose(RxSchedulers.completableTransformer()).subscribeWith(new DisposableCompletableObserver() {
            // On success the dialog is hidden and the org id is returned to the caller.
            public void onComplete() {
                SelectCreateGroupOrgActivity.this.hideProgressDialog();
                SelectCreateGroupOrgActivity.this.finishWithOrg(orgId);
            }

            public void onError(Throwable e) {
                SelectCreateGroupOrgActivity.this.hideProgressDialog();
                // ErrorHandler turns the failure into a message, which is shown as a toast.
                ErrorHandler.handle(e, (code, msg) -> SelectCreateGroupOrgActivity.this.showToast(msg));
            }
        }));
    }


    /**
     * Returns RESULT_OK with the chosen org under the "orgId" extra, then closes the screen.
     */
    final void finishWithOrg(long id) {
        Intent intent = new Intent();
        intent.putExtra("orgId", id);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_select_create_org;
    }
}
