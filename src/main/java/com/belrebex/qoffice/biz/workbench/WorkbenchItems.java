package com.belrebex.qoffice.biz.workbench;

import android.content.Intent;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.WorkbenchEntityDao;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.miniapp.model.ScheduleModel;
import com.belrebex.protocol.workbench.WorkbenchClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.core.common.component.AppComponent;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The workbench's schedule items (team schedules, reminds, notices, calendar entries, meetings)
 * as the Workbench service keeps them (JSON: id, type, title, content, startTime, endTime, allDay,
 * remindTime, members, teamJoiners, teamId, extra, fromUser). What the service answers is also
 * kept in the local workbench store (WorkbenchEntity, bid = the item's id), where the schedule
 * card reads the user's own items.
 */
public final class WorkbenchItems {

    private WorkbenchItems() {
    }

    /** Saves the item on the server and keeps it locally; returns its id. */
    public static long save(JSONObject item) throws Exception {
        LongHolder id = new LongHolder();
        int code = WorkbenchClient.get().saveItem(item.toString(), id);
        if (code != 0) {
            throw new AceException(code, message(code));
        }
        item.put("id", id.get());
        keep(item);
        return id.get();
    }

    /**
     * Saves the item from its create screen, in the background: on success the screen answers
     * RESULT_OK with the saved item as a ScheduleModel in the "schedule" extra and closes; else it
     * says why and stays.
     */
    public static void saveFrom(AppBaseActivity screen, JSONObject item) {
        Single.fromCallable(() -> save(item))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                    Intent data = new Intent();
                    data.putExtra("schedule", new ScheduleModel(String.valueOf(id), item.optInt("type"),
                            item.optString("title"), item.optLong("startTime"), item.optLong("endTime")));
                    screen.setResult(AppBaseActivity.RESULT_OK, data);
                    screen.toast("已保存");
                    screen.finish();
                }, e -> screen.toast(e instanceof AceException ? e.getMessage() : "保存失败"));
    }

    /** The items overlapping [start, end): the user's (teamId 0) or the team's, of member when nonzero. */
    public static List<JSONObject> load(long start, long end, long teamId, long member) throws Exception {
        StringHolder json = new StringHolder();
        int code = WorkbenchClient.get().getItems(start, end, teamId, member, json);
        if (code != 0) {
            throw new AceException(code, message(code));
        }
        JSONArray array = new JSONArray(json.get());
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    /** Keeps the user's items of [start, end) from the server in the local store. */
    public static void sync(long start, long end) throws Exception {
        for (JSONObject item : load(start, end, 0, 0)) {
            keep(item);
        }
    }

    /** Removes the item on the server (only its creator may). */
    public static void delete(long id) throws Exception {
        int code = WorkbenchClient.get().delItem(id);
        if (code != 0) {
            throw new AceException(code, message(code));
        }
    }

    /** The item as a local entity (not stored). */
    public static WorkbenchEntity toEntity(JSONObject item) {
        WorkbenchEntity entity = new WorkbenchEntity();
        entity.setBid(item.optLong("id"));
        entity.setWorkbenchType(item.optInt("type"));
        entity.setTitle(item.optString("title"));
        entity.setContent(item.optString("content", ""));
        entity.setFromUser(item.optString("fromUser", ""));
        entity.setTeamJoiners(item.optString("teamJoiners", ""));
        entity.setStartTime(item.optLong("startTime"));
        entity.setEndTime(Math.max(item.optLong("endTime"), item.optLong("startTime")));
        entity.setAllDay(item.optBoolean("allDay"));
        entity.setRemindTime(item.optLong("remindTime"));
        entity.setExtra(item.optString("extra", ""));
        return entity;
    }

    private static void keep(JSONObject item) {
        DaoSession session = AppComponent.getInstance().getDaoSession();
        if (session == null) {
            return;
        }
        WorkbenchEntityDao dao = session.getWorkbenchEntityDao();
        dao.deleteInTx(dao.queryBuilder().where(WorkbenchEntityDao.Properties.Bid.eq(item.optLong("id"))).list());
        dao.insert(toEntity(item));
    }

    /**
     * Shows the item id on its detail screen: title, time, content, creator and members (or why it
     * cannot be shown).
     */
    public static void showDetail(AppBaseActivity screen, long id, TextView message) {
        Single.fromCallable(() -> {
            StringHolder json = new StringHolder();
            int code = WorkbenchClient.get().getItem(id, json);
            if (code != 0) {
                throw new AceException(code, message(code));
            }
            return new JSONObject(json.get());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(item -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            StringBuilder text = new StringBuilder(item.optString("title"));
            if (item.optLong("startTime") > 0) {
                text.append("\n时间：").append(format.format(new Date(item.optLong("startTime"))));
                if (item.optLong("endTime") > item.optLong("startTime")) {
                    text.append(" - ").append(format.format(new Date(item.optLong("endTime"))));
                }
            }
            if (!item.optString("content", "").isEmpty()) {
                text.append('\n').append(item.optString("content"));
            }
            text.append("\n创建人：").append(item.optString("fromUser", ""));
            if (!item.optString("teamJoiners", "").isEmpty()) {
                text.append("\n参与人：").append(item.optString("teamJoiners"));
            }
            message.setText(text);
        }, e -> message.setText(e instanceof AceException ? e.getMessage() : "加载失败"));
    }

    /** Puts the members (uids) and their names (teamJoiners) into the item. */
    public static JSONObject withMembers(JSONObject item, List<com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo> members)
            throws org.json.JSONException {
        JSONArray uids = new JSONArray();
        StringBuilder names = new StringBuilder();
        if (members != null) {
            for (com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo m : members) {
                try {
                    uids.put(Long.parseLong(m.getUid()));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (names.length() > 0) {
                    names.append(',');
                }
                names.append(m.getName());
            }
        }
        return item.put("members", uids).put("teamJoiners", names.toString());
    }

    static String message(int code) {
        switch (code) {
            case WorkbenchClient.RET_EMPTY:
                return "请输入内容";
            case WorkbenchClient.RET_BAD_TIME:
                return "结束时间不能早于开始时间";
            case WorkbenchClient.RET_NOT_MEMBER:
                return "你不在该团队中";
            case WorkbenchClient.RET_NOT_FOUND:
                return "日程不存在或无权操作";
            default:
                return "操作失败（" + code + "）";
        }
    }
}
