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
     * verification text (FriendClient.addFriend), off the main thread; the callback hears the
     * result on the main thread (a failure with the server's code).
     */
    public void addFriend(String uid, String mobile, FriendSource source, String remark, String verification, DataCallback<Void> callback) {
        com.belrebex.component.task.executor.BackgroundTask.execute(() -> {
            int ret = com.belrebex.protocol.friend.FriendClient.get().addFriend(uid, mobile,
                    source == null ? 0 : source.ordinal(), remark == null ? "" : remark, verification == null ? "" : verification);
            ThreadUtils.post(() -> {
                if (ret == 0) {
                    callback.onDataReceived(null);
                } else {
                    com.belrebex.base.core.ErrorHandler.handle(new com.belrebex.base.core.exception.AceException(ret, ""),
                            (code, message) -> callback.onException(code, message));
                }
            });
        });
    }

    private volatile boolean friendsLoaded;

    /** Set once the first contacts sync succeeded: the friend list may be shown from then on. */
    public void setFriendsLoaded(boolean loaded) {
        friendsLoaded = loaded;
    }

    public boolean isFriendsLoaded() {
        return friendsLoaded;
    }

    /**
     * The friend with this uid from the server's friend service (FriendClient.getFriend), or null
     * when the person is not a friend or the call fails. It waits for the server: call it off the
     * main thread.
     */
    public com.belrebex.qoffice.biz.friends.model.FriendVo getFriendByUid(String uid) {
        java.util.List<String> fields = new java.util.ArrayList<>();
        if (com.belrebex.protocol.friend.FriendClient.get().getFriend(uid, fields) != 0) {
            return null;
        }
        com.belrebex.qoffice.biz.friends.model.FriendVo friend = new com.belrebex.qoffice.biz.friends.model.FriendVo();
        friend.setUid(fields.get(0));
        friend.setName(fields.get(1));
        friend.setMobile(fields.get(2));
        return friend;
    }

    /**
     * The first matching of the phone's address book with the org members (after the first
     * contacts sync): the uids of members whose mobile number is in the address book are kept as
     * "contacts_matched_uids" and "first_match" is cleared so that it runs once.
     */
    public void startFirstMatch() {
        com.belrebex.component.task.executor.BackgroundTask.execute(() -> {
            java.util.Set<String> numbers = new java.util.HashSet<>();
            for (com.belrebex.qoffice.biz.contacts.model.Contacts c : com.belrebex.qoffice.biz.contacts.addressbook.AddressBookHelper
                    .getPhoneContacts(com.belrebex.component.AppContext.getContext(), false, true)) {
                numbers.add(c.getPhoneNumber());
            }
            java.util.ArrayList<Long> matched = new java.util.ArrayList<>();
            for (com.belrebex.qoffice.biz.contacts.model.UserVo user
                    : com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache.getInstance().getUsers()) {
                if (user.mobile != null && numbers.contains(user.mobile) && !matched.contains(user.uid)) {
                    matched.add(user.uid);
                }
            }
            com.belrebex.base.core.utils.CacheManager2.getInstance().put("contacts_matched_uids", matched);
            com.belrebex.base.core.utils.CacheManager2.getInstance().putBoolean("first_match", false);
        });
    }
}
