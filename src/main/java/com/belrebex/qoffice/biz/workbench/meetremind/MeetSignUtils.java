package com.belrebex.qoffice.biz.workbench.meetremind;

import android.text.TextUtils;

import com.belrebex.minisinglesdk.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sign-in by the code at a meeting's or an activity's door: the sign sent to the server and the
 * message shown for its answer.
 */
public final class MeetSignUtils {

    private MeetSignUtils() {
    }

    /**
     * The sign of a scanned door code: {@code "<id>:<code>"}; null when either part is missing.
     */
    public static String buildSign(String id, String keyCode) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(keyCode)) {
            return null;
        }
        return id + ":" + keyCode;
    }

    /**
     * Shows the sign-in result: 0 signed in now, otherwise signed in before; signTime is the
     * time of the user's sign-in (ms).
     */
    public static void showSignResult(int result, long signTime) {
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(signTime));
        String text = result == 0 ? "签到成功 " + time : "您已于 " + time + " 签到";
        ToastUtils.show(com.belrebex.component.AppContext.getContext(), text);
    }
}
