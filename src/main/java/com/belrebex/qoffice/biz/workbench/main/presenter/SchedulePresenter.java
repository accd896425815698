/*
 * Holds one view reference, set by attachView, and reports results to it on the main thread after
 * checking that it is still set. A week range arrives as start and end, where end is the last day,
 * so each load widens it to end + DAY to take in that whole day. Local reads query the workbench
 * table for items overlapping the range. Team loads fetch items from the service on an io thread
 * and convert them to entities. Both go through group into a TreeMap keyed by day start, which
 * show passes to the view. Deletes run the server delete on io, then remove the matching local
 * rows and ask the view to refresh.
 */
package com.belrebex.qoffice.biz.workbench.main.presenter;

import app.core.common.component.AppComponent;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.WorkbenchEntityDao;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.protocol.workbench.WorkbenchClient;
import com.belrebex.qoffice.biz.workbench.WorkbenchItems;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the home schedule card's week. Personal schedules are the items of the local workbench
 * database, grouped by the days they cover: shown at once, then again once the user's items of
 * the Workbench service are kept there. Team and member schedules and the user's rosters come
 * from the Workbench service; deleting removes the item there and in the local store.
 */
public class SchedulePresenter {
    /**
     * The number of milliseconds in 24 hours, added to end so the range covers its last day.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Set by attachView. Asynchronous results that arrive while it is null are dropped.
     */
    private WeekRosterCallback view;

    public void attachView(WeekRosterCallback view) {
        this.view = view;
    }

    /** Loads [start, end + 1 day) of the signed-in user's schedules. */
    public void getSchedules(long start, long end, boolean withSchedules) {
        if (view == null) {
            return;
        }
        // Local data is shown at once, before the sync. When the sync completes, a second query
        // and show follow. A sync failure is ignored and leaves the first result on screen.
        show(query(start, end + DAY), withSchedules);
        Completable.fromAction(() -> WorkbenchItems.sync(start, end + DAY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (view != null) {
                        show(query(start, end + DAY), withSchedules);
                    }
                }, e -> { });
    }

    private void show(TreeMap<Long, ArrayList<WorkbenchDetailVo>> data, boolean withSchedules) {
        // When withSchedules is false the flag map stays empty, so no day is flagged. Otherwise
        // every day that has items is flagged TRUE.
        TreeMap<Long, Boolean> schedules = new TreeMap<>();
        if (withSchedules) {
            for (Long day : data.keySet()) {
                schedules.put(day, Boolean.TRUE);
            }
        }
        // No team remarks are loaded here, so an empty list is passed.
        view.showScheduleData(data, schedules, new ArrayList<TeamRemarkVo>());
    }

    /** Same as getSchedules; the local store has no cache to bypass. */
    public void refreshSchedules(long start, long end, boolean withSchedules, boolean force) {
        getSchedules(start, end, withSchedules);
    }

