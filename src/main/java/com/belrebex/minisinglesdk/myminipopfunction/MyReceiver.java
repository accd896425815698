/*
 * Receives the callback after a shortcut is pinned and rebroadcasts it as action
 * "mini_action_type". The extras carry type 5 and icon_in_desk set to true, so other components
 * can react to the new desktop icon.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MyReceiver extends BroadcastReceiver {

    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The broadcast has no target package or component, so any registered receiver for this
        // action can get it.
        Intent broadcast = new Intent("mini_action_type");
        Bundle bundle = new Bundle();
        bundle.putInt("mini_action_type", 5);
        bundle.putBoolean("icon_in_desk", true);
        broadcast.putExtras(bundle);
        context.sendBroadcast(broadcast);
    }
}
