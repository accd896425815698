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
     * The person's labels in the org (ImpressionClient.getLabels): first the number of labels
     * given, second the labels with their counts; a failed call gives AceException(ret).
     */
    public Observable<Pair<Integer, List<LabelVo>>> getLabels(long orgId, String uid) {
        return Observable.fromCallable(() -> {
            com.belrebex.base.core.rpc.holder.IntHolder total = new com.belrebex.base.core.rpc.holder.IntHolder();
            List<String> names = new java.util.ArrayList<>();
            List<Long> counts = new java.util.ArrayList<>();
            int ret = com.belrebex.protocol.impression.ImpressionClient.get().getLabels(orgId, uid, total, names, counts);
            if (ret != 0) {
                throw new AceException(ret, "");
            }
            List<LabelVo> labels = new java.util.ArrayList<>();
            for (int i = 0; i < names.size() && i < counts.size(); i++) {
                labels.add(new LabelVo(names.get(i), counts.get(i).intValue()));
            }
            return new Pair<>(total.get(), labels);
        });
    }
}
