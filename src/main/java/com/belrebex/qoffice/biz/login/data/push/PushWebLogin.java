/*
 * Saves the web login state pushed through WebStatusInterface: both flags go to CacheManager2
 * before an EventWebLogin carrying only isLogin is posted on the default EventBus, so isNotify
 * reaches other code only through the "webstatus_isnotify" key.
 */
package com.belrebex.qoffice.biz.login.data.push;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.core.eventbus.EventWebLogin;
import com.belrebex.protocol.webstatus.WebStatusInterface;

import de.greenrobot.event.EventBus;

public class PushWebLogin extends WebStatusInterface {
    @Override
    protected void notifyWebStatus(boolean isLogin, boolean isNotify) {
        CacheManager2.getInstance().putBoolean("webstatus_isnotify", isNotify);
        CacheManager2.getInstance().putBoolean("webstatus_islogin", isLogin);
        EventWebLogin studentPhoneInfo = new EventWebLogin();
        studentPhoneInfo.isLogin = isLogin;
        EventBus.getDefault().post(studentPhoneInfo);
    }

    @Override
    protected void confirmWebLogin(String content, boolean flag) {

    }
}
