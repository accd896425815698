/*
 * Hosts a WebView that loads the URL from the "url" argument, with JavaScript, DOM storage, zoom
 * and geolocation on. onCreateView pulls the WebView out of a proxy widget, reads the argument and
 * calls initWebview. initWebview attaches the clients and listeners, applies settings and loads
 * the URL last. A missing local file becomes a toast plus a blank page. Geolocation goes through a
 * confirm dialog and a runtime permission request, and downloads are handed to another app through
 * a view intent.
 */
package com.belrebex.minisinglesdk.download.office;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.SdkFlags;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;
import com.belrebex.minisinglesdk.widget.select.ConfirmDialog;
import com.belrebex.minisinglesdk.widget.select.DialogHelper;

public class WebViewFragment extends Fragment {

    protected String url;
    private WebView webView;
    private WebViewClient   webViewClient = new WebViewClient() {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only this exact description string is handled; every other error takes the default
            // path.
            if ("net::ERR_FILE_NOT_FOUND".equals(description)) {
                int index = failingUrl.lastIndexOf("/");
                if (index != -1) {
                    String name = failingUrl.substring(index);
                    ToastUtils.showToastText(getContext(), getContext().getResources().getString(R.string.miniapp_no_find) + name);
                }
                // Loads even when the URL has no slash and no toast was shown, replacing the error
                // page.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null); //展示空白
            }else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default behavior cancels the load on any SSL error.
            super.onReceivedSslError(view, handler, error);
        }
    };

    public WebViewFragment() {
    }

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);

        return fragment;
    }


    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebview(final String url) {
        webView.setWebViewClient(webViewClient);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new GeolocationChromeClient());
        WebSettings ws = webView.getSettings();
        // Scripts in file URLs may not reach other origins, while plain file access stays on.
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setUseWideViewPort(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setLoadWithOverviewMode(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start without a tap; guarded because the setting needs API 17.
            ws.setMediaPlaybackRequiresUserGesture(false);
        }
        // Appends a token that pages can read to tell they run in this host.
        ws.setUserAgentString(ws.getUserAgentString() + " caiyun");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && SdkFlags.enabled) {
            // Remote debugging is on only when SdkFlags.enabled is set and the platform is at
            // least API 19.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure content, such as images.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Fixes text scale at 100 percent so the system font size does not resize page text.
        webView.getSettings().setTextZoom(100); // 100%

        webView.getSettings().setDefaultFontSize(16);
        webView.getSettings().setSavePassword(false);

        // Every download is passed to startDownload with only its URL and MIME type.
        webView.setDownloadListener((url1, userAgent, contentDisposition, mimeType, contentLength) -> {
            startDownload(url1, mimeType);
        });

        webView.setOnLongClickListener(view -> {

            // Returning false leaves the long press unconsumed, so default handling still runs.
            return false;
        });
        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.miniapp_fragment_mini_base_webview, container, false);
        // The proxy widget wraps the web view; the cast throws if its view is not a WebView.
        webView = (WebView) ((com.belrebex.minisinglesdk.widget.proxy.ProxySingleBelrebexWebView) view.findViewById(R.id.common_webview)).getWebView().getView();
        // Without arguments, url stays null on first creation.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        initWebview(url);
        return view;
    }


    class GeolocationChromeClient extends WebChromeClient {

        /**
         * Confirming asks for coarse and fine location. If granted, the origin is allowed;
         * otherwise a toast is shown and the callback is never invoked.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            //请求定位
            DialogHelper.showConfirmDialog(getActivity(), origin + getResources().getString(R.string.miniapp_permission_get_location), getResources().getString(R.string.miniapp_allow), new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    PermissionRequester requester = new PermissionRequester(getActivity());
                    requester.request(granted -> {
                        if (granted) {
                            // Retain is false, so the grant is not remembered and the next request
                            // prompts again.
                            callback.invoke(origin, true, false);
                        }else {
                            ToastUtils.showToast(getActivity(), R.string.miniapp_set_permission);
                        }
                    }, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");

                }
            });

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    protected void startDownload(String url, String mimetype){
        // Opens the URL in another app rather than downloading it here.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A MIME type such as "video/mp4" or "audio/mpeg" is set explicitly; any other type leaves
        // only the data, so resolution relies on the URL alone.
        if (mimetype.startsWith("video") || mimetype.startsWith("audio")){
            intent.setDataAndType(Uri.parse(url), mimetype);
        }else {
            intent.setData(Uri.parse(url));
        }
        try {
            boolean intentAvailable = CommonUtils.isIntentAvailable(getActivity(), intent);
            // When no activity can handle the intent, nothing happens and the user gets no
            // message.
            if (intentAvailable) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
