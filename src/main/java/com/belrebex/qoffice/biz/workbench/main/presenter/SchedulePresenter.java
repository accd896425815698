package com.belrebex.qoffice.biz.workbench.main.presenter;

import app.core.common.component.AppComponent;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.WorkbenchEntityDao;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

/**
 * Loads the home schedule card's week. Personal schedules are the items of the local workbench
 * database (where CreateOrEditCalendarActivity keeps new entries), grouped by the days they
 * cover; deleting removes the stored item. Rosters and team schedules come from the remind
 * service, whose client is not in the app yet: they load empty and team views say so.
 */
public class SchedulePresenter {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private WeekRosterCallback view;

    public void attachView(WeekRosterCallback view) {
        this.view = view;
    }

    /** Loads [start, end + 1 day) of the signed-in user's schedules. */
    public void getSchedules(long start, long end, boolean withSchedules) {
        if (view == null) {
            return;
        }
        TreeMap<Long, ArrayList<WorkbenchDetailVo>> data = query(start, end + DAY);
        TreeMap<Long, Boolean> schedules = new TreeMap<>();
        if (withSchedules) {
            for (Long day : data.keySet()) {
                schedules.put(day, Boolean.TRUE);
            }
        }
        view.showScheduleData(data, schedules, new ArrayList<TeamRemarkVo>());
    }

    /** Same as getSchedules; the local store has no cache to bypass. */
    public void refreshSchedules(long start, long end, boolean withSchedules, boolean force) {
        getSchedules(start, end, withSchedules);
    }

    /** Rosters are served by the remind service (not available yet): the week gets none. */
    public void loadRoster(long start, long end) {
        if (view != null) {
            view.showWeekRoster(new TreeMap<Long, UserRosterInfo>());
        }
    }

    public void loadTeamSchedules(long teamId, long start, long end) {
        teamNotAvailable();
    }

    public void refreshTeamSchedules(long teamId, long start, long end) {
        teamNotAvailable();
    }

    public void loadMemberSchedules(long teamId, String uid, long start, long end) {
        teamNotAvailable();
    }

    /** Asks the view to confirm; the confirmed delete comes back through one of the delete calls. */
    public void deleteDetail(WorkbenchDetailVo vo) {
        if (view != null && vo != null) {
            view.showDeleteConfirm(vo.getWorkbenchType(), vo.getBid(), vo.getBid());
        }
    }

    public void deleteNotify(long subBizId) {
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

    private void teamNotAvailable() {
        if (view != null) {
            view.showScheduleData(new TreeMap<Long, ArrayList<WorkbenchDetailVo>>(), new TreeMap<Long, Boolean>(),
                    new ArrayList<TeamRemarkVo>());
            view.showToast("团队日程暂不可用");
        }
    }

    private void deleteLocal(long bid) {
        DaoSession session = AppComponent.getInstance().getDaoSession();
        if (session == null) {
            if (view != null) {
                view.showError("删除失败");
            }
            return;
        }
        WorkbenchEntityDao dao = session.getWorkbenchEntityDao();
        List<WorkbenchEntity> found = dao.queryBuilder().where(WorkbenchEntityDao.Properties.Bid.eq(bid)).list();
        if (found.isEmpty()) {
            if (view != null) {
                view.showError("删除失败");
            }
            return;
        }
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
        List<WorkbenchEntity> entities = session.getWorkbenchEntityDao().queryBuilder()
                .where(WorkbenchEntityDao.Properties.StartTime.lt(end),
                        WorkbenchEntityDao.Properties.EndTime.ge(start))
                .orderAsc(WorkbenchEntityDao.Properties.StartTime).list();
        for (WorkbenchEntity entity : entities) {
            WorkbenchDetailVo vo = WorkbenchMapper.INSTANCE.dbToVo(entity);
            Calendar day = TimeUtils.now();
            day.setTimeInMillis(Math.max(entity.getStartTime(), start));
            long last = Math.min(Math.max(entity.getEndTime(), entity.getStartTime()), end - 1);
            long key = TimeUtils.getDayStart(day);
            while (key <= last) {
                ArrayList<WorkbenchDetailVo> items = data.get(key);
                if (items == null) {
                    items = new ArrayList<>();
                    data.put(key, items);
                }
                items.add(vo);
                day.setTimeInMillis(key);
                day.add(Calendar.DAY_OF_MONTH, 1);
                key = day.getTimeInMillis();
            }
        }
        return data;
    }
}
