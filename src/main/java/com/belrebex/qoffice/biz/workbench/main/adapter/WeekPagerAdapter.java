/*
 * Builds one CalendarWeekView page for each CalendarWeek in the list and keeps the pages that are
 * alive in a SparseArray keyed by position, so later calls can reach a page that is on screen. The
 * day selection is held as the selected week plus a day index. instantiateItem reapplies it to a
 * page built later, and setSelectedDay pushes it to every live page. setWeekData and setRoster
 * fill the seven days of one live page and redraw it. They return without effect for a position
 * whose page is not instantiated, so callers must run them after the pager has built that page.
 */
package com.belrebex.qoffice.biz.workbench.main.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.core.widget.calendar.CalendarBaseView;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.core.widget.calendar.CalendarWeekView;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

/**
 * The schedule card's week pager: one CalendarWeekView per week, marking the days that have
 * schedules and showing each day's roster. Mode 2 is the week mode (the only one the card uses).
 */
public class WeekPagerAdapter extends PagerAdapter {
    /**
     * A fixed page height in dp, which getHeight converts to pixels for the screen.
     */
    private static final int WEEK_HEIGHT_DP = 64;

    private final Context context;
    private final List<CalendarWeek> weeks;
    private final CalendarBaseView.OnDateSelectListener dateListener;
    private final CalendarWeekView.OnWeekSelectListener weekListener;
    /**
     * Holds only the pages the pager keeps alive, keyed by position. instantiateItem adds each
     * entry and destroyItem removes it.
     */
    private final SparseArray<CalendarWeekView> pages = new SparseArray<>();

    private int mode = 2;
    private int currentPage;
    private CalendarWeek selectedWeek;
    /**
     * The day index (0..6) to highlight in selectedWeek. -1 means none, and -1 is also what every
     * other page gets.
     */
    private int selectedDay = -1;

    public WeekPagerAdapter(Context context, List<CalendarWeek> weeks,
                            CalendarBaseView.OnDateSelectListener dateListener,
                            CalendarWeekView.OnWeekSelectListener weekListener) {
        this.context = context;
        this.weeks = weeks;
        this.dateListener = dateListener;
        this.weekListener = weekListener;
    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own view, so a reference comparison identifies it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CalendarWeekView view = new CalendarWeekView(context);
        view.setOnDateSelectListener(dateListener);
        view.setOnWeekSelectListener(weekListener);
        view.setWeek(weeks.get(position), position);
        // This is a reference comparison, so selectedWeek must be the same CalendarWeek instance
        // held in weeks, as showWeek sets it. An equal copy would not restore the highlight.
        if (weeks.get(position) == selectedWeek) {
            view.setSelectedIndex(selectedDay);
        }
        pages.put(position, view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Keeps pages in step with the pager, so setWeekData, setRoster and notifyPages skip
        // positions whose view has been destroyed.
        pages.remove(position);
    }

    /** The pager's height in pixels for the current mode. */
    public int getHeight() {
        return DisplayUtils.dpToPx(context, WEEK_HEIGHT_DP);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public void setSelectedWeek(CalendarWeek week) {
        this.selectedWeek = week;
    }

    /** Highlights day index (0..6) of the selected week, and clears it on the other pages. */
    public void setSelectedDay(int index) {
        this.selectedDay = index;
        for (int i = 0; i < pages.size(); i++) {
            CalendarWeekView view = pages.valueAt(i);
            // Suppose selectedWeek is weeks[3] and index is 2. The live page for week 3 highlights
            // its third day, and every other live page is cleared with -1.
            view.setSelectedIndex(view.getWeek() == selectedWeek ? index : -1);
        }
    }

    /** Selects date in week index, as if the user had tapped it. */
    public void showWeek(int index, Calendar date, boolean animate) {
        if (index < 0 || index >= weeks.size()) {
            return;
        }
        selectedWeek = weeks.get(index);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives 0 for
        // Sunday through 6 for Saturday. For example, a Wednesday gives 4 - 1 = 3.
        int day = date.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        setSelectedDay(day);
    }

    /** Marks the days of page that have schedules (week data from WorkbenchMapper.convertToWeekData). */
    public void setWeekData(List<ArrayList<WorkbenchDetailVo>> weekData, TreeMap<Long, Boolean> schedules, int page) {
        CalendarWeekView view = pages.get(page);
        if (view == null || weekData == null) {
            return;
        }
        // At most seven days are touched. If the list is shorter, the remaining days keep their
        // previous mark.
        for (int i = 0; i < 7 && i < weekData.size(); i++) {
            boolean has = !weekData.get(i).isEmpty();
            if (schedules != null) {
                // The flag map is looked up by the exact millisecond value of the page's i-th day,
                // so its keys must be built the same way as those day times. A day is marked when
                // it has items or when its flag is TRUE, and a missing or null flag counts as
                // false.
                Boolean flag = schedules.get(view.getWeek().getDay(i).getTimeInMillis());
                has = has || Boolean.TRUE.equals(flag);
            }
            view.setMark(i, has);
        }
        view.render();
    }

    /** Shows each day's roster name on page (rosters from WorkbenchMapper.convertToWeekRoster). */
    public void setRoster(List<UserRosterInfo> rosters, int page) {
        CalendarWeekView view = pages.get(page);
        if (view == null || rosters == null) {
            return;
        }
        for (int i = 0; i < 7 && i < rosters.size(); i++) {
            // A null roster entry passes a null name, so that day gets no roster text.
            view.setRoster(i, rosters.get(i) == null ? null : rosters.get(i).getRosterName());
        }
        view.render();
    }

    /** Redraws the pages on screen. */
    public void notifyPages() {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).render();
        }
        // The visible pages are redrawn first, and then the pager is told the data set changed so
        // it can re-check the page count.
        notifyDataSetChanged();
    }
}
