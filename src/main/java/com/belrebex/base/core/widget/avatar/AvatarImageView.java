package com.belrebex.base.core.widget.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A person's (or an app's) avatar. With an image URL the picture is loaded with Glide; otherwise,
 * and while loading or after a failed load, it shows a coloured placeholder with the first
 * character of the name. Whatever it shows is clipped to a circle, or to a rounded rectangle once
 * {@link #setRadius} is given a corner radius above 0. Plain {@code setImageResource} calls show a
 * local drawable under the same clip.
 * <p>
 * The uid-based setters have no URL to load: they show the placeholder, coloured by the uid so a
 * person keeps one colour everywhere.
 */
public class AvatarImageView extends AppCompatImageView {

    /** Told whether the image behind a set call was loaded (false for placeholders and failures). */
    public interface OnImgLoadListener {
        void onImgLoad(boolean success);
    }

    /** Placeholder colours, picked by the hash of the uid (or the name when there is no uid). */
    private static final int[] COLORS = {
            0xFF4A90E2, 0xFF50B7A0, 0xFFF5A623, 0xFF7B68EE, 0xFFE86A6A, 0xFF3FB1E3, 0xFF8BC34A, 0xFFFF8A65
    };

    /** Corner radius in px; 0 or less clips to a circle. */
    private float radius;

    private final Path clipPath = new Path();

    private final RectF clipRect = new RectF();

    @Nullable
    private OnImgLoadListener onImgLoadListener;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Corner radius in px; 0 (the default) makes the avatar round. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setOnImgLoadListener(@Nullable OnImgLoadListener listener) {
        this.onImgLoadListener = listener;
    }

    /**
     * Name plus either an image URL (the login screen passes the remembered avatar URL) or a uid:
     * a value that looks like a URL is loaded, anything else is taken as a uid.
     */
    public void setAvatar(String name, String uidOrUrl) {
        if (isUrl(uidOrUrl)) {
            setAvatarByUrl(name, uidOrUrl);
        } else {
            setAvatarByUid(name, uidOrUrl);
        }
    }

    /**
     * The current user's avatar in an organisation. The org id and the flag (false at every call)
     * do not change what is shown.
     */
    public void setAvatar(long orgId, String name, String uid, boolean flag) {
        setAvatarByUid(name, uid);
    }

    /** Same as {@link #setAvatar(long, String, String, boolean)}. */
    public void loadAvatar(long orgId, String name, String uid, boolean flag) {
        setAvatarByUid(name, uid);
    }

    public void showAvatar(String name, String uid) {
        setAvatarByUid(name, uid);
    }

    public void setUser(String name, String uid) {
        setAvatarByUid(name, uid);
    }

    public void setAvatarWithUid(String name, String uid) {
        setAvatarByUid(name, uid);
    }

    /** Placeholder with the name's first character, coloured by the uid. */
    public void setAvatarByUid(String name, String uid) {
        cancelLoad();
        setImageDrawable(new LetterDrawable(name, TextUtils.isEmpty(uid) ? name : uid));
        notifyLoaded(false);
    }

    public void setAvatarWithUrl(String name, String url) {
        setAvatarByUrl(name, url);
    }

    /** Loads url, showing the name placeholder meanwhile and if it fails; no url keeps the placeholder. */
    public void setAvatarByUrl(String name, String url) {
        load(url, new LetterDrawable(name, name));
    }

    /** Loads an image URL with no name: a plain coloured placeholder while loading. */
    public void setAvatarUrl(String url) {
        load(url, new LetterDrawable(null, url));
    }

    /** Shows a local drawable; the name is not used. */
    public void setAvatarWithRes(String name, int resId) {
        setImageResource(resId);
    }

    /** A local drawable replaces the avatar; a URL load still pending (recycled rows) is dropped. */
    @Override
    public void setImageResource(int resId) {
        cancelLoad();
        super.setImageResource(resId);
    }

    private void load(String url, Drawable placeholder) {
        cancelLoad();
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(placeholder);
            notifyLoaded(false);
            return;
        }
        try {
            Glide.with(this)
                    .load(url)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                                                    @NonNull Target<Drawable> target, boolean isFirstResource) {
                            notifyLoaded(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                                       Target<Drawable> target, @NonNull DataSource dataSource,
                                                       boolean isFirstResource) {
                            notifyLoaded(true);
                            return false;
                        }
                    })
                    .into(this);
        } catch (IllegalArgumentException e) {
            // Glide refuses loads for a destroyed activity: keep the placeholder.
            setImageDrawable(placeholder);
            notifyLoaded(false);
        }
    }

    /** Drops a pending Glide load so it cannot overwrite what is set next. */
    private void cancelLoad() {
        try {
            Glide.with(this).clear(this);
        } catch (RuntimeException ignored) {
            // destroyed activity (or Glide not usable yet, e.g. while inflating): nothing to drop
        }
    }

    private void notifyLoaded(boolean success) {
        if (onImgLoadListener != null) {
            onImgLoadListener.onImgLoad(success);
        }
    }

    private static boolean isUrl(String value) {
        return value != null && (value.contains("://") || value.startsWith("/"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        if (radius > 0) {
            clipRect.set(0, 0, w, h);
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        } else {
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /** A filled colour with the name's first character centred in white. */
    private static final class LetterDrawable extends Drawable {

        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private final String letter;

        LetterDrawable(String name, String colorKey) {
            String trimmed = name == null ? "" : name.trim();
            letter = trimmed.isEmpty() ? "" : trimmed.substring(0, trimmed.offsetByCodePoints(0, 1)).toUpperCase();
            int hash = colorKey == null ? 0 : colorKey.hashCode();
            bgPaint.setColor(COLORS[Math.abs(hash % COLORS.length)]);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect b = getBounds();
            canvas.drawRect(b, bgPaint);
            if (letter.isEmpty()) {
                return;
            }
            textPaint.setTextSize(Math.min(b.width(), b.height()) * 0.45f);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = b.exactCenterY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(letter, b.exactCenterX(), baseline, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            bgPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            bgPaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
