/*
 * Plain event holder whose three public fields are set and read directly.
 */
package com.belrebex.router.model;

/**
 * 退出登录事件
 */
public class EventLogout {
    public boolean isLock;
    public boolean isFinish;//是需要退到登录界面
    public String errorMsg;
}
