package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;

import com.belrebex.router.model.IUserVo;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for mail conversations. Account binding and queries run as Completables. Other methods
 * open conversation screens for a whole list, for an organization (for a result), for user ids, or
 * for users as recipients or CC. Still others clear the cache, check whether the feature is on for
 * a context, and open the inbox, drafts, compose and settings screens.
 */
public interface MailConversationService {

    /**
     * Completes with no value once the account with this user name, password and code is bound, or
     * signals an error.
     */
    Completable bindMailAccount(String userName, String pwd, String code);

    Completable queryMailAccount(long accountId);

    void startConversationList(Context context);

    /**
     * Takes an Activity and a request code, so the chosen conversation comes back as an activity
     * result.
     */
    void startConversationForOrg(Activity context, long orgId, int requestCode);

    void startConversationWithIds(Context context, List<Long> uids);

    void startConversationWithRecipients(Context context, ArrayList<IUserVo> users);

    void startConversationWithCc(Context context, ArrayList<IUserVo> users);

    void startConversationWithUsers(Context context, List<IUserVo> users);

    void clearConversationCache();

    boolean isConversationEnabled(Context context);

    void openMailInbox(Context context);

    void openMailDraft(Context context);

    void openMailCompose(Context context, ArrayList<IUserVo> users);

    void openMailSettings(Context context);
}
