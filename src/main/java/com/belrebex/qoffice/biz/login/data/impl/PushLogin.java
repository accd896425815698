/*
 * Reacts to session events from the push channel. Session renewal and logoff are ignored. A forced
 * disconnect logs, forces a local logout and posts a sticky EventLogout with the RET_LOGINOUT
 * text, so EventBus subscribers that register later still receive it.
 */
package com.belrebex.qoffice.biz.login.data.impl;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.component.AppContext;
import com.belrebex.protocol.im.imsc.SCImpl;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

public class PushLogin extends SCImpl {

    @Override
    public void renewLoginSession(int ip, byte[] sid) {

    }

    @Override
    public void logoff() {

    }

    @Override
    public void forceDisconnect(int reason) {
        LogUtils.i("PushLogin", "forceDisconnect");
        AccountManager.getInstance().forceLogout(false);
        EventLogout eventLogout = new EventLogout();
        eventLogout.errorMsg = AppContext.getContext().getString(R.string.RET_LOGINOUT);
        EventBus.getDefault().postSticky(eventLogout);
    }
}
