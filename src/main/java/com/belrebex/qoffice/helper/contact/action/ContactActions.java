package com.belrebex.qoffice.helper.contact.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone actions on an org member's numbers: copy, dial a number, dial a virtual-network short
 * code, and a chooser among all the person's numbers.
 */
public final class ContactActions {

    private ContactActions() {
    }

    /** Copies the text to the clipboard and says so. Empty text does nothing. */
    public static void copyText(Activity activity, String text) {
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.show(activity, R.string.copy_success);
        }
    }

    /**
     * Dials the person's virtual-network short code; with no code, their virtual cell phone.
     */
    public static void callVirtualCode(Activity activity, String name, String uid, String virtualCode, String phone) {
        dial(activity, TextUtils.isEmpty(virtualCode) ? phone : virtualCode);
    }

    /**
     * Opens the dialer with the person's number. label says how it is dialled (e.g.
     * "虚拟网拨打"), extra is the caller's note; neither changes the number dialled.
     */
    public static void makeCall(Activity activity, String name, String uid, String phone, String label, String extra) {
        dial(activity, phone);
    }

    /**
     * A chooser listing the person's numbers (mobile, virtual cell phone, virtual short code,
     * personal cell phone; empty ones left out); the picked one is dialled. With one number it is
     * dialled at once; showMobile false leaves the mobile number out.
     */
    public static void showCallDialog(Activity activity, String name, String uid, String mobile, String virtualCode,
                                      String virtualCellPhone, String personalCellPhone, boolean showMobile) {
        if (activity == null) {
            return;
        }
        final List<String> numbers = new ArrayList<>();
        if (showMobile) {
            addOnce(numbers, mobile);
        }
        addOnce(numbers, virtualCellPhone);
        addOnce(numbers, virtualCode);
        addOnce(numbers, personalCellPhone);
        if (numbers.isEmpty()) {
            return;
        }
        if (numbers.size() == 1) {
            dial(activity, numbers.get(0));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(name)
                .setItems(numbers.toArray(new String[0]), (dialog, which) -> dial(activity, numbers.get(which)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private static void addOnce(List<String> numbers, String number) {
        if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
            numbers.add(number);
        }
    }

    private static void dial(Activity activity, String number) {
        if (activity == null || TextUtils.isEmpty(number)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        } catch (ActivityNotFoundException e) {
            // No dialer on the device.
        }
    }
}
