/*
 * Receives the Application and a data string; shareApp passes JSON.
 */
package com.belrebex.minisinglesdk.bridge;

import android.app.Application;

public interface SdkInitializer {
    /**
     * 接收应用实例与数据的回调接口。
     */
    void initialize(Application application, String initData);
}
