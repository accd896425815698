package com.belrebex.qoffice.biz.clouddisk.remote;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.protocol.clouddisk.CloudDiskClient;

import io.reactivex.Observable;

/**
 * {@link DiskRepository} over the cloud-disk service ({@link CloudDiskClient}); each call runs the
 * RPC when subscribed and fails with an {@link AceException} carrying a nonzero result code.
 */
public class DiskRepositoryImpl implements DiskRepository {

    @Override
    public Observable<Pair<Integer, Integer>> getOptType(long orgId, int shareType, long shareId, long fileId) {
        return Observable.fromCallable(() -> {
            IntHolder optType = new IntHolder();
            IntHolder safeOptType = new IntHolder();
            int code = CloudDiskClient.get().getOrgShareFileOptType(orgId, (byte) shareType, shareId, fileId,
                    optType, safeOptType);
            if (code != 0) {
                throw new AceException(code);
            }
            return new Pair<>(optType.get(), safeOptType.get());
        });
    }

    @Override
    public Observable<String> getDownloadUrl(long orgId, int shareType, long shareId, long fileId, int safeType) {
        return Observable.fromCallable(() -> {
            StringHolder url = new StringHolder();
            int code = CloudDiskClient.get().getOrgDownUrl(orgId, (byte) shareType, shareId, fileId, safeType, url);
            if (code != 0) {
                throw new AceException(code);
            }
            return url.get();
        });
    }

    /** The address of a file userId shared from his personal disk with the extraction code. */
    @Override
    public Observable<String> getShareDownloadUrl(String userId, long orgId, long fileId, int type, String code) {
        return Observable.fromCallable(() -> {
            StringHolder url = new StringHolder();
            int ret = CloudDiskClient.get().getPersonalShareUrl(userId, orgId, fileId, type, code, url);
            if (ret != 0) {
                throw new AceException(ret);
            }
            return url.get();
        });
    }
}
