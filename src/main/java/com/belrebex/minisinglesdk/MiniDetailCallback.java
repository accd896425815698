/*
 * Handles the mini app detail request during launch: it records a timing mark for the error or
 * success case, then either stores the returned app info on the activity and runs its init, or
 * shows a toast and finishes the activity.
 */
package com.belrebex.minisinglesdk;

import android.content.Context;

import com.belrebex.minisinglesdk.api.model.DetailBySecret;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.utils.LaunchTimer;
import com.belrebex.minisinglesdk.utils.ToastUtils;

class MiniDetailCallback extends DataCallback2<DetailBySecret> {
    final MiniAppActivity activity;

    MiniDetailCallback(MiniAppActivity miniAppActivity, Context context) {
        super(context);
        activity = miniAppActivity;
    }

    @Override
    public void onException(int code, String s) {
        LaunchTimer.record("ErrorQuestSmallDetail", System.currentTimeMillis());
        // When loadNetErrorCache returns true the activity stays open and no toast is shown.
        if (activity.loadNetErrorCache()) {
            return;
        }
        ToastUtils.showToastText(this.mContext, activity.getResources().getString(R.string.miniapp_net_not_work));
        activity.finish();
    }

    @Override
    protected void onDataSuccess(DetailBySecret detailBySecret) {
        LaunchTimer.record("SuccessQuestSmallDetail", System.currentTimeMillis());
        if (detailBySecret.isSuccess()) {
            activity.appInfo = detailBySecret.getData();
            activity.init();
            return;
        }
        // Code 500 gets a fixed not-online message; any other unsuccessful reply shows the
        // server's own msg text.
        if (detailBySecret.getCode() == 500) {
            ToastUtils.showToastText(this.mContext, activity.getResources().getString(R.string.miniapp_mini_no_online));
        } else {
            ToastUtils.showToastText(this.mContext, detailBySecret.getMsg());
        }
        activity.finish();
    }
}
