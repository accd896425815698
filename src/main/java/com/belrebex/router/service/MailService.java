package com.belrebex.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.router.model.IUserVo;
import com.belrebex.router.model.MailAttachVo;

import java.util.List;
import java.util.Map;

/**
 * Contract for the mail module. It covers local accounts and their count, opening detail, write,
 * select-member and attachment screens, sending mail and messages, building schedule attachments
 * as JSON, and service lifecycle through startService and close.
 */
public interface MailService {

    /**
     * Returns how many mail accounts are stored locally. A return of zero means haveAccount will
     * find no address.
     */
    int getLoaclAccountSize();

    void startMailDetailActivity(Activity context, View view);

    void startMailWriteActivity(Context context, String emailAddress, String subject);

    void updateStatus();

    void setTempDirectory();

    boolean haveAccount(String emailAddress);

    void handleEmail(String emailAddress);

    void startService(Context context);

    void close();

    /**
     * Packs title, content, location and time into one JSON string for use as a schedule
     * attachment.
     */
    String scheduleAttachJson(String title, String content, String location, String time);

    /**
     * Reads the schedule attachment JSON back out of a result Intent. It pairs with
     * scheduleAttachJson.
     */
    String getScheduleAttachJson(Intent data);

    void startMailApp(Context context, String mailAddr);

    void startMailWriteActivityWithUid(Context context, List<String> emailAddress);

    void sendMail(Context context, String userId, String cid);

    /**
     * Takes an Activity and a request code, so the selected members come back as an activity
     * result.
     */
    void startMailSelectMemberActivityForYB(Activity context, List<IUserVo> users, String ybUrl, int requestcode);

    boolean setMailViewTag(String tag, RelativeLayout tagView);

    void startActivityAddAttachment(Context activity, String finalUrl1, String code);

    /**
     * Sends to a list of pairs, with the title and author given as separate arguments.
     */
    void sendMessage(Context context, List<Pair<String, String>> to, String title, String author);

    void startActivityAddtext(Context context, String data);

    void startActivityForImTab(Context context, int requestCode);

    /**
     * Overload that gives the content as a key/value map instead of a separate title and author.
     */
    void sendMessage(Context context, List<Pair<String, String>> to, Map<String, String> content);

    /**
     * Writes a mail with separate to, cc and bcc address lists, a subject, a body and attachment
     * descriptions.
     */
    void writeMail(Context context, List<String> to, List<String> cc, List<String> bcc, String subject,
                   String content, List<MailAttachVo> attachments);
}
