package com.belrebex.core.eventbus;

/**
 * Announces the web-side login state.
 */
public class EventWebLogin {
    public boolean isLogin;
}
