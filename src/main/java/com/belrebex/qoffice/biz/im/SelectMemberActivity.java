/*
 * Keeps three lists in step. members holds everyone offered, with the user removed and sorted by
 * sortKey. shown is the part of members the search lets through, and the adapter's rows map to it
 * by position. picked holds the checked uids, independent of the filter. setMembers fills members
 * and reruns onSearch, which rebuilds shown and the rows, then restores each row's check from
 * picked, so checks survive any change of search. complete walks members, so results come back in
 * sorted order rather than in pick order.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belrebex.component.util.pinyin.PinyinUtils;
import com.belrebex.core.widget.letter.LetterView;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks members, in its plainest form: the members of a group (read from the chat data source) or
 * the users the caller passes, sorted by name, each with a check box, a check-all box, the letter
 * index and the search box; confirming returns the picked uids and names (EXTRA_UIDS,
 * EXTRA_NAMES) as the result. The user is never offered.
 */
public class SelectMemberActivity extends SearchBaseActivity {

    /**
     * EXTRA_UIDS and EXTRA_NAMES serve both as input keys for startForUsers and as the result keys
     * set by complete.
     */
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_UIDS = "uids";
    public static final String EXTRA_NAMES = "names";

    ListView mListView;
    LetterView mLetterView;
    View mCheckAllLayout;
    CheckBox mCheckALl;

    private final List<GroupUser> members = new ArrayList<>();
    /** the members on show (all, or those matching the search) */
    private final List<GroupUser> shown = new ArrayList<>();
    /**
     * Holds the checked uids without duplicates; it can include members that the current search
     * hides.
     */
    private final List<String> picked = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /** Picks among the members of group groupId. */
    public static void startForGroup(Activity activity, long groupId, int requestCode) {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks among the given users (uids and names in the same order). */
    public static void startForUsers(Activity activity, ArrayList<String> uids, ArrayList<String> names, int requestCode) {
        Intent intent = new Intent(activity, SelectMemberActivity.class);
        intent.putStringArrayListExtra(EXTRA_UIDS, uids);
        intent.putStringArrayListExtra(EXTRA_NAMES, names);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_select_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(adapter);
        // position indexes shown, not members. The list has already flipped the row's check by the
        // time this runs, so the state is read back to decide whether to add or remove the uid.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            String uid = shown.get(position).getUserId();
            if (mListView.isItemChecked(position)) {
                if (!picked.contains(uid)) {
                    picked.add(uid);
                }
            } else {
                picked.remove(uid);
            }
            // Check-all mirrors whether every member is picked: 5 of 5 checks it, 4 of 5 clears
            // it, and an empty member list never checks it.
            mCheckALl.setChecked(!members.isEmpty() && picked.size() == members.size());
        });
        // A tap on the layout passes the opposite of the box's current state to checkAll.
        mCheckAllLayout.setOnClickListener(v -> checkAll(!mCheckALl.isChecked()));
        mLetterView.setOnLetterChangedListener(letter -> {
            // Scrolls to the first shown row whose index letter matches the one chosen; if no row
            // matches, the list does not move.
            for (int i = 0; i < shown.size(); i++) {
                if (initial(shown.get(i).getUserName()).equals(letter)) {
                    mListView.setSelection(i);
                    return;
                }
            }
        });

