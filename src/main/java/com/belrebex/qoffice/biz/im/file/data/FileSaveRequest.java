package com.belrebex.qoffice.biz.im.file.data;

import com.belrebex.base.core.exception.AceException;

import io.reactivex.Observable;

/**
 * A personal file shared by a user through a share code: its download address. The personal
 * file service's client is not in the app yet, so the request fails with "not available".
 */
public class FileSaveRequest {

    public Observable<String> getDownloadUrl(String userId, String code) {
        return Observable.error(new AceException(AceException.CODE_UNKNOWN, "service personal file not available"));
    }
}
