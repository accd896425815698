/*
 * Shows a row of quick emoji shortcuts ending in an expand item. Tapping expand shows the paged
 * emoji grid with its page indicator and hides the collapsed layout, and the grid's collapse
 * reverses that. Picks from the row and from the grid both go to one EmojiActionListener, and
 * expand and collapse taps report through onExpandChanged. Every callback is skipped while no
 * listener is set, so setMoreAction should run before the user can tap.
 */
package com.belrebex.qoffice.biz.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.widget.rollviewpager.hintview.CommonHintView;
import com.belrebex.component.widget.viewpager.WrapHeightViewPage;
import com.belrebex.qoffice.biz.im.adapter.PopupEmojiAdapter;

import app.common.base.util.EmojiUtils;

public class QuickAddEmojiView extends LinearLayout {

    private Context context;
    private View collapseLayout;
    private LinearLayout viewPagerLayout;
    private int iconSize = 0;
    private EmojiActionListener actionListener;
    private PopupEmojiAdapter emojiAdapter;

    public QuickAddEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAddEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Set before initViews, because createEmojiItem sizes each icon with it; at 0 the icons
        // would get no size.
        this.iconSize = dpToPx(context, 24);
        initViews();
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 24 dp gives 66 + 0.5 = 66.5, truncated to 66.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initViews() {
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.quick_add_emoji_view, this, true);
        viewPagerLayout = (LinearLayout) findViewById(R.id.view_pager_layout);

        CommonHintView hintView = new CommonHintView(context);
        // Divides the emoji count by one less than the cells per page and rounds up; the 1.0
        // factors force floating-point division so Math.ceil sees the fraction. With, for example,
        // 3 rows of 7 and 100 emojis, that is ceil(100 / 20) = 5.
        int pageCount = (int) Math.ceil(EmojiUtils.emojiResMap.size() / (PopupEmojiAdapter.COLUMNS * 1.0 * PopupEmojiAdapter.ROWS - 1.0));
        hintView.initView(pageCount, 1);
        hintView.setCurrent(0);
        viewPagerLayout.addView(hintView);

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        collapseLayout = findViewById(R.id.collapse_layout);

        // Looks up five fixed keys; any key missing from emojiResMap is skipped, so the row may
        // show fewer than five shortcuts before the expand item.
        String defaultArr[] = {"[\u8d5e]", "[OK]", "[\u9f13\u638c]", "[\u7231\u5fc3]", "[\u97ad\u70ae]"};
        for (String key : defaultArr) {
            Integer iResId = EmojiUtils.emojiResMap.get(key);
            if (iResId != null) {
                View tabView = createEmojiItem(iResId);
                contentLayout.addView(tabView);
            }
        }

        // Added last; the click handler recognises it by the popup_expand drawable id.
        View expandView = createEmojiItem(R.drawable.popup_expand);

        contentLayout.addView(expandView);

        final CommonHintView finalHintView = hintView;

        WrapHeightViewPage viewPage = (WrapHeightViewPage) findViewById(R.id.view_pager);


        // Gets the same pageCount as the indicator. Grid picks pass the adapter's position
        // straight to onEmojiSelected, whereas row items first translate their drawable id through
        // resIndexMap.
        emojiAdapter = new PopupEmojiAdapter(context, pageCount, new PopupEmojiAdapter.OnEmojiListener() {

            @Override
            public void onEmojiClick(int position) {
                if (actionListener != null) {
                    actionListener.onEmojiSelected(position);
                }
            }

            @Override
            public void onCollapse() {
                setEmojiVisibility(false);
                if (actionListener != null) {
                    actionListener.onExpandChanged(false);
                }
            }
        });

        viewPage.setAdapter(emojiAdapter);
        // Only page selection is used, keeping the indicator's current page in step with the
        // pager.
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                finalHintView.setCurrent(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View createEmojiItem(final int resId) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Each item gets weight 1 so the items share the row's space, with the icon centered
        // inside.
        param.weight = 1;
        layout.setLayoutParams(param);
        ImageView item = new ImageView(context);
        item.setLayoutParams(new RelativeLayout.LayoutParams(iconSize, iconSize));
        item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        item.setBackgroundResource(R.drawable.white_item_click_transparent);
        item.setImageResource(resId);

        layout.setGravity(Gravity.CENTER);
        layout.addView(item);

        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resId == R.drawable.popup_expand) {
                    setEmojiVisibility(true);
                    if (actionListener != null) {
                        actionListener.onExpandChanged(true);
                    }
                } else {
                    // Every shortcut drawable id must be a key in resIndexMap, since the Integer
                    // result is unboxed into an int.
                    int emoji = EmojiUtils.resIndexMap.get(resId);
                    if (actionListener != null) {
                        actionListener.onEmojiSelected(emoji);
                    }

                }
            }
        });
        return layout;
    }

    /**
     * viewPagerLayout and collapseLayout always take opposite states here: one VISIBLE, the other
     * GONE.
     */
    private void setEmojiVisibility(boolean show) {
        viewPagerLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        collapseLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike a tap on the expand item, this also calls setExpanded(true) on the adapter and does
     * not fire onExpandChanged.
     */
    public void showEmojiPanel() {
        setEmojiVisibility(true);
        if (emojiAdapter != null) {
            emojiAdapter.setExpanded(true);
        }
    }

    public void setMoreAction(EmojiActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * emotionResId gets a resIndexMap value from the shortcut row or an adapter position from the
     * grid.
     */
    public interface EmojiActionListener {
        void onEmojiSelected(int emotionResId);

        void onExpandChanged(boolean isShow);
    }

}
