/*
 * Loads a person's work-circle posts from the server on request and turns each post's media URLs
 * and video flags into the app's feed models. Nothing is cached: each subscription to
 * loadPersonFeeds makes a new server call.
 */
package com.belrebex.qoffice.biz.circle.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.qoffice.biz.circle.model.FeedListVO;

import io.reactivex.Observable;

/**
 * Work-circle (the org's social feed) data. The feeds live on the server only.
 */
public class WorkCircleManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final WorkCircleManager INSTANCE = new WorkCircleManager();

    private WorkCircleManager() {
    }

    public static WorkCircleManager getInstance() {
        return INSTANCE;
    }

    /**
     * A page of the person's posts (page 0 is the newest), from WorkCircleClient.getPersonFeeds;
     * a failed call gives AceException(ret).
     */
    public Observable<FeedListVO> loadPersonFeeds(String uid, int page) {
        // The call is deferred until subscription and runs on the subscriber's thread; callers
        // such as WorkCircleActivity switch threads with RxSchedulers.
        return Observable.fromCallable(() -> {
            java.util.List<com.belrebex.protocol.workcircle.FeedInfo> feeds = new java.util.ArrayList<>();
            int ret = com.belrebex.protocol.workcircle.WorkCircleClient.get().getPersonFeeds(uid, page, feeds);
            // A nonzero return code becomes an Observable error carrying that code and an empty
            // message; any partly filled feed list is dropped.
            if (ret != 0) {
                throw new AceException(ret, "");
            }
            java.util.List<com.belrebex.qoffice.biz.circle.model.FeedVO> list = new java.util.ArrayList<>();
            for (com.belrebex.protocol.workcircle.FeedInfo feed : feeds) {
                java.util.List<com.belrebex.qoffice.biz.circle.model.ImageVO> images = new java.util.ArrayList<>();
                for (int i = 0; i < feed.getImageUrls().size(); i++) {
                    // The flag list may be shorter than the URL list, and a missing flag counts as
                    // a picture. For example, 3 URLs with flags [0, 1] give a picture, a video and
                    // a picture.
                    boolean video = i < feed.getVideoFlags().size() && feed.getVideoFlags().get(i) != 0;
                    images.add(new com.belrebex.qoffice.biz.circle.model.ImageVO(feed.getImageUrls().get(i), video));
                }
                list.add(new com.belrebex.qoffice.biz.circle.model.FeedVO(new com.belrebex.qoffice.biz.circle.model.FeedBaseVO(images)));
            }
            return new FeedListVO(list);
        });
    }
}
