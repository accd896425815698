package com.belrebex.qoffice.biz.activity.presenter;

import com.belrebex.qoffice.biz.activity.model.ActivityVO;

import java.util.List;

/** The activity list screen as its presenter sees it. */
public interface ActivityListView {
    /** A loaded page: isEnd when no page follows, isRefresh when it is the first page. */
    void showActivities(List<ActivityVO> list, boolean isEnd, boolean isRefresh);

    /** A failure's message. */
    void showToast(String message);
}
