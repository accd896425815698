/*
 * Decides where the app goes on launch. Without saved privacy consent it opens PrivacyActivity for
 * request code 1 and waits; onActivityResult continues with proceed on RESULT_OK and finishes on
 * any other result. proceed initialises the SDKs, then may show the version guide or the login
 * screen. Otherwise it picks an advert and runs a one-second countdown on the app-wide handler
 * before opening the home screen. Taps on the advert or the skip label cut the countdown short,
 * and onDestroy removes the pending tick from the shared handler.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.AdvertEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.component.AppHandlerHolder;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.biz.guide.GuideActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;

import app.core.common.component.AppComponent;
import sdk.core.base.analytics.AnalyticsManager;

import java.util.List;

public class SplashActivity extends AppBaseActivity {
    private TextView skipTimeView;
    private SimpleDraweeView adImageView;
    private Runnable countdownTask;
    /**
     * Seconds left on the advert; set from the advert's splash time and decremented once per tick.
     */
    private int remainingSeconds = 0;
    /**
     * The default of 3 is replaced by the advert's splash time when one loads; the countdown
     * itself reads remainingSeconds.
     */
    private int splashSeconds = 3;
    private AdvertEntity advert;
    private boolean hasAdvert = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AnalyticsManager.getInstance().sendAnalyticsDot("APP#VIEW#projectId");
        adImageView = findViewById(R.id.spalash_picture);
        adImageView.setOnClickListener(this);
        skipTimeView = findViewById(R.id.spalash_time);
        skipTimeView.setOnClickListener(this);
        skipTimeView.setVisibility(View.GONE);
        init();
    }

    private void init() {
        if (!CacheManager2.getInstance().getBoolean("AgreePrivacy", false)) {
            PrivacyActivity.startForResult(this, 1);
            return;
        }
        proceed();
    }

    @Override
    protected void onDestroy() {
        // The handler is shared app-wide, so a pending tick would otherwise still run after this
        // activity is destroyed.
        if (countdownTask != null) {
            AppHandlerHolder.getInstance().getHandler().removeCallbacks(countdownTask);
        }
        super.onDestroy();
    }

    private void startCountdown() {
        countdownTask = () -> {
            // Without an advert, the first tick goes straight to the home screen; that tick is
            // posted with no delay.
            if (!hasAdvert) {
                skipTimeView.setVisibility(View.GONE);
                MainActivity.startHome(this);
                finish();
                return;
            }
            skipTimeView.setVisibility(View.VISIBLE);
            if (remainingSeconds > 0) {
                // A getOver value of 0 shows the skip label with the seconds, and any other value
                // shows only the number; the skip tap is ignored in that case.
                if (advert.getOver() == 0) {
                    skipTimeView.setText(getString(R.string.splash_pass, remainingSeconds));
                } else {
                    skipTimeView.setText(remainingSeconds + "");
                }
            }
            // Trace for 3 seconds: ticks show 3, 2 and 1 one second apart, and the fourth tick
            // takes remainingSeconds from 0 to -1 and opens home.
            remainingSeconds--;
            if (remainingSeconds < 0) {
                MainActivity.startHome(SplashActivity.this);
                finish();
                return;
            }
            AppHandlerHolder.getInstance().getHandler().postDelayed(countdownTask, 1000);
        };
        AppHandlerHolder.getInstance().getHandler().post(countdownTask);
    }


    private void proceed() {
        YbApplication.getInstance().initSdks();

        // The guide opens only when the "version_guide2.0.0" key is absent and the cached upgrade
        // image list is non-empty; both flags are written before leaving, so later launches skip
        // it.
        if (!CacheManager2.getInstance().hasKey("version_guide2.0.0")
                && CollectionUtils.isNotEmpty((List<String>) CacheManager2.getInstance().get("upgrade_version_images2.0.0",
                new TypeToken<List<String>>() {
                }.getType()))) {
            CacheManager2.getInstance().putBoolean("version_guide2.0.0", true);
            CacheManager2.getInstance().putBoolean("version_guide", true);
            GuideActivity.start(SplashActivity.this, true);
            finish();
            return;
        }
        // An empty user id goes to login instead of to the advert and the home screen.
        if (TextUtils.isEmpty(AccountManager.getInstance().getUserId())) {
            goToLogin();
            return;
        }
        loadAdvert();
        startCountdown();
    }

    private void loadAdvert() {
        long orgId = AccountManager.getInstance().getOrgId();
        // An org id of 0 leaves hasAdvert false, so the countdown goes home on its first tick.
        if (orgId == 0) {
            return;
        }
        List<AdvertEntity> list = AppComponent.get().getAdvertManager().getAdverts(0, orgId);
        if (CollectionUtils.isNotEmpty(list)) {
            hasAdvert = true;
            // One advert is picked from the non-empty list at an index from DisplayUtils.randomInt
            // of its size.
            advert = list.get(DisplayUtils.randomInt(list.size()));
            splashSeconds = advert.getSplashScreenTime();
            remainingSeconds = splashSeconds;
            loadAdImage(advert.getImgUrl());
        }
    }

    private void loadAdImage(String url) {
        // An empty URL keeps the advert and its countdown but loads no picture.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setAutoPlayAnimations(true).build();
        adImageView.setController(controller);
    }

    private void goToLogin() {
        LoginActivity.start(SplashActivity.this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 leads to proceed; any result other than RESULT_OK, including
        // declined consent, closes the splash screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                proceed();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.spalash_picture:
                if (advert == null || TextUtils.isEmpty(advert.getAction())) {
                    return;
                }
                AppHandlerHolder.getInstance().getHandler().removeCallbacks(countdownTask);
                skipTimeView.setVisibility(View.GONE);
                // Setting remainingSeconds to 0 makes the next tick take it to -1 and open home.
                // That tick is posted before the redirect, so the handler runs it first and then
                // starts the advert's action.
                remainingSeconds = 0;
                AnalyticsTracker.track(TrackEventId.SPLASH_AD_CLICK);
                AppHandlerHolder.getInstance().getHandler().post(countdownTask);
                AppHandlerHolder.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(advert.getAction())) {
                            CommonRedirectActivity.start(SplashActivity.this, advert.getAction());
                        }
                    }
                });
                break;
            case R.id.spalash_time:
                // Skipping works only when getOver is 0, the same case that shows the skip label.
                if (advert.getOver() != 0) {
                    return;
                }
                AnalyticsTracker.track(TrackEventId.SPLASH_SKIP_CLICK);
                AppHandlerHolder.getInstance().getHandler().removeCallbacks(countdownTask);
                MainActivity.startHome(SplashActivity.this);
                finish();
                break;
        }
    }
}
