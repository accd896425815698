package com.belrebex.qoffice.helper.contact.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;

/**
 * Contact actions of the person detail page: text, call and mail a person, save a person to the
 * phone's address book, and follow (frequent contact) a person.
 */
public final class AvatarLoader {

    private AvatarLoader() {
    }

    /**
     * A name or address as passed between screens, trimmed; null stays null.
     */
    public static String normalize(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * Adds the person to (follow true) or removes them from the user's frequent contacts on the
     * server (FrequentContactsClient.setFrequent); the list the server answers becomes the local
     * one (FrequentContactManager). A failed call gives AceException(ret).
     */
    public static Completable setFrequent(Context context, boolean follow, String uid, String name) {
        return Completable.fromAction(() -> {
            List<String> uids = new ArrayList<>();
            int ret = com.belrebex.protocol.frequentcontacts.FrequentContactsClient.get().setFrequent(uid, name, follow, uids);
            if (ret != 0) {
                throw new AceException(ret, "");
            }
            com.belrebex.qoffice.common.AppContext.getInstance().getFrequentContactManager().setUids(uids);
        });
    }

    /** Opens the SMS app with a message to the number. */
    public static void sendSms(Activity activity, String phone) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    /**
     * Opens the dialer with the number of the person (name, uid); title, when not empty, is what
     * the dialer screen shows above the number.
     */
    public static void call(Activity activity, String title, String phone, String name, String uid) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Opens the mail app with a new mail to the address. */
    public static void sendEmail(Activity activity, String name, String email) {
        if (activity == null || TextUtils.isEmpty(email)) {
            return;
        }
        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /** Opens the address book's new-contact screen filled in with the cloud contact. */
    public static void saveCloudContact(Activity activity, CloudContactVo contact) {
        if (activity == null || contact == null) {
            return;
        }
        ArrayList<ContentValues> data = new ArrayList<>();
        if (contact.phonesary != null) {
            for (String phone : contact.phonesary) {
                addPhone(data, phone, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            }
        }
        insertContact(activity, contact.username, null, null, data);
    }

    /**
     * Opens the address book's new-contact screen filled in with the person's records (one per
     * department): name, org, title, every mobile, fixed and home number, and the mail address
     * unless hiddenFields holds "hidemail" (or the home number, "hidehomephone").
     */
    public static void saveUsers(Activity activity, List<UserVo> users, ArrayList<String> hiddenFields) {
        if (activity == null || users == null || users.isEmpty()) {
            return;
        }
        boolean hideMail = hiddenFields != null && hiddenFields.contains("hidemail");
        boolean hideHome = hiddenFields != null && hiddenFields.contains("hidehomephone");
        UserVo first = users.get(0);
        ArrayList<ContentValues> data = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (UserVo user : users) {
            addPhoneOnce(data, seen, user.mobile, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            addPhoneOnce(data, seen, user.workPhone, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            addPhoneOnce(data, seen, user.workPhone2, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            if (!hideHome) {
                addPhoneOnce(data, seen, user.homePhone, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
            }
        }
        String email = hideMail ? null : first.email;
        Intent intent = insertIntent(first.name, first.orgName, email, data);
        if (!TextUtils.isEmpty(first.title)) {
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, first.title);
        }
        start(activity, intent);
    }

    /** Opens the address book's new-contact screen filled in with name, mobile and mail. */
    public static void saveContact(Activity activity, String name, String mobile, String mail) {
        if (activity == null) {
            return;
        }
        ArrayList<ContentValues> data = new ArrayList<>();
        addPhone(data, mobile, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        insertContact(activity, name, null, mail, data);
    }

    private static void addPhoneOnce(ArrayList<ContentValues> data, List<String> seen, String phone, int type) {
        if (!TextUtils.isEmpty(phone) && !seen.contains(phone)) {
            seen.add(phone);
            addPhone(data, phone, type);
        }
    }

    private static void addPhone(ArrayList<ContentValues> data, String phone, int type) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        ContentValues row = new ContentValues();
        row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        row.put(ContactsContract.CommonDataKinds.Phone.TYPE, type);
        data.add(row);
    }

    private static void insertContact(Activity activity, String name, String company, String email,
                                      ArrayList<ContentValues> data) {
        start(activity, insertIntent(name, company, email, data));
    }

    private static Intent insertIntent(String name, String company, String email, ArrayList<ContentValues> data) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }
        if (!TextUtils.isEmpty(company)) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        }
        if (!TextUtils.isEmpty(email)) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        }
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        return intent;
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles it: nothing to open.
        }
    }
}
