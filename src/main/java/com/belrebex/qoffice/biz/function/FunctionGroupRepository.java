package com.belrebex.qoffice.biz.function;

import android.text.TextUtils;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import app.core.common.component.AppComponent;

/**
 * What the portal's function entries show beside an app: its unread count (kept as
 * function_unread_count + app id by the home page's mark update, PortalRepository) and how that
 * count is shown, the function's markType in the current organisation (1 a number, 2 a dot, 0
 * none).
 */
public class FunctionGroupRepository {

    private FunctionGroupRepository() {
    }

    /**
     * The unread count last read for the app; 0 when none was read.
     */
    public static int getUnreadCount(int appId) {
        return CacheManager2.getInstance().getInt("function_unread_count" + appId, 0);
    }

    /**
     * The markType of the app's function in the current organisation; 0 for an app id that is not
     * a number or a function the device does not have.
     */
    public static int getBadgeType(String appId) {
        if (TextUtils.isEmpty(appId) || !TextUtils.isDigitsOnly(appId)) {
            return 0;
        }
        FunctionEntity entity = AppComponent.getInstance().getFunctionDao()
                .query(Long.parseLong(appId), AccountManager.getInstance().getCurrentOrgId());
        return entity == null ? 0 : entity.getMarkType();
    }
}
