package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belrebex.router.model.IUserVo;

import java.util.List;

/**
 * Contract for remind and memo navigation. It creates a memo or a new remind for mail, starts a
 * call for ids, and supplies the main Intent for a context.
 */
public interface RemindNavigator {
    void navigateToCreateMemo(Context context, String content, String paticipateList);

    void startCallForIds(Context context, List<Long> idlist);

    /**
     * Takes an Activity, with the topic, attendees and subject to fill in on the new remind.
     */
    void createNewRemindActivityForMail(Activity context, String topic, List<IUserVo> attendances, String subject);

    Intent getMainIntent(Context context);
}
