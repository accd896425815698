/*
 * Builds each pager page on demand. instantiateItem fills a seven-column grid with the page's
 * slice of smiley pictures followed by the collapse button, adds it to the pager and returns the
 * grid itself as the page's key, which isViewFromObject and destroyItem rely on. The number of
 * pages is given by the caller, not worked out from the table size.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.chinamobile.baas.zhengqibangong.R;

import app.common.base.util.EmojiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the smiley panel above a message (QuickAddEmojiView): COLUMNS x ROWS cells a page,
 * the smileys of EmojiUtils' table in order and, in the last cell, the button that folds the panel.
 * A tap on a smiley gives the listener its index.
 */
public class PopupEmojiAdapter extends PagerAdapter {

    public static final int COLUMNS = 7;
    public static final int ROWS = 3;

    private final Context context;
    private final int pageCount;
    private final OnEmojiListener listener;
    /**
     * Pictures come in the iteration order of EmojiUtils.emojiResMap. A cell's place follows this
     * order, while the index reported on a tap comes from resIndexMap.
     */
    private final List<Integer> resIds = new ArrayList<>(EmojiUtils.emojiResMap.values());
    /**
     * Only a flag for callers: setting it redraws nothing. The collapse button clears it before
     * calling onCollapse.
     */
    private boolean expanded;

    public interface OnEmojiListener {
        void onEmojiClick(int position);

        void onCollapse();
    }

    public PopupEmojiAdapter(Context context, int pageCount, OnEmojiListener listener) {
        this.context = context;
        this.pageCount = pageCount;
        this.listener = listener;
    }

    /** Whether the panel is open (shown instead of the shortcut row). */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int page) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        // One cell per page is kept for the collapse button, so a page holds 20 smileys. Page 1
        // shows entries 20 to 39, and with 45 entries page 2 shows 40 to 44 and then the button. A
        // page past the table shows the button alone.
        int perPage = COLUMNS * ROWS - 1;
        // 36 dp in pixels, e.g. 108 px at density 3.
        int size = (int) (context.getResources().getDisplayMetrics().density * 36);
        for (int i = page * perPage; i < Math.min(resIds.size(), (page + 1) * perPage); i++) {
            final int resId = resIds.get(i);
            grid.addView(cell(size, resId, v -> {
                // A tap does nothing when the picture has no index in resIndexMap or there is no
                // listener.
                Integer index = EmojiUtils.resIndexMap.get(resId);
                if (listener != null && index != null) {
                    listener.onEmojiClick(index);
                }
            }));
        }
        grid.addView(cell(size, R.drawable.popup_expand, v -> {
            expanded = false;
            if (listener != null) {
                listener.onCollapse();
            }
        }));
        container.addView(grid);
        return grid;
    }

    private View cell(int size, int resId, View.OnClickListener click) {
        ImageView item = new ImageView(context);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        item.setLayoutParams(params);
        item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        item.setForegroundGravity(Gravity.CENTER);
        item.setImageResource(resId);
        item.setOnClickListener(click);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
