package com.belrebex.base.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belrebex.base.R;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.component.AppContext;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import app.base.core.callback.BiCallback;

/**
 * Turns a failure that reached an onError into the code and the message a screen shows, and
 * hands both to the caller at once, on the caller's thread:
 * <ul>
 * <li>an {@link AceException} gives its code, and its server message when it has one; without
 * one, the AACE transport codes get the network texts (-90001 timeout: {@code net_not_work};
 * -90002 network unavailable: {@code no_network}) and any other code (a service code, or -90006
 * for a reply the client could not decode) a general failure text with the code;</li>
 * <li>a network error ({@link IOException}) gives -90002 with {@code no_network} when the device
 * has no network, -90001 with {@code net_not_work} for a timeout, else -90002 with
 * {@code net_not_work};</li>
 * <li>anything else gives {@link #CODE_UNKNOWN} and the general failure text.</li>
 * </ul>
 * A failure wrapped by Rx or a rethrow is looked up through its causes.
 */
public final class ErrorHandler {

    private static final String TAG = "ErrorHandler";

    /** AACE transport code: no reply before the timeout. */
    public static final int CODE_TIMEOUT = -90001;
    /** AACE transport code: network unavailable, or the request could not be queued. */
    public static final int CODE_NETWORK = -90002;
    /** The code of a failure that is neither an AACE result nor a network error. */
    public static final int CODE_UNKNOWN = -1;

    private ErrorHandler() {
    }

    /** Works out the code and message of {@code e} and passes them to {@code callback}. */
    public static void handle(Throwable e, BiCallback<Integer, String> callback) {
        Log.w(TAG, "handle: " + e);
        int code;
        String message;
        AceException ace = findCause(e, AceException.class);
        IOException io = findCause(e, IOException.class);
        if (ace != null) {
            code = ace.getCode();
            message = TextUtils.isEmpty(ace.getMessage()) ? messageForCode(code) : ace.getMessage();
        } else if (io != null || findCause(e, TimeoutException.class) != null) {
            Context context = AppContext.getContext();
            if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
                code = CODE_NETWORK;
                message = text(R.string.no_network, "网络不可用");
            } else if (io instanceof SocketTimeoutException || io == null) {
                // A socket timeout, or a TimeoutException (such as Rx's timeout operator).
                code = CODE_TIMEOUT;
                message = text(R.string.net_not_work, "网络不给力，请稍后再试");
            } else {
                code = CODE_NETWORK;
                message = text(R.string.net_not_work, "网络不给力，请稍后再试");
            }
        } else {
            code = CODE_UNKNOWN;
            message = "操作失败";
        }
        if (callback != null) {
            callback.call(code, message);
        }
    }

    /** The text shown for an AACE code that came without a server message. */
    private static String messageForCode(int code) {
        switch (code) {
            case CODE_TIMEOUT:
                return text(R.string.net_not_work, "网络不给力，请稍后再试");
            case CODE_NETWORK:
                return text(R.string.no_network, "网络不可用");
            default:
                return "操作失败，错误码：" + code;
        }
    }

    /** A string resource of the app, or {@code fallback} before the application is set up. */
    private static String text(int resId, String fallback) {
        Context context = AppContext.getContext();
        return context != null ? context.getString(resId) : fallback;
    }

    /** {@code e} or the first of its causes that is a {@code type}, or null. */
    private static <T extends Throwable> T findCause(Throwable e, Class<T> type) {
        for (int depth = 0; e != null && depth < 8; depth++, e = e.getCause()) {
            if (type.isInstance(e)) {
                return type.cast(e);
            }
        }
        return null;
    }
}
