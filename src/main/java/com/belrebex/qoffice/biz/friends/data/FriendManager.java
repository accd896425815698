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

    private volatile boolean friendsLoaded;

    /** Set once the first contacts sync succeeded: the friend list may be shown from then on. */
    public void setFriendsLoaded(boolean loaded) {
        friendsLoaded = loaded;
    }

    public boolean isFriendsLoaded() {
        return friendsLoaded;
    }

    /**
     * The friend with this uid, or null. The friend list lives on the server's friend service,
     * whose client is not in the app yet, so no friend is known here.
     */
    public com.belrebex.qoffice.biz.friends.model.FriendVo getFriendByUid(String uid) {
        return null;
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
