package com.belrebex.qoffice.biz.function;

import android.text.TextUtils;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.google.gson.reflect.TypeToken;

import app.core.common.component.AppComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the portal's function entries show beside an app: its unread count (kept as
 * function_unread_count + app id by the home page's mark update, PortalRepository) and how that
 * count is shown, the function's markType in the current organisation (1 a number, 2 a dot, 0
 * none).
 * <p>
 * It also keeps the function groups of the current organisation (saveGroups; a group of groups
 * holds its sub-groups), looked up by id for the function cards, and how often each app was opened
 * (recordUse), by which a card may order its apps.
 */
public class FunctionGroupRepository {

    private FunctionGroupRepository() {
    }

    /**
     * The unread count last read for the app; 0 when none was read.
     */
    public static int getUnreadCount(int appId) {
        return CacheManager2.getInstance().getInt("function_unread_count" + appId, 0);
    }

    /**
     * The markType of the app's function in the current organisation; 0 for an app id that is not
     * a number or a function the device does not have.
     */
    public static int getBadgeType(String appId) {
        if (TextUtils.isEmpty(appId) || !TextUtils.isDigitsOnly(appId)) {
            return 0;
        }
        FunctionEntity entity = AppComponent.getInstance().getFunctionDao()
                .query(Long.parseLong(appId), AccountManager.getInstance().getCurrentOrgId());
        return entity == null ? 0 : entity.getMarkType();
    }

    /** Replaces the function groups kept for the current organisation. */
    public static void saveGroups(List<FunctionGroup> groups) {
        saveGroups(AccountManager.getInstance().getCurrentOrgId(), groups);
    }

    /** Replaces the function groups kept for orgId. */
    public static void saveGroups(long orgId, List<FunctionGroup> groups) {
        CacheManager2.getInstance().putObject(orgId + "function_groups", groups != null ? groups : new ArrayList<FunctionGroup>());
    }

    /** The function groups kept for the current organisation; empty, never null. */
    public static List<FunctionGroup> getGroups() {
        List<FunctionGroup> groups = CacheManager2.getInstance().getObject(groupsKey(),
                new TypeToken<List<FunctionGroup>>() {
                }.getType());
        return groups != null ? groups : new ArrayList<FunctionGroup>();
    }

    /** The kept group (or sub-group) with this id; null when there is none. */
    public static FunctionGroup getGroup(long groupId) {
        return findGroup(getGroups(), groupId);
    }

    /** Same as {@link #getGroup(long)}. */
    public static FunctionGroup getGroupById(long groupId) {
        return getGroup(groupId);
    }

    /** Replaces the kept group with the same id (searched at every level) by this one. */
    public static void saveGroup(FunctionGroup group) {
        List<FunctionGroup> groups = getGroups();
        if (replaceGroup(groups, group)) {
            saveGroups(groups);
        }
    }

    /** Counts one opening of the app, for {@link #sortByFrequency(List)}. */
    public static void recordUse(int appId) {
        String key = "function_use_count" + appId;
        CacheManager2.getInstance().putInt(key, CacheManager2.getInstance().getInt(key, 0) + 1);
    }

    /** Orders the apps by how often each was opened, most first; equal counts keep their order. */
    public static void sortByFrequency(List<FunctionDetail> apps) {
        if (apps == null || apps.size() < 2) {
            return;
        }
        Collections.sort(apps, (a, b) -> Integer.compare(
                CacheManager2.getInstance().getInt("function_use_count" + b.getAppId(), 0),
                CacheManager2.getInstance().getInt("function_use_count" + a.getAppId(), 0)));
    }

    private static String groupsKey() {
        return AccountManager.getInstance().getCurrentOrgId() + "function_groups";
    }

    private static FunctionGroup findGroup(List<FunctionGroup> groups, long groupId) {
        if (groups == null) {
            return null;
        }
        for (FunctionGroup group : groups) {
            if (group == null) {
                continue;
            }
            if (group.getGroupId() == groupId) {
                return group;
            }
            FunctionGroup found = findGroup(group.getGroupList(), groupId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean replaceGroup(List<FunctionGroup> groups, FunctionGroup group) {
        if (groups == null || group == null) {
            return false;
        }
        for (int i = 0; i < groups.size(); i++) {
            FunctionGroup temp = groups.get(i);
            if (temp == null) {
                continue;
            }
            if (temp.getGroupId() == group.getGroupId()) {
                groups.set(i, group);
                return true;
            }
            if (replaceGroup(temp.getGroupList(), group)) {
                return true;
            }
        }
        return false;
    }
}
