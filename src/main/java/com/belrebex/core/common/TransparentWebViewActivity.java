package com.belrebex.core.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;

/**
 * Description: web view显示
 */
public class TransparentWebViewActivity extends AppBaseActivity {
    private WebBaseFragment webFragment;

    public static void start(Context context, String url) {
        context.startActivity(createIntent(context, url));
    }

    private static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, TransparentWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, with no codes held back.
        invokeOnActivityResult(webFragment, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webFragment.handleBackPressed()) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSPARENT);

        Intent intent = getIntent();
        String url = "";
        if (intent != null) {
            // The data uri wins, so an intent carrying a link opens that link and the extra is
            // only a fallback.
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.toString();
            }
            if (TextUtils.isEmpty(url)){
                url = intent.getStringExtra("url");
            }
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (!url.startsWith("http") && !url.startsWith("file")) {
            url = "http://" + url;
        }

        setContentView(R.layout.common_webview_activity);

        webFragment = (WebBaseFragment) getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        // On recreation the restored fragment is kept, and only the first creation adds one.
        if (webFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            webFragment = TransparentWebFragment.newInstance(url);
            ft.add(R.id.common_webview_fragment, webFragment);
            ft.commit();
        }
    }
}
