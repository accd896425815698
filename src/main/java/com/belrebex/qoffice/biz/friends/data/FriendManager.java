package com.belrebex.qoffice.biz.friends.data;

import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.qoffice.biz.friends.model.FriendSource;

/**
 * The user's friends and friend requests. Sending a request goes to the server's friend service.
 */
public class FriendManager {

    /**
     * Sends a friend request to the user uid (reached by mobile, found through source) with the
     * verification text. The server's friend service client is not in the app yet, so the
     * request is answered with an error on the main thread.
     */
    public void addFriend(String uid, String mobile, FriendSource source, String remark, String verification, DataCallback<Void> callback) {
        ThreadUtils.post(() -> callback.onException(-1, "service friend not available"));
    }
}
