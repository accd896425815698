package com.belrebex.qoffice.biz.contacts.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrebex.base.core.BaseFragment;
import com.belrebex.core.eventbus.EventSelectPerson;
import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Base of the pages of a contacts picker. A page lists people (and departments) and posts what the
 * user taps as an {@link EventSelectPerson} on the EventBus; the screen that asked for the pick
 * (the {@link Host} the page is attached to) keeps the picked people, and calls
 * {@link #refreshList()} on its pages when they change. The page shows the host's lists:
 * {@link #excludedUsers} (picked so far: shown ticked, skipped by a bulk add) and
 * {@link #lockedUsers} (ticked beforehand, cannot be unticked). The picking options come in the
 * arguments ({@link #putOptions}).
 */
public abstract class BaseContactsFragment extends BaseFragment<Object> {

    /** Scene: an ordinary pick. */
    public static final int SCENE_DEFAULT = 0;
    /** Scene: handing something over to someone, so the signed-in user cannot be picked. */
    public static final int SCENE_TRANSFER = 1;

    /** checkFlag bit: only people with a mobile number can be picked. */
    public static final int CHECK_FLAG_MOBILE = 1;

    /** leaderMode 1: a tap on a person picks them as the leader (no ticks, no select-all). */
    public static final int LEADER_MODE_PICK = 1;

    private static final String ARG_SCENE = "scene";
    private static final String ARG_CHECKED_IDS = "checkedIds";
    private static final String ARG_CHECK_FLAG = "checkFlag";
    private static final String ARG_LEADER_MODE = "leaderMode";

    /** The screen that asks for the pick and keeps the picked people. */
    public interface Host {
        /** The people picked so far; the host changes this list in place. */
        List<UserVo> getPickedUsers();

        /** The people ticked beforehand that cannot be unticked. */
        List<UserVo> getLockedUsers();
    }

    protected int scene = SCENE_DEFAULT;
    /** People are matched by uid (true) or by mobile number (false). */
    protected boolean checkedIds = true;
    protected int checkFlag;
    protected int leaderMode;
    protected List<UserVo> excludedUsers = new ArrayList<>();
    protected List<UserVo> lockedUsers = new ArrayList<>();

    /** Puts the picking options into the page's arguments (made when it has none). */
    public static void putOptions(BaseContactsFragment fragment, int scene, boolean checkedIds, int checkFlag,
            int leaderMode) {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putInt(ARG_SCENE, scene);
        args.putBoolean(ARG_CHECKED_IDS, checkedIds);
        args.putInt(ARG_CHECK_FLAG, checkFlag);
        args.putInt(ARG_LEADER_MODE, leaderMode);
        fragment.setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Host) {
            excludedUsers = ((Host) context).getPickedUsers();
            lockedUsers = ((Host) context).getLockedUsers();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            scene = args.getInt(ARG_SCENE, SCENE_DEFAULT);
            checkedIds = args.getBoolean(ARG_CHECKED_IDS, true);
            checkFlag = args.getInt(ARG_CHECK_FLAG, 0);
            leaderMode = args.getInt(ARG_LEADER_MODE, 0);
        }
    }

    /** Hands a pick to the host. */
    protected void postSelect(EventSelectPerson event) {
        EventBus.getDefault().post(event);
    }

    /** Shows the host's picked people again (ticks, select-all). */
    public abstract void refreshList();

    public void showProgressDialog() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).hideProgressDialog();
        }
    }
}