        ArrayList<String> uids = getIntent().getStringArrayListExtra(EXTRA_UIDS);
        ArrayList<String> names = getIntent().getStringArrayListExtra(EXTRA_NAMES);
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0L);
        // Passed users win over a group id. A name missing at index i falls back to the uid, so 3
        // uids with 2 names give the third row its uid as the name. With neither extra, the list
        // stays empty.
        if (uids != null) {
            List<GroupUser> users = new ArrayList<>();
            for (int i = 0; i < uids.size(); i++) {
                users.add(new GroupUser(uids.get(i), names != null && i < names.size() ? names.get(i) : uids.get(i)));
            }
            setMembers(users);
        } else if (groupId != 0L) {
            // The group's users load on an io thread. A failure only shows a toast and leaves the
            // list empty.
            mCompositeSubscription.add(AppContext.getInstance().getImDataSource().loadGroupUsers(groupId, 0L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setMembers,
                            e -> ToastUtils.showToastText(this, getString(R.string.chat_members_load_failed))));
        }
    }

    private void setMembers(List<GroupUser> users) {
        members.clear();
        String self = AccountManager.getInstance().getUid();
        for (GroupUser user : users) {
            // TextUtils.equals treats two nulls as equal, so a null own uid also drops any user
            // whose uid is null.
            if (!TextUtils.equals(self, user.getUserId())) {
                members.add(user);
            }
        }
        Collections.sort(members, (a, b) -> sortKey(a).compareTo(sortKey(b)));
        // Rerunning the current search rebuilds the rows for the new members, so text typed before
        // the load finished still filters them.
        onSearch(mSearchEdit.getText().toString().trim());
    }

    /**
     * Builds the upper-cased pinyin of the name, or the name itself when toPinyin gives null. A
     * null name becomes "", which sorts ahead of every other key.
     */
    private static String sortKey(GroupUser user) {
        String name = user.getUserName() == null ? "" : user.getUserName();
        String pinyin = PinyinUtils.toPinyin(name);
        return (pinyin == null ? name : pinyin).toUpperCase();
    }

    /** The index letter of name: the first letter of its pinyin, or "#". */
    private static String initial(String name) {
        String pinyin = PinyinUtils.toPinyin(name == null ? "" : name);
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        // Only A to Z count as index letters: a pinyin starting with "z" gives "Z", and one
        // starting with "1" gives "#".
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    protected void onSearch(String keyword) {
        shown.clear();
        for (GroupUser user : members) {
            String name = user.getUserName() == null ? "" : user.getUserName();
            // A member matches when its name contains the keyword as typed, or when its sortKey
            // contains the upper-cased keyword; "zh" therefore matches any member whose key
            // contains "ZH".
            if (keyword.isEmpty() || name.contains(keyword) || sortKey(user).contains(keyword.toUpperCase())) {
                shown.add(user);
            }
        }
        adapter.clear();
        for (GroupUser user : shown) {
            adapter.add(user.getUserName());
        }
        adapter.notifyDataSetChanged();
        // The letter index and check-all only apply to the full list, so both hide while a search
        // is active.
        mLetterView.setVisibility(keyword.isEmpty() ? View.VISIBLE : View.GONE);
        mCheckAllLayout.setVisibility(keyword.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter was refilled, so each visible row's check is set again from picked by uid.
        for (int i = 0; i < shown.size(); i++) {
            mListView.setItemChecked(i, picked.contains(shown.get(i).getUserId()));
        }
    }

    private void checkAll(boolean all) {
        // Check-all covers all members, including those the search hides, and unchecking it clears
        // every pick.
        picked.clear();
        if (all) {
            for (GroupUser user : members) {
                picked.add(user.getUserId());
            }
        }
        mCheckALl.setChecked(all);
        // Refreshes the rows so their checks match the new picked list.
        onSearch(mSearchEdit.getText().toString().trim());
    }

    /** Returns the picked members; with none picked, says so and stays. */
    void complete() {
        if (picked.isEmpty()) {
            ToastUtils.showToastText(this, getString(R.string.chat_members_none_picked));
            return;
        }
        ArrayList<String> uids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // Walking members rather than picked returns the uids in sorted list order, with each name
        // at the same index as its uid.
        for (GroupUser user : members) {
            if (picked.contains(user.getUserId())) {
                uids.add(user.getUserId());
                names.add(user.getUserName());
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_UIDS, uids);
        data.putStringArrayListExtra(EXTRA_NAMES, names);
        setResult(RESULT_OK, data);
        finish();
    }
}
