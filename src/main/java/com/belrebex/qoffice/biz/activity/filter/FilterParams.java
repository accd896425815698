package com.belrebex.qoffice.biz.activity.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The filter screen's result (extra "filter"): the filter groups in their order (sponsor, time, status, type). */
public class FilterParams implements Serializable {
    private final List<ActivityFilter> filters;

    public FilterParams(List<ActivityFilter> filters) {
        this.filters = filters != null ? filters : new ArrayList<>();
    }

    public List<ActivityFilter> getFilters() {
        return filters;
    }
}
