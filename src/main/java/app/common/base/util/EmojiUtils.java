package app.common.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.belrebex.qoffice.biz.im.view.ExpandableText;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat's smiley table: each smiley is written in a text as its name in brackets ("[赞]") and
 * shown as its picture. emojiResMap maps a name to its picture, resIndexMap a picture to the
 * smiley's index (its place in NAMES, the number a reaction carries). Only the smileys whose
 * picture the app ships are in the maps, and it ships none yet: the names stay text.
 */
public final class EmojiUtils {

    /** The smileys in their fixed order (the index is what messages carry). */
    static final String[] NAMES = {"[赞]", "[OK]", "[鼓掌]", "[爱心]", "[鞭炮]"};

    public static final Map<String, Integer> emojiResMap = new LinkedHashMap<>();
    public static final Map<Integer, Integer> resIndexMap = new LinkedHashMap<>();

    private static final Pattern SMILEY = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    private EmojiUtils() {
    }

    /** The name of the smiley at index ("[赞]"), or "" for an unknown index. */
    public static String getEmojiName(int index) {
        return index >= 0 && index < NAMES.length ? NAMES[index] : "";
    }

    /**
     * Turns the smiley names of text into their pictures and hands the result to target (its text,
     * and its callback under key).
     */
    public static void parseEmojiText(Context context, long key, String text, ExpandableText target) {
        SpannableStringBuilder sp = new SpannableStringBuilder(text == null ? "" : text);
        Matcher matcher = SMILEY.matcher(sp);
        while (matcher.find()) {
            Integer resId = emojiResMap.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
            int size = (int) (context.getResources().getDisplayMetrics().density * 20);
            drawable.setBounds(0, 0, size, size);
            sp.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        target.messageId = key;
        target.setText(sp);
    }
}
