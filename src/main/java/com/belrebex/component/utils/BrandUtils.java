package com.belrebex.component.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.belrebex.component.AppContext;

/**
 * Phone-brand and display helpers.
 */
public final class BrandUtils {

    /** The text this app last put on the clipboard, cleared again when the app goes to the background. */
    private static String copiedText;

    private BrandUtils() {
    }

    /** Puts {@code text} on the clipboard. */
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        copiedText = text;
    }

    /**
     * With the brand protection on (AppForegroundTracker checks the config), text the app copied
     * does not outlive its stay in the front: the clipboard is cleared if it still holds it.
     */
    public static void onBackground() {
        if (copiedText == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0 && copiedText.contentEquals(String.valueOf(clip.getItemAt(0).getText()))) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        }
        copiedText = null;
    }

    /**
     * The number with its middle digits hidden: an 11-digit mobile number keeps its first three
     * and last four digits ("138****5678"); a shorter number keeps its first and last quarter.
     * Null answers "", and numbers of 2 characters or fewer come back as they are.
     */
    public static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        int len = phone.length();
        if (len <= 2) {
            return phone;
        }
        int head;
        int tail;
        if (len >= 11) {
            head = 3;
            tail = 4;
        } else {
            head = Math.max(1, len / 4);
            tail = Math.max(1, len / 4);
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, head));
        for (int i = head; i < len - tail; i++) {
            sb.append('*');
        }
        sb.append(phone.substring(len - tail));
        return sb.toString();
    }

    /** True when the phone's manufacturer or brand is {@code brand} (any case). */
    public static boolean isBrand(String brand) {
        return brand != null && (brand.equalsIgnoreCase(android.os.Build.MANUFACTURER)
                || brand.equalsIgnoreCase(android.os.Build.BRAND));
    }
}
