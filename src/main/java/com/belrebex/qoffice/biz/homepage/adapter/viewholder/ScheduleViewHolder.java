/*
 * Shows a week-by-week schedule calendar above the list of entries for the selected day, as one
 * card on a portal home page. The constructor fills a fixed list of weeks, binds the views and
 * jumps the pager to the current week. Each page change, refresh or scope change sets rangeStart
 * and rangeEnd and asks the presenter for that week. The presenter answers through the
 * WeekRosterCallback methods, which push week data into the pager adapter and the day list. The
 * scope can be all schedules, a team or one member; the latest choice is kept in a static field
 * and arrives through EventBus handlers that are only live between onClear and onRefresh.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.base.core.utils.UserUtils;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.eventbus.EventChangeTeamSchedule;
import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.core.eventbus.EventModifyTeam;
import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarHeaderView;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.core.widget.calendar.CalendarWeekView;
import com.belrebex.core.widget.calendar.FullDayView;
import com.belrebex.core.widget.dialog.ItemListDialog;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.report.common.log.ReportLogger;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.main.adapter.WorkbenchListAdapter;
import com.belrebex.qoffice.biz.workbench.main.adapter.WeekPagerAdapter;
import com.belrebex.qoffice.biz.workbench.main.presenter.SchedulePresenter;
import com.belrebex.qoffice.biz.workbench.main.presenter.WeekRosterCallback;
import com.belrebex.qoffice.biz.workbench.main.third.TopicDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.main.TravelVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamRemarkVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.ScheduleUtils;
import com.belrebex.qoffice.biz.workbench.systemcalendar.SystemCalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.CreateTeamScheduleActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.ScheduleMemberSelectActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.qoffice.common.AppContext;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class ScheduleViewHolder extends BaseViewHolder implements WeekRosterCallback, PortalCallback {

    /**
     * Static, so it is shared by every instance and outlives them; the constructor reads it to
     * start a new holder in the scope chosen last.
     */
    private static EventChangeTeamSchedule pendingScheduleEvent;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.calendar_header)
    CalendarHeaderView mCalendarHeaderView;
    @BindView(R.id.calendar_day_title_view)
    FullDayView mFullDayView;
    @BindView(R.id.calendar_viewpager)
    ViewPager mCalendarViewPage;
    @BindView(R.id.calendar_content_layout)
    LinearLayout mCalendarContentLayout;
    @BindView(R.id.lv_workbench)
    ListView mListView;
    @BindView(R.id.fi_today)
    View fiToday;

    private Activity activity;
    private SchedulePresenter presenter;

    private WeekPagerAdapter pagerAdapter;
    private WorkbenchListAdapter listAdapter;

    /**
     * Captured once when the holder is built and never updated, so "today" checks compare against
     * the creation day.
     */
    private Calendar today = TimeUtils.now();
    private Calendar selectedDate;
    private List<CalendarWeek> weeks = new ArrayList<>();
    /**
     * Row position from the week view, passed to ScheduleUtils.getCreateTime as the time for new
     * entries; a date picked from the month listener resets it to 0.
     */
    private int selectedWeekPosition = 0;
    /**
     * Index into weeks of the page shown; loadSchedules reads the week at this index and the
     * callbacks write results to it.
     */
    private int currentPage;
    /**
     * Index of the week built from the current time in initWeeks, where "today" scrolls to.
     */
    private int centerPosition;

    /**
     * True while a programmatic jump from setupCalendarPager is in flight; onPageSelected then
     * skips the height and adapter updates until targetPage is reached.
     */
    private boolean pendingScroll = false;
    private int targetPage;
    /**
     * Start and end in milliseconds of the week last requested; refreshDayList uses them to tell
     * whether a day with no entries lies inside the loaded week.
     */
    private long rangeStart;
    private long rangeEnd;

    /**
     * Set from the element's config in applyContentState; an empty string means no config value
     * was given.
     */
    private String moreTitleText;
    private String moreTitleColor;

    // 为 true 时跳过下一次翻页触发的数据加载
    private boolean skipNextPageLoad = false;

    // 1 全部日程 2 团队日程 3 成员日程
    private int scheduleType = 1;

    // 当前选中团队
    private TeamMemberDetailVo teamMember;
    /**
     * Only set for scope 3 (one member); loadMemberRange and the title read them.
     */
    private String memberUid;
    private String memberName;

    // 当前点击的日程
    private WorkbenchDetailVo clickedDetail;

    /**
     * Builds the card: restores the saved scope, binds views, fills the weeks and shows the
     * current week. The listener fields used below are field initializers, so they are already set
     * when this body runs.
     */
    public ScheduleViewHolder(Activity activity, View view) {
        super(view);

        // A type 3 selection must carry a member object, because getMemberVo() is dereferenced
        // without a null check.
        if (pendingScheduleEvent != null && pendingScheduleEvent.scheduleMemberVO != null) {
            if (pendingScheduleEvent.scheduleMemberVO.getType() == 1) {
                scheduleType = 1;
            } else if (pendingScheduleEvent.scheduleMemberVO.getType() == 2) {
                scheduleType = 2;
                teamMember = pendingScheduleEvent.scheduleMemberVO.getTeamMemberDetailVo();
            } else if (pendingScheduleEvent.scheduleMemberVO.getType() == 3) {
                scheduleType = 3;
                teamMember = pendingScheduleEvent.scheduleMemberVO.getTeamMemberDetailVo();
                memberUid = pendingScheduleEvent.scheduleMemberVO.getMemberVo().getUid();
                memberName = pendingScheduleEvent.scheduleMemberVO.getMemberVo().getName();
            }
        }

        this.activity = activity;
        // Binding must come before initWeeks, which writes to mTvMonth.
        ButterKnife.bind(this, view);
        presenter = new SchedulePresenter();
        presenter.attachView(this);
        // Fills weeks, selectedDate and centerPosition; the pager adapter below needs all three.
        initWeeks();

        pagerAdapter = new WeekPagerAdapter(this.activity, weeks, monthListener, weekListener);
        mCalendarViewPage.setAdapter(pagerAdapter);
        // The listener is added after this jump, so the first positioning fires no onPageSelected
        // and no load.
        mCalendarViewPage.setCurrentItem(centerPosition, false);
        mCalendarViewPage.addOnPageChangeListener(pageListener);
        // Set by hand because the page listener missed the initial jump.
        currentPage = centerPosition;
        setupCalendarPager(false);

        listAdapter = new WorkbenchListAdapter(new ArrayList<>(), this.activity);
        mListView.setAdapter(listAdapter);
        // A tap opens the entry; openDetail(0) makes the default branch fall back to the selected
        // day's time.
        mListView.setOnItemClickListener((parent, view1, position, id) -> {
            clickedDetail = listAdapter.getItem(position);
            openDetail(0);
            sendTrackingDot("APP#ZJ#RC#portalId#portalName#elementId#elementName");
        });
        // Returning true consumes the long press so the item click does not also fire.
        mListView.setOnItemLongClickListener((parent, view1, position, id) -> {
            showDeleteDialog(position);
            return true;
        });

        // Delayed so the pager has laid out before the holder jumps and sizes itself; skipped if
        // the activity is already closing.
        ThreadUtils.postDelayed(() -> {
            if (!this.activity.isFinishing()) {
                scrollToToday();
            }
        }, 300L);

        // titleView is provided by the base holder and may be absent, so the scope picker is only
        // wired when it exists.
        if (titleView != null) {
            titleView.setOnClickListener(v -> ScheduleMemberSelectActivity.start(view.getContext(), teamMember, scheduleType, memberUid));
        }
        // The answer arrives later as EventGetTeamDetail and can drop the scope back to all
        // schedules if no team is returned.
        AppContext.getInstance().getTeamScheduleManager().refreshTeamDetail();
    }

    /**
     * Shows the entries of selectedDate from dataMap, keyed by day-start milliseconds. If the day
     * has no entries but lies outside rangeStart..rangeEnd it returns early and leaves the list as
     * it was, because that week's data has not loaded yet. With no data at all the list is cleared
     * and the empty view shown.
     */
    private void refreshDayList() {
        if (dataMap != null) {
            Long dayKey = TimeUtils.getDayStart(selectedDate);
            dayItems = dataMap.get(dayKey);
            if (CollectionUtils.isNotEmpty(dayItems)) {
                listAdapter.setList(dayItems);
                emptyView.setVisibility(View.GONE);
            } else {
                if (dayKey < rangeStart || dayKey > rangeEnd) {
                    return;
                }
                listAdapter.setList(new ArrayList<>());
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            listAdapter.setList(new ArrayList<>());
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter is set again on every refresh, which also resets the list's scroll position.
        mListView.setDivider(null);
        mListView.setAdapter(listAdapter);
    }

    /**
     * Offers one "delete" option; the presenter receives the item at the long-pressed position,
     * not the dialog row index.
     */
    private void showDeleteDialog(int position) {
        ItemListDialog itemListDialog = new ItemListDialog(activity, new String[]{"删除"});
        itemListDialog.setOnItemClickListener((parent, view, position1, id) -> {
            itemListDialog.dismiss();
            presenter.deleteDetail(listAdapter.getItem(position));
        });
        itemListDialog.show();
    }


    /**
     * Linear scan for the first week whose start..end range (both ends inclusive) holds the date's
     * time; returns -1 for dates outside the roughly 120 loaded weeks.
     */
    private int findWeekIndex(Calendar date) {
        for (int i = 0; i < weeks.size(); i++) {
            if (weeks.get(i).start <= date.getTimeInMillis() && weeks.get(i).end >= date.getTimeInMillis()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The local today shadows the field, and selectedDate is the same object, so setting 9:00 also
     * moves selectedDate to 9:00 of the current day.
     */
    private void initWeeks() {
        Calendar today = TimeUtils.now();
        today.setTimeInMillis(System.currentTimeMillis());
        selectedDate = today;
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 0);
        mTvMonth.setText(TimeUtils.formatMonth(selectedDate.getTimeInMillis()));
        Calendar cal = TimeUtils.now();
        // 350 days is 50 weeks back, so after 50 steps of 7 days the week built at index 50 starts
        // from the current time; hence centerPosition is 50 and the list spans 50 weeks back and
        // 70 weeks on.
        cal.add(Calendar.DAY_OF_MONTH, -350);

        centerPosition = 50;
        for (int i = 1; i <= 120; i++) {
            CalendarWeek week = new CalendarWeek(cal);
            weeks.add(week);
            cal.add(Calendar.DAY_OF_MONTH, 7);
        }
    }

    /**
     * Routes by workbench type: 4 follows the entry's extra action, 6 opens the business detail, 7
     * the team schedule detail, 999 the system calendar detail, 11 a travel action, 15 a topic,
     * and any other type goes through the navigator's generic detail. Results for 7 and the
     * default path come back with request code 10002.
     */
    private void openDetail(long subBizId) {
        if (clickedDetail.getWorkbenchType() == 4) {
            String action = clickedDetail.getExtra();
            if (!TextUtils.isEmpty(action))
                CommonRedirectActivity.start(activity, action);
        } else if (clickedDetail.getWorkbenchType() == 6) {
            WorkbenchNavigator.getInstance().openBizDetail(activity, clickedDetail.getBid());
        } else if (clickedDetail.getWorkbenchType() == 7) {
            TeamScheduleDetailActivity.startForResult(activity, clickedDetail.getBid(), 10002);
            AnalyticsTracker.onEvent(TrackEventId.CLICK_TEAM_SCHEDULE);
        } else if (clickedDetail.getWorkbenchType() == 999) {
            // Sets the lock flag on the host before leaving for the system calendar detail; hosts
            // that are not AppBaseActivity skip it.
            if (activity != null && activity instanceof AppBaseActivity) {
                ((AppBaseActivity) activity).setLockUnanable(true);
            }
            SystemCalendarDetailActivity.start(activity, clickedDetail);
        } else if (clickedDetail.getWorkbenchType() == 11) {
            TravelVO vo = clickedDetail.getTravelVO();
            // A travel entry opens only when it has no creator or the creator is the signed-in
            // user.
            if (vo != null && (TextUtils.isEmpty(vo.getCreatorId()) ||
                    ObjectUtils.areEqual(vo.getCreatorId(), AccountManager.getInstance().getUid())))
                CommonRedirectActivity.start(activity, vo.getOnclickAction());
        } else if (clickedDetail.getWorkbenchType() == 15) {
            TopicDetailActivity.start(activity, clickedDetail);
        } else {
            // Example: with subBizId 0, the default path gets selectedDate's milliseconds, i.e.
            // 9:00 or the picked time of the day shown.
            if (subBizId <= 0) {
                subBizId = selectedDate.getTimeInMillis();
            }
            WorkbenchNavigator.getInstance().openDetail(activity, 0, clickedDetail.getBid(), clickedDetail.getWorkbenchType(),
                    subBizId, clickedDetail.getExtendedData(), 10002);
        }
    }


    /**
     * The flag comes from loadSchedules: true from refresh and setup paths chooses
     * refreshSchedules, false from page swipes chooses getSchedules.
     */
    private void loadDateRange(boolean hasCache) {
        if (hasCache) {
            presenter.refreshSchedules(rangeStart, rangeEnd, true, true);
        } else {
            presenter.getSchedules(rangeStart, rangeEnd, true);
        }
        // The roster is requested on every call whatever the flag.
        presenter.loadRoster(rangeStart, rangeEnd);
    }

    /**
     * Does nothing when no team is selected; the flag picks refresh versus first load as in
     * loadDateRange.
     */
    private void loadTeamRange(boolean hasCache) {
        if (teamMember != null) {
            if (hasCache) {
                presenter.refreshTeamSchedules(teamMember.getTeamId(), rangeStart, rangeEnd);
            } else {
                presenter.loadTeamSchedules(teamMember.getTeamId(), rangeStart, rangeEnd);
            }
        }
    }

    /**
     * Member schedules take no cache flag and also need a team to be selected.
     */
    private void loadMemberRange() {
        if (teamMember != null) {
            presenter.loadMemberSchedules(teamMember.getTeamId(), memberUid, rangeStart, rangeEnd);
        }
    }

    /**
     * Hides the "today" button (GONE) when selectedDate falls on the same day, month and year as
     * the captured today, otherwise shows it.
     */
    public int getTodayVisibility() {
        return selectedDate.get(Calendar.DATE) == today.get(Calendar.DATE)
                && today.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
                && today.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR) ? View.GONE : View.VISIBLE;
    }

    /**
     * Replaces the layout params with fresh LinearLayout params, so only width and height survive,
     * not margins or weight.
     */
    private void setCalendarHeight(int height) {
        mCalendarContentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }


    /**
     * Maps the roster onto the week at currentPage as it stands when the answer arrives.
     */
    @Override
    public void showWeekRoster(TreeMap<Long, UserRosterInfo> data) {
        pagerAdapter.setRoster(WorkbenchMapper.INSTANCE.convertToWeekRoster(data,
                weeks.get(currentPage)), currentPage);
    }

    /**
     * Puts the pager in week mode and, when selectedDate is in the list, jumps to its week after
     * 300 ms and loads that week after 1000 ms. The 1000 ms load passes true, so the all-schedules
     * path uses refreshSchedules.
     */
    public void setupCalendarPager(boolean animate) {
        // An animated setup makes the next page selection skip its own load, since the delayed
        // load below covers it.
        if (animate) {
            skipNextPageLoad = true;
        }
        mCalendarHeaderView.setSelectedWeekday(today.get(Calendar.DAY_OF_WEEK) - 1, 0.0F);

        mFullDayView.setVisibility(View.GONE);
        // Stores calendar type 1 under "workbench_calendar_type" in the shared cache on each
        // setup.
        CacheManager2.getInstance().putInt("workbench_calendar_type", 1);

        pagerAdapter.setMode(2);
        mCalendarViewPage.setAdapter(pagerAdapter);
        // If the date has no week (-1), neither the jump nor the delayed load is posted.
        final int index = findWeekIndex(selectedDate);
        if (index != -1) {
            targetPage = index;
            // pendingScroll is raised just before the jump so onPageSelected leaves height and
            // adapter page alone until it lands on index.
            ThreadUtils.postDelayed(() -> {
                if (!activity.isFinishing()) {
                    pagerAdapter.showWeek(index, selectedDate, false);
                    pendingScroll = true;
                    targetPage = index;
                    mCalendarViewPage.setCurrentItem(index, false);
                }
            }, 300L);
            ThreadUtils.postDelayed(() -> {
                if (!activity.isFinishing()) {
                    loadSchedules(true);
                }
            }, 1000L);
        }
    }

    /**
     * Shows "新建" as the more action and names the title after the scope; for scope 2 teamMember
     * must be set, since its team name is read directly.
     */
    @Override
    public void bindElement(AppPortalElementVo element) {
        super.bindElement(element);
        moreView.setText("新建");
        moreView.setVisibility(View.VISIBLE);
        if (scheduleType == 1) {
            titleView.setText(R.string.wb_all_schedule);
        } else if (scheduleType == 2) {
            titleView.setText(teamMember.getTeamName());
        } else if (scheduleType == 3) {
            titleView.setText(memberName);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        titleView.setCompoundDrawablePadding(DisplayUtils.dp2px(5.0F));
    }

    /**
     * Stores the map, lets ScheduleUtils process it in place, hands the current week's slice to
     * the pager and redraws the day list.
     */
    @Override
    public void showScheduleData(TreeMap<Long, ArrayList<WorkbenchDetailVo>> data,
                                 TreeMap<Long, Boolean> schedules, List<TeamRemarkVo> list) {
        ReportLogger.log("tag", "@@@@ showData");
        dataMap = data;
        ScheduleUtils.processScheduleMap(dataMap);
        pagerAdapter.setWeekData(WorkbenchMapper.INSTANCE.convertToWeekData(dataMap, weeks.get(currentPage)),
                schedules, currentPage);
        refreshDayList();
    }

    /**
     * Applies the element's config to the more action, reloads the week, and rebuilds the pager
     * when DisplayUtils reports the layout needs refreshing.
     */
    @Override
    public void applyContentState(boolean animate) {
        if (element != null) {
            moreTitleText = "";
            if (!TextUtils.isEmpty(element.getConfigVo().getMoreTitleText())) {
                moreTitleText = element.getConfigVo().getMoreTitleText();
                moreView.setText(moreTitleText);
                moreView.setVisibility(View.VISIBLE);
            }
            moreTitleColor = "";
            if (!TextUtils.isEmpty(element.getConfigVo().getMoreTitleColor())) {
                moreTitleColor = element.getConfigVo().getMoreTitleColor();
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // the config value must be a valid color string.
                moreView.setTextColor(Color.parseColor(moreTitleColor));
            }
        }
        // Loads with the cache flag true, i.e. the refresh path for all and team schedules.
        loadSchedules(true);

        if (DisplayUtils.shouldRefreshLayout(activity)) {
            setupCalendarPager(false);
            mFullDayView.postInvalidate();
            mCalendarViewPage.postInvalidate();
            if (pagerAdapter != null) {
                pagerAdapter.notifyPages();
            }
        }
    }


    /**
     * Day-start milliseconds to that day's entries, as last delivered by showScheduleData; null
     * until the first answer.
     */
    private TreeMap<Long, ArrayList<WorkbenchDetailVo>> dataMap;
    private ArrayList<WorkbenchDetailVo> dayItems;

    /**
     * Selection from the month view: resets the week row to 0, updates the month label and list,
     * and scrolls the list to the top.
     */
    CalendarBaseView.OnDateSelectListener monthListener = new CalendarBaseView.OnDateSelectListener() {
        @Override
        public void onDateSelected(Calendar date) {
            selectedWeekPosition = 0;
            selectedDate = date;
            mTvMonth.setText(TimeUtils.formatMonth(selectedDate.getTimeInMillis()));
            refreshDayList();
            mListView.setSelection(0);

            updateTodayButton();
        }


    };
    /**
     * Week view listener; its more click opens the same add popup as the more action in
     * all-schedules mode.
     */
    CalendarWeekView.OnWeekSelectListener weekListener = new CalendarWeekView.OnWeekSelectListener() {

        @Override
        public void onMoreClick() {
            showAddPopup();
        }

        // Scrolls the list to dayPosition and tells the adapter which week and day are marked,
        // after the list and button are updated.
        @Override
        public void onDaySelected(Calendar date, int weekPosition, int dayPosition, int index, CalendarWeek week) {
            selectedWeekPosition = weekPosition;
            selectedDate = date;
            mTvMonth.setText(TimeUtils.formatMonth(selectedDate.getTimeInMillis()));
            refreshDayList();
            mListView.setSelection(dayPosition);

            updateTodayButton();

            pagerAdapter.setSelectedWeek(week);
            pagerAdapter.setSelectedDay(index);
        }
    };

    /**
     * Only onPageSelected is used; the other two callbacks are empty.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // not used
        }

        // Records the page, resizes the calendar unless a programmatic jump is pending, and loads
        // the week with the cache flag false unless one load was set to be skipped.
        @Override
        public void onPageSelected(int position) {
            currentPage = position;

            // While pendingScroll is set, intermediate pages are ignored; reaching targetPage
            // clears it and the next selection resizes normally.
            if (!pendingScroll) {
                setCalendarHeight(pagerAdapter.getHeight());
                pagerAdapter.setCurrentPage(currentPage);
            } else if (position == targetPage) {
                pendingScroll = false;
            }

            // skipNextPageLoad is cleared after every selection, so it suppresses exactly one
            // load.
            if (!skipNextPageLoad) {
                loadSchedules(false);
            }
            skipNextPageLoad = false;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // not used
        }
    };


    /**
     * Previous and next move one page with the pager's default smooth scroll, and the pager keeps
     * the index within its pages; the page listener then loads the new week.
     */
    @OnClick({
            R.id.fi_next,
            R.id.fi_previous,
            R.id.fi_today,
            R.id.tv_more,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fi_next: {
                // The target comes from the pager's own page, and onPageSelected then sets currentPage.
                int current = mCalendarViewPage.getCurrentItem() + 1;
                mCalendarViewPage.setCurrentItem(current);
                break;
            }
            case R.id.fi_previous: {
                int current = mCalendarViewPage.getCurrentItem() - 1;
                mCalendarViewPage.setCurrentItem(current);
                break;
            }
            case R.id.fi_today: {
                scrollToToday();
                break;
            }
            // In all-schedules mode the more action opens the add popup; in team or member mode it
            // starts team schedule creation with request code 10009.
            case R.id.tv_more:
                if (scheduleType == 1) {
                    showAddPopup();
                } else {
                    CreateTeamScheduleActivity.startForResult(activity, 10009);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the current week with the cache flag true.
     */
    @Override
    public void refresh() {
        loadSchedules(true);
    }

    @Override
    public void showError(String errMsg) {
        ToastUtils.show(activity, errMsg);
    }

    @Override
    public void showToast(String msg) {
        if (activity instanceof Activity && !activity.isFinishing()) {
            ToastUtils.show(activity, msg);
        }
    }

    /**
     * Works out the week range for currentPage and loads it for the active scope; an out-of-range
     * page or empty week list does nothing.
     */
    public void loadSchedules(boolean animate) {
        if (CollectionUtils.isEmpty(weeks) || currentPage >= weeks.size() || currentPage < 0) {
            return;
        }
        rangeStart = weeks.get(currentPage).start;
        Calendar endDate = TimeUtils.now();
        endDate.setTimeInMillis(rangeStart);
        // Example: a week starting Monday 00:00 gives rangeEnd at Sunday 00:00, six days later at
        // the same clock time.
        endDate.add(Calendar.DAY_OF_MONTH, 6);

        rangeEnd = endDate.getTimeInMillis();
        // Scope values other than 1, 2 or 3 load nothing.
        if (scheduleType == 1) {
            loadDateRange(animate);
        } else if (scheduleType == 2) {
            loadTeamRange(animate);
        } else if (scheduleType == 3) {
            loadMemberRange();
        }
    }

    /**
     * Jumps without animation to the current week; when that changes the page, the page listener
     * updates currentPage and loads it before the height and page are set here. selectedDate is
     * not changed.
     */
    public void scrollToToday() {
        mCalendarViewPage.setCurrentItem(centerPosition, false);
        setCalendarHeight(pagerAdapter.getHeight());
        pagerAdapter.setCurrentPage(currentPage);
    }

    /**
     * Syncs the "today" button with getTodayVisibility after each date pick.
     */
    public void updateTodayButton() {
        fiToday.setVisibility(getTodayVisibility());
    }

    /**
     * Opens a popup with four create actions, each dismissing it and starting a create screen with
     * a start time from ScheduleUtils.getCreateTime and its own request code (meeting 10005,
     * remind 10003, notify 10006, calendar 10007).
     */
    public void showAddPopup() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.schedule_action_layout, null);
        final PopupWindow popup = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        inflate.findViewById(R.id.meet_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                popup.dismiss();
                // Each click computes the time when it happens, so it uses the selection current
                // at that moment, not at popup creation.
                long time = ScheduleUtils.getCreateTime(selectedDate, today,
                        selectedWeekPosition);
                WorkbenchNavigator.getInstance().createMeeting(activity, 10005, time);
            }
        });
        inflate.findViewById(R.id.remind_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                popup.dismiss();
                long time = ScheduleUtils.getCreateTime(selectedDate, today,
                        selectedWeekPosition);
                CreateOrEditNewRemindActivity.startForResult(activity, time, 10003);
            }
        });
        inflate.findViewById(R.id.notify_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                popup.dismiss();
                long time = ScheduleUtils.getCreateTime(selectedDate, today,
                        selectedWeekPosition);
                WorkbenchNavigator.getInstance().createNotify(activity, 10006, time);
            }
        });
        inflate.findViewById(R.id.calendar_layout).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                popup.dismiss();
                long time = ScheduleUtils.getCreateTime(selectedDate, today,
                        selectedWeekPosition);
                CreateOrEditCalendarActivity.startForResult(activity, time, 10007);
            }
        });
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        // 弹出时调暗背景，关闭后恢复
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            popup.setOnDismissListener(() -> DisplayUtils.restoreBackground(activity));
            DisplayUtils.setBackgroundAlpha(activity, 0.6f);
        }

        // If the card is scrolled partly above its parent (top negative, say -100), the popup is
        // pushed down by 100 so it stays near the visible part.
        int top = itemView.getTop() >= 0 ? 0 : -itemView.getTop();
        // When less than 350 dp of screen remains below the card's top, the popup is lifted by 250
        // dp instead so it does not run off the bottom.
        if (DisplayUtils.getScreenHeight(activity) - itemView.getTop() < DisplayUtils.dpToPx(350)) {
            top = -DisplayUtils.dpToPx(250);
        }
        PopupWindowCompat.showAsDropDown(popup, moreView, (int) activity.getResources().getDimension(R.dimen.schedule_popup_xoffset),
                (int) activity.getResources().getDimension(R.dimen.schedule_popup_yoffset) + top, Gravity.LEFT | Gravity.BOTTOM);
    }

    /**
     * Picks the message by type (7 team schedule, 4 task, 2 notify split by ownership of bizId,
     * any other type the invite text) and on confirm calls the matching presenter delete. Confirm
     * types with no branch, such as 4, close the dialog with no presenter call.
     */
    @Override
    public void showDeleteConfirm(int type, long subBizId, long bizId) {
        View view = View.inflate(activity, R.layout.dialog_text_view, null);
        if (type == 7) {
            ((TextView) view).setText(R.string.dialog_delete_team_schedule);
        } else if (type == 4) {
            ((TextView) view).setText(R.string.delete_task_content);
        } else if (type == 2) {
            if (UserUtils.isOwner(bizId)) {
                ((TextView) view).setText(R.string.dialog_delete_title);
            } else {
                ((TextView) view).setText(R.string.dialog_delete_team_notify);
            }

        } else {
            ((TextView) view).setText(R.string.dialog_delete_team_invite);
        }

        ConfirmDialog remarkDialog = new ConfirmDialog(activity, () -> {
            if (type == 2) {
                presenter.deleteNotify(subBizId);
            } else if (type == 5) {
                presenter.deleteInvite(subBizId, bizId);
            } else if (type == 1) {
                presenter.deleteTask(subBizId, bizId);
            } else if (type == 3) {
                presenter.deleteTeamInvite(subBizId);
            } else if (type == 7) {
                presenter.deleteTeamSchedule(subBizId);
            } else if (type == 10 || type == 11) {
                presenter.deleteTeamRemind(subBizId);
            }
        });
        remarkDialog.setCustomView(view);
        remarkDialog.show();
    }

    /**
     * onClear registers this holder on the default EventBus so the onEventMainThread handlers run,
     * and onRefresh unregisters it.
     */
    @Override
    public void onRefresh() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClear() {
        EventBus.getDefault().register(this);
    }

    /**
     * Rereads the team detail; with no team it falls back to all schedules, otherwise it switches
     * scope only when the team id changed.
     */
    public void onEventMainThread(EventModifyTeam eventModifyTeam) {
        TeamMemberDetailVo old = teamMember;
        teamMember = AppContext.getInstance().getTeamScheduleManager().getTeamDetail();
        if (teamMember == null) {
            onEventMainThread(new EventChangeTeamSchedule(new SelectScheduleMemberVO(1, true)));
        } else {
            // A missing old team counts as id 0, so old null and new id 8 switch to team 8, while
            // old and new both id 5 keep the scope.
            long oldId = old == null ? 0 : old.getTeamId();
            long newId = teamMember == null ? 0 : teamMember.getTeamId();
            if (old != teamMember && oldId != newId) {
                onEventMainThread(new EventChangeTeamSchedule(new SelectScheduleMemberVO(teamMember, true)));
            }
        }

    }

    /**
     * Overwrites teamMember with the stored detail without changing scheduleType; only a missing
     * team forces the all-schedules fallback.
     */
    public void onEventMainThread(EventGetTeamDetail eventGetTeamDetail) {
        teamMember = AppContext.getInstance().getTeamScheduleManager().getTeamDetail();
        if (teamMember == null) {
            onEventMainThread(new EventChangeTeamSchedule(new SelectScheduleMemberVO(1, true)));
        }
    }

    /**
     * Applies a scope choice to this holder and saves it in the static field, so a holder built
     * later starts in the same scope.
     */
    public void onEventMainThread(EventChangeTeamSchedule eventChangeTeamSchedule) {
        // 保存最近一次的选择，供新建的 ViewHolder 恢复
        pendingScheduleEvent = eventChangeTeamSchedule;
        // A null event is also stored, clearing the saved scope for later holders.
        if (pendingScheduleEvent == null) {
            return;
        }
        if (pendingScheduleEvent.scheduleMemberVO != null) {
            if (pendingScheduleEvent.scheduleMemberVO.getType() == 1) {
                scheduleType = 1;
                titleView.setText(R.string.wb_all_schedule);
            } else if (pendingScheduleEvent.scheduleMemberVO.getType() == 2) {
                scheduleType = 2;
                teamMember = pendingScheduleEvent.scheduleMemberVO.getTeamMemberDetailVo();
                titleView.setText(teamMember.getTeamName());
            } else if (pendingScheduleEvent.scheduleMemberVO.getType() == 3) {
                scheduleType = 3;
                teamMember = pendingScheduleEvent.scheduleMemberVO.getTeamMemberDetailVo();
                memberUid = pendingScheduleEvent.scheduleMemberVO.getMemberVo().getUid();
                memberName = pendingScheduleEvent.scheduleMemberVO.getMemberVo().getName();
                titleView.setText(memberName);
            }
            // Reloads even for an unknown type, using the scope that was already active.
            loadSchedules(true);
        }
    }
}
