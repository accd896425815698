package com.belrebex.qoffice.biz.zhuanban.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.fragment.BaseContactsFragment;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;

import app.core.common.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The screen that asks for a pick from a zhuanban (special task team): it shows
 * {@link SelectZhuanbanFragment} pages and receives their {@link EventSelectPerson} events. A
 * person tapped is picked or unpicked, "select all" adds or removes a page's people, a department
 * or zhuanban opens as a new page (back returns), a leader tapped in leader mode is the answer at
 * once. "确定" answers RESULT_OK with the picked people (ArrayList of UserVo) under "userList"
 * (through IntentWrapper), as SelectPersonActivity does; a leader pick answers the ZBOrgVo under
 * "zbOrgVo". Opened either on a zhuanban level ({@link #startForResult}) or on a member's reporting
 * chain and zhuanbans ({@link #startForSuperiors}).
 */
public class SelectZhuanbanActivity extends AppBaseActivity implements BaseContactsFragment.Host {

    public static final String EXTRA_USER_LIST = "userList";
    public static final String EXTRA_ZB_ORG = "zbOrgVo";

    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_ORG_ID = "orgId";
    private static final String EXTRA_DEPT_ID = "deptId";
    private static final String EXTRA_ZB_UID = "zbUid";
    private static final String EXTRA_ZB_ID = "zbId";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_LEADER_MODE = "leaderMode";
    private static final String EXTRA_SCENE = "scene";
    private static final String EXTRA_CHECK_FLAG = "checkFlag";
    private static final String EXTRA_SELECTED = "selected";
    private static final String EXTRA_LOCKED = "locked";

    private final ArrayList<UserVo> pickedUsers = new ArrayList<>();
    private final ArrayList<UserVo> lockedUsers = new ArrayList<>();
    private String rootTitle;
    private TextView titleView;
    private TextView pickedView;

    /**
     * Opens the picker on the top level of zhuanban groupId of org orgId, with selected picked
     * already (may be null).
     */
    public static void startForResult(Activity activity, long groupId, long orgId, String title,
            ArrayList<UserVo> selected, int requestCode) {
        Intent intent = new Intent(activity, SelectZhuanbanActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_TITLE, title);
        IntentWrapper.putExtra(intent, EXTRA_SELECTED, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the picker on member uid of org orgId: the member, whom they report to (pickable), and,
     * when zbId is positive (the zhuanban the member was found in), the zhuanbans they are in.
     */
    public static void startForSuperiors(Activity activity, long orgId, long uid, long zbId, String title,
            int requestCode) {
        Intent intent = new Intent(activity, SelectZhuanbanActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_ZB_UID, uid);
        intent.putExtra(EXTRA_ZB_ID, zbId);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_zhuanban);
        Intent intent = getIntent();
        // after a turn or a restored process, the picks made so far (onSaveInstanceState)
        List<UserVo> selected = savedInstanceState != null
                ? (List<UserVo>) savedInstanceState.getSerializable(EXTRA_SELECTED)
                : IntentWrapper.getExtra(intent, EXTRA_SELECTED);
        if (selected != null) {
            pickedUsers.addAll(selected);
        }
        List<UserVo> locked = IntentWrapper.getExtra(intent, EXTRA_LOCKED);
        if (locked != null) {
            lockedUsers.addAll(locked);
        }
        rootTitle = intent.getStringExtra(EXTRA_TITLE);
        if (TextUtils.isEmpty(rootTitle)) {
            rootTitle = getString(R.string.zb_select_title);
        }
        titleView = findViewById(R.id.zb_title);
        pickedView = findViewById(R.id.zb_picked);
        findViewById(R.id.zb_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.zb_confirm).setOnClickListener(v -> answer(null));
        getSupportFragmentManager().addOnBackStackChangedListener(this::showTitle);
        if (savedInstanceState == null) {
            long orgId = intent.getLongExtra(EXTRA_ORG_ID, 0);
            long zbUid = intent.getLongExtra(EXTRA_ZB_UID, 0);
            SelectZhuanbanFragment fragment = zbUid > 0
                    ? SelectZhuanbanFragment.newZbInstance(orgId, zbUid, intent.getLongExtra(EXTRA_ZB_ID, 0))
                    : SelectZhuanbanFragment.newGroupInstance(intent.getLongExtra(EXTRA_GROUP_ID, 0), orgId,
                            intent.getLongExtra(EXTRA_DEPT_ID, 0));
            getSupportFragmentManager().beginTransaction().add(R.id.zb_container, withOptions(fragment)).commit();
        }
        showTitle();
        showPicked();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_SELECTED, pickedUsers);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private Fragment withOptions(SelectZhuanbanFragment fragment) {
        Intent intent = getIntent();
        BaseContactsFragment.putOptions(fragment, intent.getIntExtra(EXTRA_SCENE, BaseContactsFragment.SCENE_DEFAULT),
                true, intent.getIntExtra(EXTRA_CHECK_FLAG, 0), intent.getIntExtra(EXTRA_LEADER_MODE, 0));
        return fragment;
    }

    @Override
    public List<UserVo> getPickedUsers() {
        return pickedUsers;
    }

    @Override
    public List<UserVo> getLockedUsers() {
        return lockedUsers;
    }

    /** A pick from one of the pages. */
    public void onEventMainThread(EventSelectPerson event) {
        if (event.zbOrgVo != null) {
            ZBOrgVo zbOrgVo = event.zbOrgVo;
            if (zbOrgVo.getGroupId() > 0) {
                // a department or a zhuanban: open it as a new page
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.zb_container, withOptions(SelectZhuanbanFragment.newGroupInstance(
                                zbOrgVo.getGroupId(), zbOrgVo.getOrgId(), zbOrgVo.getDeptId())))
                        .addToBackStack(zbOrgVo.getName())
                        .commit();
            } else if (zbOrgVo.getLeaderUid() > 0) {
                answer(zbOrgVo);
            }
            return;
        }
        if (event.userVo instanceof UserVo) {
            UserVo user = (UserVo) event.userVo;
            if (AppGlobals.containsUser(lockedUsers, user, true)) {
                return;
            }
            if (AppGlobals.containsUser(pickedUsers, user, true)) {
                remove(user);
            } else {
                pickedUsers.add(user);
            }
        } else if (event.userList != null) {
            for (UserVo user : event.userList) {
                boolean picked = AppGlobals.containsUser(pickedUsers, user, true);
                if (event.isAdd && !picked) {
                    pickedUsers.add(user);
                } else if (!event.isAdd && picked && !AppGlobals.containsUser(lockedUsers, user, true)) {
                    remove(user);
                }
            }
        } else {
            return;
        }
        showPicked();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseContactsFragment && fragment.getView() != null) {
                ((BaseContactsFragment) fragment).refreshList();
            }
        }
    }

    private void remove(UserVo user) {
        for (int i = pickedUsers.size() - 1; i >= 0; i--) {
            if (pickedUsers.get(i).uid == user.uid) {
                pickedUsers.remove(i);
            }
        }
    }

    private void answer(ZBOrgVo leader) {
        Intent data = new Intent();
        IntentWrapper.putExtra(data, EXTRA_USER_LIST, new ArrayList<>(pickedUsers));
        if (leader != null) {
            data.putExtra(EXTRA_ZB_ORG, leader);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private void showTitle() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        String name = count > 0 ? fm.getBackStackEntryAt(count - 1).getName() : null;
        titleView.setText(TextUtils.isEmpty(name) ? rootTitle : name);
    }

    private void showPicked() {
        pickedView.setText(getString(R.string.zb_picked_count, pickedUsers.size()));
    }
}
