package com.belrebex.minisinglesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.widget.proxy.SystemWebViewProxy;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A host activity with the SDK's JS API handler on a system web view, as a mini-app page has it:
 * JS APIs are called on the handler, their answers are the javascript: URLs loaded back.
 */
final class JsApiHost {
    final FragmentActivity activity;
    final SystemWebViewProxy page;
    final MiniJsApiHandler api;

    JsApiHost() {
        MiniSdk.init(RuntimeEnvironment.getApplication(), null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = SystemWebViewProxy.create(activity);
        api = new MiniJsApiHandler(activity, null, page);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The answer {code, data} the page got for callback id, or null when it got none. */
    JSONObject answer(String id) throws Exception {
        idle();
        String last = shadowOf((WebView) page.getView()).getLastLoadedUrl();
        String prefix = "javascript:window.JSBridge.onSuccess('" + id + "',";
        if (last == null || !last.startsWith(prefix)) {
            return null;
        }
        return new JSONObject(last.substring(prefix.length(), last.length() - 1));
    }

    /** The intent the host last started for a result. */
    Intent startedForResult() {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    static Dialog shownDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        return dialog;
    }

    static JSONObject json(Object... keyValues) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
