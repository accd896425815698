package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.uban.ServerConfig;

/**
 * The full privacy policy ({@link ServerConfig#privacyPolicyUrl}) in a plain web view, opened from
 * the consent screen and from the login screen's "隐私政策" link. Back closes it; it returns
 * nothing, so consent stays with the screen that opened it.
 */
public class PrivacyFullActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyFullActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_full);
        setTitle("隐私政策");
        WebView webView = findViewById(R.id.privacy_full_webview);
        // Links inside the policy stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ServerConfig.privacyPolicyUrl);
    }
}
