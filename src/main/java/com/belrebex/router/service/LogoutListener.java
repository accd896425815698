package com.belrebex.router.service;

import android.app.Activity;

import com.belrebex.router.model.EventLogout;

/**
 * Contract for reacting to a logout event, given the Activity that is in front when the event is
 * handled.
 */
public interface LogoutListener {
    void responseEventLogout(Activity activity, EventLogout logout);
}
