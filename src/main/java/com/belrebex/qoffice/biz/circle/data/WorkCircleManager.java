package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.qoffice.biz.circle.model.FeedListVO;

import io.reactivex.Observable;

/**
 * Work-circle (the org's social feed) data. The feeds live on the server only.
 */
public class WorkCircleManager {

    private static final WorkCircleManager INSTANCE = new WorkCircleManager();

    private WorkCircleManager() {
    }

    public static WorkCircleManager getInstance() {
        return INSTANCE;
    }

    /**
     * A page of the person's posts (page 0 is the newest). Needs the work-circle service, whose
     * client is not in the app yet, so it answers an AceException.
     */
    public Observable<FeedListVO> loadPersonFeeds(String uid, int page) {
        return Observable.error(new AceException(AceException.CODE_UNKNOWN, "service workcircle not available"));
    }
}
