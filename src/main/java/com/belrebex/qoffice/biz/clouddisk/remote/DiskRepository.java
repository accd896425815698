package com.belrebex.qoffice.biz.clouddisk.remote;

import com.belrebex.base.core.utils.Pair;

import io.reactivex.Observable;

/**
 * The cloud disk as the file screens need it: what the user may do with a file of a share and
 * the addresses its bytes are downloaded from.
 */
public interface DiskRepository {

    /**
     * (optType, safeOptType) of a file of the org's share shareType/shareId: optType 1 allows all
     * operations; safeOptType 0 download, 1 safe preview only, 2 over the preview size limit, 3 a
     * type that cannot be previewed.
     */
    Observable<Pair<Integer, Integer>> getOptType(long orgId, int shareType, long shareId, long fileId);

    /** The download address of a file of a share; safeType 2 the file itself, 1 its preview copy. */
    Observable<String> getDownloadUrl(long orgId, int shareType, long shareId, long fileId, int safeType);

    /** The download address of a file shared by the user userId through a share code. */
    Observable<String> getShareDownloadUrl(String userId, long orgId, long fileId, int type, String code);
}
