/*
 * An ImageView that clips everything it draws to a rounded rectangle and loads a remote image from
 * a URL through Glide. setImageUrl stores the URL and attempts a load. onLayout refreshes the clip
 * bounds and attempts the load again, so a URL set before the view has a size is still loaded
 * after the first layout. draw renders the normal image through a white rounded mask, and
 * setImageBitmap can fade the picture in when animation is enabled.
 */
package com.belrebex.minisinglesdk.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.widget.media.manager.MediaManager;
import com.belrebex.minisinglesdk.widget.myimageview.volley.image.ImageLoader;
import com.belrebex.minisinglesdk.widget.myimageview.volley.image.ImageLoader.ImageContainer;

public class MagicImageView extends AppCompatImageView {
    /**
     * The bounds used to clip the rounded corners.
     */
    private final RectF bounds = new RectF();
    /**
     * The radius of the corners in pixels.
     */
    private float radius = 0;
    /**
     * The bitmap paint.
     */
    private final Paint clipPaint = new Paint();
    /**
     * The mask paint.
     */
    private final Paint maskPaint = new Paint();
    private ImageLoader imageLoader;
    private ImageContainer imageContainer;
    private Context context;
    private int maxSize = 400;
    private int animateDuration = 400;
    private boolean animate = false;
    private String imageUrl;
    /**
     * Drawable shown when no image URL is set.
     */
    private Drawable placeholder;

    /**
     * This constructor delegates to the two-argument one with null attributes, which in turn
     * delegates to the three-argument one. As a result init runs three times; with no attributes
     * the radius stays 0.
     */
    public MagicImageView(Context context) {
        this(context, null);
        init(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RoundMiniRelativeLayout);
        // The attribute is read after the three-argument constructor has already run init with
        // radius 0. The second init call therefore scales this value: an attribute of 8 on a
        // density-3 screen becomes 24 px.
        radius = ta.getInteger(R.styleable.RoundMiniRelativeLayout_mini_rect_radius, 0);
        ta.recycle();
        init(context);
    }

    public MagicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
        // Radius is given in dp and converted to pixels by multiplying by the density. Each init
        // call multiplies again, so only the call made after the attribute is read yields a
        // meaningful nonzero value.
        float density = getResources().getDisplayMetrics().density;
        radius = radius * density;

        imageLoader = MediaManager.getInstance().getImageLoader();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public void setErrorImageResId(int resId) {
    }

    private void loadImage(final boolean force) {
        int width = getWidth();
        int height = getHeight();

        boolean isFullWrap = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT &&
                getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;

        // Until layout gives the view a size, loading is skipped unless both dimensions are
        // wrap_content. The load is retried from onLayout.
        if (width == 0 && height == 0 && !isFullWrap) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            if (placeholder != null) {
                setImageDrawable(placeholder);
            }
            return;
        }
        // A request already tracking the same URL is left running. A different URL cancels it and
        // clears the current bitmap before the new load starts.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(imageUrl)) {
                return;
            } else {
                imageContainer.cancelRequest();
                setImageBitmap(null);
            }
        }
        if (imageLoader == null) {
            return;
        }
        // The application context is used, so the Glide request is not tied to the lifecycle of
        // the view's own context.
        Glide.with(context.getApplicationContext()).load(imageUrl).into(this);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        loadImage(false);
    }

    @Override
    public void draw(Canvas canvas) {

        // Two layers are used: the first receives the opaque white rounded rectangle, and the
        // second uses SRC_IN so that, when composited onto the first, only pixels inside the
        // rounded shape survive. Until the first layout, bounds is an empty rectangle.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, maskPaint);
        canvas.saveLayer(bounds, clipPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        bounds.set(0, 0, width, height);
        // Passing true marks this as a layout-triggered load; this method itself does not branch
        // on the flag.
        loadImage(true);
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (animate) {
            // When animate is true, each bitmap set fades alpha from 0 to 1 over animateDuration
            // milliseconds (default 400).
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "alpha",
                    new float[]{0.0F, 1.0F});
            oa.setDuration(animateDuration);
            oa.start();
        }
    }

    /**
     * This value is used directly as pixels, with no density scaling, unlike the XML attribute.
     */
    public void setRectAdius(float rectAdius) {
        this.radius = rectAdius;
        invalidate();
    }
}
