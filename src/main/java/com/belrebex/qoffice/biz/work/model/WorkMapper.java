package com.belrebex.qoffice.biz.work.model;

import com.belrebex.qoffice.biz.function.model.FunctionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the workbench's functions into the app records the push side keeps (AppInfo).
 */
public class WorkMapper {

    public static final WorkMapper INSTANCE = new WorkMapper();

    private WorkMapper() {
    }

    /** One AppInfo per function, in order; null functions are skipped, a null list gives an empty one. */
    public List<AppInfo> functionsToAppInfo(List<FunctionDetail> functions) {
        List<AppInfo> result = new ArrayList<>();
        if (functions == null) {
            return result;
        }
        for (FunctionDetail function : functions) {
            if (function == null) {
                continue;
            }
            AppInfo info = new AppInfo();
            info.setAppId(function.getAppId());
            info.setAppName(function.getAppName());
            info.setIconUrl(function.getIconUrl());
            info.setAction(function.getAction());
            result.add(info);
        }
        return result;
    }
}
