package com.belrebex.qoffice.biz.im.file.data;

import io.reactivex.Observable;

/**
 * Files sent in chats (group file transfer): the address a file's bytes are downloaded from.
 */
public interface FileRepository {

    /** The download address of file fileId of the group groupId (groupToken its access token). */
    Observable<String> getDownloadUrl(long groupId, String groupToken, long fileId);
}
