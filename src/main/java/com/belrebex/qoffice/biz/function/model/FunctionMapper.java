package com.belrebex.qoffice.biz.function.model;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;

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
     * one for its own app id, so a small-app function always has one to open.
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
        return detail;
    }
}
