package com.belrebex.router.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.belrebex.router.model.IUserVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for mail-related UI work. It covers unread counts and notifications, calling or
 * messaging attendees, picking files and contacts from result Intents, opening a reader, and
 * creating conversations and teams.
 */
public interface MailUiService {
    void refreshMailUnReadCount(int i);

    void startCallPhone(Activity context, List<IUserVo> attendances);

    void sendIMMsg(String title, List<String> idlList);

    /**
     * Pulls two strings about a chosen disk file out of a result Intent.
     */
    Pair<String, String> selectDiskFileData(Intent data);

    void reSendMsgSuccess(boolean success);

    void showAddAttachmentDialog(Activity context, int mailCount, int requestCode);

    boolean haveDisk();

    void startReader(Context context, String fileURL, String fileName, long strcode);

    /**
     * Completes once mail is bound for login across the given organization ids for this user.
     */
    Completable bindMailForLogin(ArrayList<Long> organizationId, String userId);

    String formatMail(String from);

    /**
     * Takes only a count. The other notifyMail overload takes a ready PendingIntent and the
     * notification texts.
     */
    void notifyMail(int count);

    void refreshMail(boolean isLogin, String mailAddr, long cid, String str);

    void cancelMailNotification();

    void updateMailConversation();

    void notifyMail(PendingIntent pendingIntent, String contentTitle, String contentText, String ticker);

    void goYban(Activity activity, List<IUserVo> paticipateList, IUserVo fromUsers, String url, String title,
                String content, String attachs, boolean share);

    /**
     * Emits a Long for the conversation created from the users, title, type and fid.
     */
    Observable<Long> createConversation(Context context, List<IUserVo> users, String title, int type, long fid);

    void createTeamActivity(Context context, String userId, List<IUserVo> users, Intent intent);

    /**
     * Reads selected file entries from a result Intent, with maxCount given as the limit.
     */
    String[] getSelectFileData(Intent data, int maxCount);

    int chooseMemberMode();

    /**
     * Reads the mail contacts chosen on a picker screen out of its result Intent.
     */
    List<IUserVo> getSelectMailContactExtraData(Intent data);

    <T> T getSelectPersonExtraData(Intent extraData);
}
