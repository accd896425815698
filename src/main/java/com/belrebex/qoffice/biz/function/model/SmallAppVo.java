package com.belrebex.qoffice.biz.function.model;

import java.io.Serializable;

/**
 * A mini app as the app's function list knows it; the launcher passes it to the mini-app screen
 * ("small_app" extra), which reads the app secret from it.
 */
public class SmallAppVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int appId;
    private String secret;
    /** md5 of the app's package, to check a downloaded package against */
    private String fileMd5;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
