package com.belrebex.qoffice.biz.friends.data;

/**
 * Where a friend request to a person stands: not yet invited, request sent, or already friends.
 */
public enum FriendStatus {
    UnInvited,
    Sended,
    Friend
}
