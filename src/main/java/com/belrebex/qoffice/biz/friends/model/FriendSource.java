package com.belrebex.qoffice.biz.friends.model;

/**
 * Where a person detail or friend request came from: a contacts list, a phone number, a network
 * search, a QR scan, a group (tribe), or nowhere in particular.
 */
public enum FriendSource {
    SOURCE_NULL,
    SOURCE_CONTACTS,
    SOURCE_MOBILE,
    SOURCE_NET,
    SOURCE_SCAN,
    SOURCE_TRIB
}
