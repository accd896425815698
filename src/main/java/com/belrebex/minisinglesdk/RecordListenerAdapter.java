/*
 * Forwards voice recording errors to the web page beneath the top one. When the shared
 * WebViewCacheManager stack holds at least two fragments, it takes the second from the top (index
 * 1 of 3, for example) and, on the UI thread, dispatches a "startRecord" event with code 200 and
 * the exception to that fragment's proxy webview. State and progress updates are ignored.
 */
package com.belrebex.minisinglesdk;

import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.t1.VoiceRecordListener;

import java.util.Stack;

class RecordListenerAdapter implements VoiceRecordListener {
    RecordListenerAdapter(MiniJsApiHandler miniJsApiHandler) {
    }

    @Override
    public void onRecordStateListener(int state) {

    }

    @Override
    public void onRecordErrorListener(final int code, final Exception e) {
        if (WebViewCacheManager.fragmentStack.size() > 1) {
            final Stack<BaseMiniWebviewFragment> fragmentStack = WebViewCacheManager.fragmentStack;
            final BaseMiniWebviewFragment lastSameSubFragment = fragmentStack.get(fragmentStack.size() - 2);
            if (lastSameSubFragment != null) {
                ThreadUtils.runOnUiThread(() ->
                        JsBridgeUtils.dispatchEvent(lastSameSubFragment.getProxyWebview(), 200, "startRecord", e));
            }
        }
    }

    @Override
    public void onRecordProgressListener(int progress) {

    }
}