    /** The user's rosters of [start, end + 1 day), by day start. */
    public void loadRoster(long start, long end) {
        Single.fromCallable(() -> {
            StringHolder json = new StringHolder();
            // The service fills json and returns 0 on success. Any other code is thrown so that
            // the error branch below handles it.
            int code = WorkbenchClient.get().getRosters(start, end + DAY, json);
            if (code != 0) {
                throw new IllegalStateException("getRosters failed: " + code);
            }
            TreeMap<Long, UserRosterInfo> rosters = new TreeMap<>();
            // Each key of the object is parsed as a long day start. Each value must carry
            // rosterName, startTime and endTime. A missing field or a non-numeric key throws,
            // which fails the whole load.
            JSONObject days = new JSONObject(json.get());
            for (Iterator<String> it = days.keys(); it.hasNext(); ) {
                String day = it.next();
                JSONObject r = days.getJSONObject(day);
                rosters.put(Long.parseLong(day), new UserRosterInfo(r.getString("rosterName"),
                        r.getLong("startTime"), r.getLong("endTime")));
            }
            return rosters;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(rosters -> {
            if (view != null) {
                view.showWeekRoster(rosters);
            }
        }, e -> {
            // On failure the view is still called, with an empty map.
            if (view != null) {
                view.showWeekRoster(new TreeMap<Long, UserRosterInfo>());
            }
        });
    }

    public void loadTeamSchedules(long teamId, long start, long end) {
        // member 0 means the whole team, not one member.
        loadTeam(teamId, 0, start, end);
    }

    public void refreshTeamSchedules(long teamId, long start, long end) {
        loadTeam(teamId, 0, start, end);
    }

    public void loadMemberSchedules(long teamId, String uid, long start, long end) {
        long member;
        try {
            member = Long.parseLong(uid);
        } catch (NumberFormatException e) {
            // A uid that is not a decimal number becomes 0, which loads the whole team's items
            // instead of one member's.
            member = 0;
        }
        loadTeam(teamId, member, start, end);
    }

    /** Asks the view to confirm; the confirmed delete comes back through one of the delete calls. */
    public void deleteDetail(WorkbenchDetailVo vo) {
        if (view != null && vo != null) {
            // The item's bid is passed as both subBizId and bizId.
            view.showDeleteConfirm(vo.getWorkbenchType(), vo.getBid(), vo.getBid());
        }
    }

    public void deleteNotify(long subBizId) {
        // Each delete entry point ends in deleteLocal with a single id: the only id it is given,
        // or bizId where two are given.
        deleteLocal(subBizId);
    }

    public void deleteInvite(long subBizId, long bizId) {
        deleteLocal(bizId);
    }

    public void deleteTask(long subBizId, long bizId) {
        deleteLocal(bizId);
    }

    public void deleteTeamInvite(long subBizId) {
        deleteLocal(subBizId);
    }

    public void deleteTeamSchedule(long subBizId) {
        deleteLocal(subBizId);
    }

    public void deleteTeamRemind(long subBizId) {
        deleteLocal(subBizId);
    }

    /** The team's items of [start, end + 1 day) (of member when nonzero), from the Workbench service. */
    private void loadTeam(long teamId, long member, long start, long end) {
        Single.fromCallable(() -> {
            List<WorkbenchEntity> entities = new ArrayList<>();
            for (JSONObject item : WorkbenchItems.load(start, end + DAY, teamId, member)) {
                entities.add(WorkbenchItems.toEntity(item));
            }
            // Grouped with the same widened range as the local query, so team and personal data
            // share the same day keys.
            return group(entities, start, end + DAY);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            if (view != null) {
                show(data, true);
            }
        }, e -> {
            if (view != null) {
                // On failure the view first gets an empty map, then a toast with the error
                // message.
                show(new TreeMap<Long, ArrayList<WorkbenchDetailVo>>(), true);
                view.showToast(e.getMessage());
            }
        });
    }

    private void deleteLocal(long bid) {
        // The server delete runs on io. On success the stored rows are removed unconditionally. A
        // not-found answer removes them only if the store has them, and any other error is shown.
        Completable.fromAction(() -> WorkbenchItems.delete(bid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> removeStored(bid, true), e -> {
                    // an item the server does not have (of the user) is only in the local store
                    if (e instanceof com.belrebex.base.core.exception.AceException
                            && ((com.belrebex.base.core.exception.AceException) e).getCode() == WorkbenchClient.RET_NOT_FOUND) {
                        // Passing deleted as false makes removeStored report failure when no local
                        // row matches either.
                        removeStored(bid, false);
                    } else if (view != null) {
                        view.showError(e.getMessage());
                    }
                });
    }

    /** Removes the item from the local store; one the server did not delete must be found there. */
    private void removeStored(long bid, boolean deleted) {
        DaoSession session = AppComponent.getInstance().getDaoSession();
        // Without a database session nothing is removed and the view shows an error.
        if (session == null) {
            if (view != null) {
                view.showError("删除失败");
            }
            return;
        }
        WorkbenchEntityDao dao = session.getWorkbenchEntityDao();
        List<WorkbenchEntity> found = dao.queryBuilder().where(WorkbenchEntityDao.Properties.Bid.eq(bid)).list();
        // After a successful server delete, an empty match still counts as success. deleteInTx
        // gets an empty list, and the view shows the deleted toast and refreshes.
        if (found.isEmpty() && !deleted) {
            if (view != null) {
                view.showError("删除失败");
            }
            return;
        }
        // All rows with this bid are removed in one transaction.
        dao.deleteInTx(found);
        if (view != null) {
            view.showToast("已删除");
            view.refresh();
        }
    }

    /** The stored items overlapping [start, end), each listed under every day it covers. */
    private TreeMap<Long, ArrayList<WorkbenchDetailVo>> query(long start, long end) {
        TreeMap<Long, ArrayList<WorkbenchDetailVo>> data = new TreeMap<>();
        DaoSession session = AppComponent.getInstance().getDaoSession();
        if (session == null) {
            return data;
        }
        // An item overlaps when it starts before end and ends at or after start, so an item ending
        // exactly at start still counts. Sorting by start keeps each day's list in start order,
        // because group appends in entity order.
        List<WorkbenchEntity> entities = session.getWorkbenchEntityDao().queryBuilder()
                .where(WorkbenchEntityDao.Properties.StartTime.lt(end),
                        WorkbenchEntityDao.Properties.EndTime.ge(start))
                .orderAsc(WorkbenchEntityDao.Properties.StartTime).list();
        return group(entities, start, end);
    }

    /** The items, each listed under every day of [start, end) it covers. */
    private static TreeMap<Long, ArrayList<WorkbenchDetailVo>> group(List<WorkbenchEntity> entities, long start, long end) {
        TreeMap<Long, ArrayList<WorkbenchDetailVo>> data = new TreeMap<>();
        for (WorkbenchEntity entity : entities) {
            WorkbenchDetailVo vo = WorkbenchMapper.INSTANCE.dbToVo(entity);
            Calendar day = TimeUtils.now();
            // The walk begins at the later of the item start and the range start, so an item that
            // began before the range appears only from the range's first day on.
            day.setTimeInMillis(Math.max(entity.getStartTime(), start));
            // The last instant is clamped to end - 1, and an end before the start is read as the
            // start, so even a zero-length item lands on one day. For example, an item from 22:00
            // on day 1 to 02:00 on day 2 is added under the day 1 start and the day 2 start. The
            // next key, the day 3 start, is past 02:00, so the walk stops.
            long last = Math.min(Math.max(entity.getEndTime(), entity.getStartTime()), end - 1);
            long key = TimeUtils.getDayStart(day);
            while (key <= last) {
                ArrayList<WorkbenchDetailVo> items = data.get(key);
                if (items == null) {
                    items = new ArrayList<>();
                    data.put(key, items);
                }
                // The same vo instance is shared by every day the item covers.
                items.add(vo);
                day.setTimeInMillis(key);
                // The key advances by a calendar day rather than by DAY, so it follows the
                // calendar's own day lengths.
                day.add(Calendar.DAY_OF_MONTH, 1);
                key = day.getTimeInMillis();
            }
        }
        return data;
    }
}
