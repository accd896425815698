/*
 * A rounded-corner ImageView that loads images through the MediaManager image loader, keyed by a
 * string built from a local path or a video path. The show methods build that key, record a target
 * size and callback, and call loadImage. loadImage also runs on every layout, and it starts an
 * asynchronous request whose listener sets the bitmap, a placeholder or an error image. The
 * listener then notifies the caller. The field width is shared between the screen-width default,
 * the show methods and the loader's size arguments.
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

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.widget.media.manager.MediaManager;
import com.belrebex.minisinglesdk.widget.myimageview.volley.VolleyError;
import com.belrebex.minisinglesdk.widget.myimageview.volley.image.ImageLoader;
import com.belrebex.minisinglesdk.widget.myimageview.volley.image.ImageLoader.ImageContainer;
import com.belrebex.minisinglesdk.widget.myimageview.volley.image.ImageLoader.ImageListener;

public class MagicSelectorImageView extends AppCompatImageView {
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

    private int maxSize = 400;
    private int animateDuration = 400;
    private boolean animate = false;
    private String imageUrl;
    /**
     * Drawable shown when no image is loaded.
     */
    private Drawable placeholder;

    private int errorResId;

    private ImageLoadCallback loadListener;
    /**
     * Starts as the screen width in pixels and is overwritten by each show call. It is passed to
     * the loader as both the maximum width and the maximum height.
     */
    public int width;

    public MagicSelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RoundMiniRelativeLayout);
        // Read after the three-argument constructor has already run init, so the second init call
        // converts this dp value to pixels. For example, 6 at density 2 becomes 12 px.
        radius = ta.getInteger(R.styleable.RoundMiniRelativeLayout_mini_rect_radius, 0);
        ta.recycle();
        init(context);
    }

    public MagicSelectorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        width = 0;
        init(context);
    }

    private void init(Context context) {
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(0xFFFFFFFF);
        float density = getResources().getDisplayMetrics().density;
        radius = radius * density;

        imageLoader = MediaManager.getInstance().getImageLoader();
        // Overrides the 0 set in the constructor, so loads that happen before any show call use
        // the full screen width as the size limit.
        width = getResources().getDisplayMetrics().widthPixels;
    }

    public void setErrorImageResId(int resId) {
        errorResId = resId;
    }

    /**
     * force is true only when the call comes from onLayout. It decides whether a cache hit that
     * returns synchronously is applied immediately or posted.
     */
    private void loadImage(final boolean force) {
        int width = getWidth();
        int height = getHeight();

        boolean isFullWrap = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT &&
                getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;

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
        // Comparing against the URL already in flight stops repeated layouts from restarting the
        // same request.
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
        // The returned container is kept so that a later URL change or detaching the view can
        // cancel the request.
        imageContainer = imageLoader.get(imageUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error resource is used if one was set (nonzero). Otherwise the
                // placeholder is set, which may be null and leave the view empty.
                if (errorResId != 0) {
                    setImageResource(errorResId);
                } else {
                    setImageDrawable(placeholder);
                }
            }

            @Override
            public void onResponse(final ImageContainer response, boolean isImmediate) {
                // A cache hit delivered during layout is re-posted to the message queue as a
                // non-immediate response, so the bitmap is set after the current layout pass
                // rather than inside it. Because the re-posted call has isImmediate false, animate
                // is left unchanged and the fade can still run.
                if (isImmediate && force) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }
                // The response is applied only if its URL still matches imageUrl. A response for
                // an earlier key that arrives after a new show call falls through to the
                // placeholder instead.
                if (response.getBitmap() != null && !TextUtils.isEmpty(response.getRequestUrl()) && response.getRequestUrl().equals(imageUrl)) {
                    // This switches animation off for this load and every later one, until
                    // setAnimate(true) is called again.
                    if (isImmediate) {
                        animate = false;
                    }
                    setImageBitmap(response.getBitmap());
                } else if (placeholder != null) {
                    setImageDrawable(placeholder);
                }

                // This runs once per delivered response, whether a bitmap or the placeholder was
                // shown. On the deferred path the first call returns before reaching this, so only
                // the posted call notifies. Errors do not notify.
                if (loadListener !=null){
                    loadListener.onLoaded();
                }
            }
        },this.width,this.width);
    }

    public void showLocalImage(String path, int width, Drawable defPlaceholder, ImageLoadCallback imageLoadCallback) {
        // The width is part of the key, so the same file at two sizes gets two keys. For example,
        // path /a.jpg at 200 gives local:/a.jpg_200, and at 300 gives a different key, so the
        // same-URL check does not skip it.
        this.imageUrl = "local:"+path+"_"+width;
        this.width = width;
        this.loadListener = imageLoadCallback;
        if (defPlaceholder != null){
            // A null argument keeps the previous placeholder instead of clearing it.
            placeholder = defPlaceholder;
        }

        loadImage(false);
    }

    public void showVideoThumbnail(String path, int width, Drawable defPlaceholder, ImageLoadCallback imageLoadCallback) {
        // Unlike local images, the width is not in this key. Showing the same video at a new width
        // while its request is in flight keeps the old request.
        this.imageUrl = "video:"+path;
        this.width = width;
        this.loadListener = imageLoadCallback;
        if (defPlaceholder != null){
            placeholder = defPlaceholder;
        }

        loadImage(false);
    }


    @Override
    public void draw(Canvas canvas) {

        // Same mask-then-SRC_IN compositing as the other rounded views, clipped to bounds, which
        // is set in onLayout.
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
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "alpha",
                    new float[]{0.0F, 1.0F});
            oa.setDuration(animateDuration);
            oa.start();
        }
    }

    /**
     * Taken as raw pixels, with no density scaling.
     */
    public void setRectAdius(float rectAdius) {
        this.radius = rectAdius;
        invalidate();
    }

    public interface ImageLoadCallback {
        void onLoaded();
    }
}
