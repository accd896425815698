package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a person's work-circle posts, newest first.
 */
public class FeedListVO implements Serializable {
    private List<FeedVO> feedVOS;

    public FeedListVO() {
    }

    public FeedListVO(List<FeedVO> feedVOS) {
        this.feedVOS = feedVOS;
    }

    public List<FeedVO> getFeedVOS() {
        return feedVOS;
    }
}
