/*
 * Picks one of two MiniAppActivity variants by a device check, so callers can start this one
 * activity without knowing which variant applies.
 */
package com.belrebex.miniapp;

import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DisplayUtils;

/**
 * Forwards the incoming extras to the mini app activity matching the device and closes itself.
 */
public class MiniAppBridgeActivity extends AppBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class targetClass;

        if (DisplayUtils.isHuawei(this)) {
            targetClass = MiniAppActivity.HWActivity.class;
        } else {
            targetClass = MiniAppActivity.NormalActivity.class;
        }

        Intent intent = new Intent(this, targetClass);
        // Copies every extra of the incoming intent, so the chosen variant receives the same
        // arguments.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing removes the bridge from the back stack, so Back from the mini app skips it.
        finish();
    }
}
