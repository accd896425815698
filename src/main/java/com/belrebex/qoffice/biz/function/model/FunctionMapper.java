package com.belrebex.qoffice.biz.function.model;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;

import app.core.common.component.AppComponent;

/**
 * Maps the local function and small-app rows to the objects the screens use. Stateless; use
 * INSTANCE.
 */
public class FunctionMapper {

    public static final FunctionMapper INSTANCE = new FunctionMapper();

    private FunctionMapper() {
    }

    /**
     * The small app a row describes, or null for a null row.
     */
    public SmallAppInfo dbToVo(SmallAppEntity entity) {
        if (entity == null) {
            return null;
        }
        SmallAppInfo info = new SmallAppInfo();
        info.setAppId(entity.getAppId());
        info.setAppName(entity.getAppName());
        info.setIconUrl(entity.getIconUrl());
        info.setAppUrl(entity.getAppUrl());
        info.setAppSecret(entity.getAppSecret());
        info.setVersion(entity.getVersion());
        info.setMd5(entity.getMd5());
        info.setCategoryName(entity.getCategoryName());
        info.introduce = entity.getIntroduce();
        return info;
    }

    /**
     * The function a stored row describes, or null for a null row. A row without a small app gets
     * one for its own app id, so a small-app function always has one to open; a small-app function
     * (type 1) also gets the small app info it is opened by.
     */
    public FunctionDetail dbToVo(FunctionEntity entity) {
        if (entity == null) {
            return null;
        }
        FunctionDetail detail = new FunctionDetail();
        detail.setAppId(entity.getAppId());
        detail.setAppName(entity.getAppName());
        detail.setIconUrl(entity.getIconUrl());
        detail.setAction(entity.getAction());
        detail.setType(entity.getType());
        detail.setMarkType(entity.getMarkType());
        SmallAppVo smallApp = new SmallAppVo();
        smallApp.setAppId(entity.getAppId());
        if (entity.getSmallApp() != null) {
            smallApp.setSecret(entity.getSmallApp().getSecret());
            smallApp.setFileMd5(entity.getSmallApp().getFileMd5());
        }
        detail.setSmallApp(smallApp);
        if (entity.getType() == 1) {
            detail.setSmallAppInfo(smallAppInfo(entity, smallApp));
        }
        return detail;
    }

    /**
     * The small app a small-app function opens: the device's stored small app of its id (with the
     * version its package is loaded by), else one made of the function's own id, name, icon and
     * secret.
     */
    private SmallAppInfo smallAppInfo(FunctionEntity entity, SmallAppVo smallApp) {
        SmallAppInfo info = dbToVo(AppComponent.getInstance().getSmallAppManager().getByAppId(entity.getAppId()));
        if (info == null) {
            info = new SmallAppInfo();
            info.setAppId(entity.getAppId());
            info.setAppName(entity.getAppName());
            info.setIconUrl(entity.getIconUrl());
            info.setAppSecret(smallApp.getSecret());
            info.setMd5(smallApp.getFileMd5());
        }
        return info;
    }
}
