package com.belrebex.qoffice.biz.circle.model;

import java.io.Serializable;

/**
 * One post of a person's work circle.
 */
public class FeedVO implements Serializable {
    private FeedBaseVO feedVO;

    public FeedVO() {
    }

    public FeedVO(FeedBaseVO feedVO) {
        this.feedVO = feedVO;
    }

    public FeedBaseVO getFeedVO() {
        return feedVO;
    }
}
