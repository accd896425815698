package com.belrebex.qoffice.biz.im.file.data;

import com.belrebex.base.core.exception.AceException;

import io.reactivex.Observable;

/**
 * {@link FileRepository} over the group file-transfer service, whose client is not in the app
 * yet: the address request fails with "not available".
 */
public class FileRepositoryImpl implements FileRepository {

    @Override
    public Observable<String> getDownloadUrl(long groupId, String groupToken, long fileId) {
        return Observable.error(new AceException(AceException.CODE_UNKNOWN, "service group file transfer not available"));
    }
}
