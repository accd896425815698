package com.belrebex.qoffice.biz.impression.data.impl;

import androidx.core.util.Pair;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.qoffice.biz.impression.model.LabelVo;

import java.util.List;

import io.reactivex.Observable;

/**
 * Impression labels of org members. The labels live on the server only.
 */
public class ImpressionManager {

    private static final ImpressionManager INSTANCE = new ImpressionManager();

    private ImpressionManager() {
    }

    public static ImpressionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The person's labels in the org: first the number of labels, second the labels. Needs the
     * impression service, whose client is not in the app yet, so it answers an AceException.
     */
    public Observable<Pair<Integer, List<LabelVo>>> getLabels(long orgId, String uid) {
        return Observable.error(new AceException(AceException.CODE_UNKNOWN, "service impression not available"));
    }
}
