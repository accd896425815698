package com.belrebex.qoffice.biz.im.file.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.protocol.groupchat.GroupChatClient;

import io.reactivex.Observable;

/**
 * {@link FileRepository} over the group service ({@link GroupChatClient#getGroupFileUrl}): the call
 * runs when subscribed and fails with an {@link AceException} carrying the service's code and
 * reason.
 */
public class FileRepositoryImpl implements FileRepository {

    @Override
    public Observable<String> getDownloadUrl(long groupId, String groupToken, long fileId) {
        return Observable.fromCallable(() -> {
            StringHolder url = new StringHolder();
            StringHolder reason = new StringHolder();
            int code = GroupChatClient.get().getGroupFileUrl(groupId, groupToken, fileId, url, reason);
            if (code != 0) {
                throw new AceException(code, reason.get());
            }
            return url.get();
        });
    }
}
