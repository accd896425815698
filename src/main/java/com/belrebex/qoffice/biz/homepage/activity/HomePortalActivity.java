package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A portal (a home page of cards) opened on its own screen: it hosts the home portal fragment
 * for portalId under the title appName. The fragment is made by class name, as the portal
 * screens are brought into the app separately; without it the screen says the portal cannot be
 * shown. splash (an image address shown while the portal loads) is kept in the intent.
 */
public class HomePortalActivity extends FragmentActivity {

    static final String PORTAL_FRAGMENT = "com.belrebex.qoffice.biz.homepage.HomepageFragment";

    private static final String EXTRA_PORTAL_ID = "portal_id";
    private static final String EXTRA_APP_NAME = "app_name";
    private static final String EXTRA_SPLASH = "splash";

    public static void startActivity(Context context, long portalId, String appName, String splash) {
        Intent intent = new Intent(context, HomePortalActivity.class);
        intent.putExtra(EXTRA_PORTAL_ID, portalId);
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_SPLASH, splash);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appName = getIntent().getStringExtra(EXTRA_APP_NAME);
        if (!TextUtils.isEmpty(appName)) {
            setTitle(appName);
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        try {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), PORTAL_FRAGMENT);
            Bundle args = new Bundle();
            args.putLong(EXTRA_PORTAL_ID, getIntent().getLongExtra(EXTRA_PORTAL_ID, 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        } catch (Fragment.InstantiationException e) {
            TextView message = new TextView(this);
            message.setGravity(Gravity.CENTER);
            message.setText("门户暂不可用");
            container.addView(message);
        }
    }
}
