package com.belrebex.qoffice.biz.mail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.mail.Account;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.router.model.IUserVo;
import com.belrebex.router.model.MailAttachVo;
import com.belrebex.router.service.MailService;
import com.sankuai.waimai.router.annotation.RouterService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The mail module as the rest of the app sees it (router key "mail"): the local accounts of the
 * mail AccountManager and the compose screen. The mail list, the sync service and the in-app mail
 * pickers are not in this build: those calls do nothing (or return false / null) and log it.
 */
@RouterService
public class MailServiceImpl implements MailService {
    private static final String TAG = "MailService";

    private static Account firstAccount() {
        List<Account> accounts = AccountManager.getInstance().getAccounts();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    private static void notAvailable(String what) {
        Log.w(TAG, what + ": not available in this build");
    }

    @Override
    public int getLoaclAccountSize() {
        return AccountManager.getInstance().getAccounts().size();
    }

    @Override
    public void startMailDetailActivity(Activity context, View view) {
        notAvailable("startMailDetailActivity");
    }

    @Override
    public void startMailWriteActivity(Context context, String emailAddress, String subject) {
        MailWriteActivity.start(context, firstAccount(),
                TextUtils.isEmpty(emailAddress) ? null : Collections.singletonList(emailAddress), subject, null);
    }

    @Override
    public void updateStatus() {
        notAvailable("updateStatus");
    }

    /** Makes the mail module's temporary folder (attachments being written) in the app's cache. */
    @Override
    public void setTempDirectory() {
        Context context = com.belrebex.component.AppContext.getContext();
        if (context != null) {
            File dir = new File(context.getCacheDir(), "mail_tmp");
            if (!dir.exists() && !dir.mkdirs()) {
                Log.w(TAG, "cannot create " + dir);
            }
        }
    }

    @Override
    public boolean haveAccount(String emailAddress) {
        return AccountManager.getInstance().getAccount(emailAddress) != null;
    }

    @Override
    public void handleEmail(String emailAddress) {
        notAvailable("handleEmail");
    }

    @Override
    public void startService(Context context) {
        notAvailable("startService");
    }

    @Override
    public void close() {
    }

    /** A schedule attached to a mail, as the JSON the compose screen keeps. */
    @Override
    public String scheduleAttachJson(String title, String content, String location, String time) {
        JSONObject o = new JSONObject();
        try {
            o.put("title", title);
            o.put("content", content);
            o.put("location", location);
            o.put("time", time);
        } catch (JSONException e) {
            return null;
        }
        return o.toString();
    }

    @Override
    public String getScheduleAttachJson(Intent data) {
        return data == null ? null : data.getStringExtra("schedule_attach");
    }

    @Override
    public void startMailApp(Context context, String mailAddr) {
        MailWriteActivity.start(context, AccountManager.getInstance().getAccount(mailAddr), null, null, null);
    }

    @Override
    public void startMailWriteActivityWithUid(Context context, List<String> emailAddress) {
        MailWriteActivity.start(context, firstAccount(), emailAddress, null, null);
    }

    @Override
    public void sendMail(Context context, String userId, String cid) {
        notAvailable("sendMail");
    }

    @Override
    public void startMailSelectMemberActivityForYB(Activity context, List<IUserVo> users, String ybUrl, int requestcode) {
        notAvailable("startMailSelectMemberActivityForYB");
    }

    @Override
    public boolean setMailViewTag(String tag, RelativeLayout tagView) {
        return false;
    }

    @Override
    public void startActivityAddAttachment(Context activity, String finalUrl1, String code) {
        notAvailable("startActivityAddAttachment");
    }

    /** Opens the compose screen to these recipients (address, name) with the title as subject. */
    @Override
    public void sendMessage(Context context, List<Pair<String, String>> to, String title, String author) {
        MailWriteActivity.start(context, firstAccount(), addresses(to), title, null);
    }

    @Override
    public void startActivityAddtext(Context context, String data) {
        MailWriteActivity.start(context, firstAccount(), null, null, data);
    }

    @Override
    public void startActivityForImTab(Context context, int requestCode) {
        notAvailable("startActivityForImTab");
    }

    /** Opens the compose screen to these recipients with the map's "title" and "content". */
    @Override
    public void sendMessage(Context context, List<Pair<String, String>> to, Map<String, String> content) {
        MailWriteActivity.start(context, firstAccount(), addresses(to),
                content == null ? null : content.get("title"), content == null ? null : content.get("content"));
    }

    /** Opens the compose screen filled with these recipients, subject and body; cc, bcc and
     * attachments are not kept by the compose screen of this build. */
    @Override
    public void writeMail(Context context, List<String> to, List<String> cc, List<String> bcc, String subject,
                          String content, List<MailAttachVo> attachments) {
        MailWriteActivity.start(context, firstAccount(), to, subject, content);
    }

    private static List<String> addresses(List<Pair<String, String>> to) {
        List<String> list = new ArrayList<>();
        if (to != null) {
            for (Pair<String, String> p : to) {
                list.add(p.first);
            }
        }
        return list;
    }
}
