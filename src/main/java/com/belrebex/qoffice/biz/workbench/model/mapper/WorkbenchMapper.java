package com.belrebex.qoffice.biz.workbench.model.mapper;

import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.core.widget.calendar.CalendarWeek;
import com.belrebex.protocol.remindstruct.UserRosterInfo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.mapstruct.factory.Mappers;

/**
 * MapStruct mapper from the stored workbench entity to the item the screens show.
 */
public abstract class WorkbenchMapper {
    /**
     * Mappers.getMapper loads WorkbenchMapperImpl from this package.
     */
    public static WorkbenchMapper INSTANCE = Mappers.getMapper(WorkbenchMapper.class);

    public abstract WorkbenchDetailVo dbToVo(WorkbenchEntity entity);

    /**
     * The week's seven days (Sunday first) from data keyed by day start; a day without items
     * gets an empty list.
     */
    public List<ArrayList<WorkbenchDetailVo>> convertToWeekData(TreeMap<Long, ArrayList<WorkbenchDetailVo>> data,
                                                               CalendarWeek week) {
        List<ArrayList<WorkbenchDetailVo>> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            ArrayList<WorkbenchDetailVo> items = data == null ? null : data.get(week.getDay(i).getTimeInMillis());
            days.add(items == null ? new ArrayList<>() : items);
        }
        return days;
    }

    /**
     * The week's seven days' rosters (Sunday first) from rosters keyed by day start; null where a
     * day has none.
     */
    public List<UserRosterInfo> convertToWeekRoster(TreeMap<Long, UserRosterInfo> data, CalendarWeek week) {
        List<UserRosterInfo> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(data == null ? null : data.get(week.getDay(i).getTimeInMillis()));
        }
        return days;
    }
}
