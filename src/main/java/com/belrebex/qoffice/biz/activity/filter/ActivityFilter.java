package com.belrebex.qoffice.biz.activity.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the activity list's filter: type 0 a choice among options (option 0 "全部"
 * excluding the others), type 1 a date range (begin/start and end, ms; 0 or -1 unset).
 */
public class ActivityFilter implements Serializable {

    /** One choice of a filter: its label and the value sent to the server. */
    public static class FilterOption implements Serializable {
        private final String name;
        private final long value;

        public FilterOption(String name, long value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final int type;
    private final String title;
    private final List<FilterOption> options;
    private final List<FilterOption> selected = new ArrayList<>();
    private long beginTime;
    private long endTime;

    public ActivityFilter(int type, String title, List<FilterOption> options) {
        this.type = type;
        this.title = title;
        this.options = options != null ? options : new ArrayList<>();
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<FilterOption> getOptions() {
        return options;
    }

    /** The chosen options, in the order chosen. */
    public List<FilterOption> getSelected() {
        return selected;
    }

    public void select(FilterOption option) {
        if (option != null && !selected.contains(option)) {
            selected.add(option);
        }
    }

    public void deselect(FilterOption option) {
        selected.remove(option);
    }

    public void clearSelected() {
        selected.clear();
    }

    /** Makes the option at this index the only one chosen. */
    public void setSelectedIndex(int index) {
        selected.clear();
        if (index >= 0 && index < options.size()) {
            selected.add(options.get(index));
        }
    }

    /** Whether option 0 ("全部") is chosen together with another option, so it should go. */
    public boolean shouldDeselectFirst() {
        return !options.isEmpty() && selected.contains(options.get(0)) && selected.size() > 1;
    }

    public ArrayList<Integer> getSelectedIntValues() {
        ArrayList<Integer> values = new ArrayList<>();
        for (FilterOption o : selected) {
            values.add((int) o.getValue());
        }
        return values;
    }

    public ArrayList<Long> getSelectedLongValues() {
        ArrayList<Long> values = new ArrayList<>();
        for (FilterOption o : selected) {
            values.add(o.getValue());
        }
        return values;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    /** The same as {@link #getBeginTime()}, under the name the list screen reads. */
    public long getStartTime() {
        return beginTime;
    }

    public void setStartTime(Long startTime) {
        this.beginTime = startTime == null ? 0 : startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
