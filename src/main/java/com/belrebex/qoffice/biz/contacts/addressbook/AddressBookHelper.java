package com.belrebex.qoffice.biz.contacts.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import com.belrebex.qoffice.biz.contacts.model.Contacts;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone's own address book (needs READ_CONTACTS): each entry as a Contacts of (name, phone
 * number) or (name, mail address), in the provider's order, duplicates dropped. No permission or no provider
 * gives an empty list.
 */
public final class AddressBookHelper {

    /** Which address of an entry to read. */
    public enum Type {
        PHONE, EMAIL
    }

    private AddressBookHelper() {
    }

    /** (name, mail) of every entry with a mail address. */
    public static List<Contacts> getEmailContacts(Context context, boolean withEmptyName) {
        return read(context, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactsContract.CommonDataKinds.Email.ADDRESS, withEmptyName, false);
    }

    /**
     * (name, number) of every entry with a phone number; trimNumber drops spaces, dashes and a
     * leading +86 from the numbers.
     */
    public static List<Contacts> getPhoneContacts(Context context, boolean withEmptyName, boolean trimNumber) {
        return read(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER, withEmptyName, trimNumber);
    }

    private static List<Contacts> read(Context context, android.net.Uri uri, String column,
                                                   boolean withEmptyName, boolean trimNumber) {
        List<Contacts> result = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        String nameColumn = ContactsContract.Contacts.DISPLAY_NAME;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{nameColumn, column}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String value = cursor.getString(1);
                if (TextUtils.isEmpty(value) || (!withEmptyName && TextUtils.isEmpty(name))) {
                    continue;
                }
                if (trimNumber) {
                    value = value.replace(" ", "").replace("-", "");
                    if (value.startsWith("+86")) {
                        value = value.substring(3);
                    }
                }
                if (seen.add(name + "\n" + value)) {
                    result.add(new Contacts(name, value));
                }
            }
        } catch (RuntimeException e) {
            // no permission or no contacts provider
        }
        return result;
    }
}
