package com.belrebex.qoffice.biz.contacts.model;

import android.text.TextUtils;

import com.belrebex.core.widget.tagview.FlowLayoutIconView;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.im.model.GroupVo;

/**
 * One entry of the search screen's history chips. saveType says what was opened: 0 a person (by
 * uid, or by phone for a phone contact), 1 a group chat (uid holds the cid), 2 a function
 * (appInfo), 3 a small app (smallAppInfo). saveTime is when it was saved, for newest-first order.
 * Two entries are equal when they have the same type and point at the same person, group or app.
 */
public class SearchHistoryVO implements FlowLayoutIconView.IconItem {
    public static final int TYPE_PERSON = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_FUNCTION = 2;
    public static final int TYPE_SMALL_APP = 3;

    private int saveType;
    private long saveTime;
    private String name;
    private String uid;
    private String phone;
    private FunctionDetail appInfo;
    private SmallAppInfo smallAppInfo;

    public SearchHistoryVO() {
    }

    public SearchHistoryVO(UserVo user) {
        this(TYPE_PERSON, user.name);
        uid = String.valueOf(user.uid);
    }

    public SearchHistoryVO(Contacts contacts) {
        this(TYPE_PERSON, contacts.getName());
        phone = contacts.getPhoneNumber();
    }

    public SearchHistoryVO(GroupVo group) {
        this(TYPE_GROUP, group.name);
        uid = String.valueOf(group.cid);
    }

    public SearchHistoryVO(FunctionDetail function) {
        this(TYPE_FUNCTION, function.getAppName());
        appInfo = function;
    }

    public SearchHistoryVO(SmallAppInfo smallApp) {
        this(TYPE_SMALL_APP, smallApp.getAppName());
        smallAppInfo = smallApp;
    }

    private SearchHistoryVO(int saveType, String name) {
        this.saveType = saveType;
        this.name = name;
        this.saveTime = System.currentTimeMillis();
    }

    public int getSaveType() {
        return saveType;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public FunctionDetail getAppInfo() {
        return appInfo;
    }

    public SmallAppInfo getSmallAppInfo() {
        return smallAppInfo;
    }

    @Override
    public String getText() {
        return name;
    }

    @Override
    public String getIconUrl() {
        if (appInfo != null) {
            return appInfo.getIconUrl();
        }
        return smallAppInfo == null ? null : smallAppInfo.getIconUrl();
    }

    /**
     * What identifies the target: the uid or phone of a person, the cid of a group, the id of an
     * app.
     */
    private String key() {
        switch (saveType) {
            case TYPE_FUNCTION:
                return appInfo == null ? null : String.valueOf(appInfo.getAppId());
            case TYPE_SMALL_APP:
                return smallAppInfo == null ? null : String.valueOf(smallAppInfo.getAppId());
            default:
                return TextUtils.isEmpty(uid) ? phone : uid;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHistoryVO)) {
            return false;
        }
        SearchHistoryVO other = (SearchHistoryVO) o;
        return saveType == other.saveType && TextUtils.equals(key(), other.key());
    }

    @Override
    public int hashCode() {
        String key = key();
        return 31 * saveType + (key == null ? 0 : key.hashCode());
    }
}
