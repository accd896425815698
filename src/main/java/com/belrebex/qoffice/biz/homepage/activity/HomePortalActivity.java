package com.belrebex.qoffice.biz.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.homepage.HomepageFragment;

/**
 * A portal (a home page of cards) opened on its own screen: it hosts the home portal fragment
 * for portalId under the title appName (HomepageFragment.newInstance: the portal alone, no drawer).
 * splash (an image address shown while the portal loads) is kept in the intent. An AppBaseActivity,
 * as the page's popup and permission requests expect of their host.
 */
public class HomePortalActivity extends AppBaseActivity<Object> {

    private static final String EXTRA_PORTAL_ID = "portal_id";
    private static final String EXTRA_APP_NAME = "app_name";
    private static final String EXTRA_SPLASH = "splash";
    private static final String STATE_CONTAINER_ID = "container_id";

    private int mContainerId = View.NO_ID;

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
        if (savedInstanceState != null) {
            mContainerId = savedInstanceState.getInt(STATE_CONTAINER_ID, View.NO_ID);
        }
        if (mContainerId == View.NO_ID) {
            mContainerId = View.generateViewId();
        }
        container.setId(mContainerId);
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = HomepageFragment.newInstance(getIntent().getLongExtra(EXTRA_PORTAL_ID, 0));
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, mContainerId);
    }
}
