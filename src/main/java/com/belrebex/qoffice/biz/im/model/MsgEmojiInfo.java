package com.belrebex.qoffice.biz.im.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One emoji reaction under a message: the emoji (its index in the emoji table), the names of the
 * members who reacted with it, and whether the user is one of them.
 */
public class MsgEmojiInfo {
    /** index of the emoji in EmojiUtils' table */
    public int emoji;
    public List<String> userNames = new ArrayList<>();
    /** the user reacted with this emoji */
    public boolean isLike;
}
