package com.belrebex.qoffice.biz.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.qoffice.biz.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The upgrade guide: the images cached under "upgrade_version_images2.0.0" (URLs or local file
 * paths), one page each. "跳过" on every page and "立即体验" on the last one close it.
 * <p>
 * SplashActivity starts it once with fromSplash true and finishes itself, so the guide carries the
 * start on: it opens the login screen, which goes straight home when a login is stored. Started
 * from elsewhere it only closes. With no cached images it closes at once.
 */
public class GuideActivity extends AppBaseActivity {

    private static final String EXTRA_FROM_SPLASH = "fromSplash";

    private boolean fromSplash;

    public static void start(Context context, boolean fromSplash) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra(EXTRA_FROM_SPLASH, fromSplash);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSplash = getIntent().getBooleanExtra(EXTRA_FROM_SPLASH, false);
        List<String> images = CacheManager2.getInstance().get("upgrade_version_images2.0.0",
                new TypeToken<List<String>>() {
                }.getType());
        if (images == null || images.isEmpty()) {
            done();
            return;
        }
        // The pages are drawee views; the app initialises Fresco only after privacy consent.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext());
        }
        final List<String> pages = new ArrayList<>(images);
        final TextView startView = findViewById(R.id.guide_start);
        ViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new GuideAdapter(pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                startView.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
        startView.setVisibility(pages.size() == 1 ? View.VISIBLE : View.GONE);
        startView.setOnClickListener(v -> done());
        findViewById(R.id.guide_skip).setOnClickListener(v -> done());
    }

    private void done() {
        if (fromSplash) {
            LoginActivity.start(this);
        }
        finish();
    }

    /**
     * One full-screen image per page.
     */
    private static class GuideAdapter extends PagerAdapter {
        private final List<String> images;

        GuideAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            String source = images.get(position);
            if (!TextUtils.isEmpty(source)) {
                // A bare path is a cached file; anything else is a URI (http, file, res ...).
                image.setImageURI(source.startsWith("/") ? Uri.fromFile(new File(source)) : Uri.parse(source));
            }
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
