/*
 * Starts the receiver-picker screen at "/app/selectReceiverActivity" for a result. It passes the
 * same selection keys as the person picker, plus preselected users and a defaultType.
 */
package com.belrebex.router.person;

import android.app.Activity;
import android.os.Bundle;

import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;

public class SelectReceiverRouter {

    public static void startSelectReceiver(Activity context, int needType, int count,
                                           int selectMeType, int itemType, ArrayList<IUserVo> selected, int defaultType, int requestCode) {
        String routerUrl = "/app/selectReceiverActivity";
        Bundle bundle = new Bundle();
        bundle.putInt("needType", needType);
        bundle.putInt("count", count);
        bundle.putInt("selectMeType", selectMeType);
        bundle.putInt("itemType", itemType);
        // Preselected receivers use the key "selectedList1", the same as the person picker, so
        // both screens accept the same list format.
        IntentWrapper.putExtra(bundle, "selectedList1", selected);
        bundle.putInt("defaultType", defaultType);
        DefaultUriRequest request = new DefaultUriRequest(context, routerUrl);
        request.putExtras(bundle);
        // Starts the screen for a result, so the picked receivers come back to this Activity under
        // requestCode.
        request.activityRequestCode(requestCode);
        request.start();
    }
}
