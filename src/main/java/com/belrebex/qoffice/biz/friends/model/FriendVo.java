package com.belrebex.qoffice.biz.friends.model;

/**
 * A friend of the signed-in user. Shown as a search hit, opened in the person detail screen, and
 * used to fill a UserVo for a uid that is not in the contacts.
 */
public class FriendVo implements com.belrebex.router.model.IFriendVo {

    /**
     * 用户id，数字形式的文本
     */
    private String uid;
    private String name;
    private String mobile;

    public FriendVo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
