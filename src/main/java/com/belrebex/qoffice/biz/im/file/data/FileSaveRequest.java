package com.belrebex.qoffice.biz.im.file.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.protocol.chatmsg.ChatMsgClient;

import io.reactivex.Observable;

/**
 * A personal file shared by a user through a share code: its download address, from the message
 * service ({@link ChatMsgClient#getShareFileUrl}) when subscribed; a refusal fails with an
 * {@link AceException} carrying the service's code and reason.
 */
public class FileSaveRequest {

    public Observable<String> getDownloadUrl(String userId, String code) {
        return Observable.fromCallable(() -> {
            StringHolder url = new StringHolder();
            StringHolder reason = new StringHolder();
            int result = ChatMsgClient.get().getShareFileUrl(userId, code, url, reason);
            if (result != 0) {
                throw new AceException(result, reason.get());
            }
            return url.get();
        });
    }
}
