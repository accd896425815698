package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.activity.model.ActivityVO;

/**
 * Announces that one activity was modified; lists replace their item with the same activity id.
 */
public class ActivityModifyEvent {
    private ActivityVO activity;

    public ActivityModifyEvent(ActivityVO activity) {
        this.activity = activity;
    }

    public ActivityVO getActivity() {
        return this.activity;
    }
}
