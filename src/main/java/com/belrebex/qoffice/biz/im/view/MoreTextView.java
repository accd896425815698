/*
 * Shows a message's title and emoji text, clipping text taller than 500 dp behind a more button
 * that opens it to full height. Parsed text lives in a map the caller owns, keyed by message id,
 * so binding the same key again reuses the ExpandableText and its expanded flag instead of parsing
 * again. The callback set in bindText only sets text while the content view is still tagged with
 * that message, so bindMessage, which sets the tag, should run before bindText.
 */
package com.belrebex.qoffice.biz.im.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.im.model.MessageVo;

import app.common.base.util.EmojiUtils;

import java.util.Map;

public class MoreTextView extends RelativeLayout {
    private ViewGroup.LayoutParams layoutParams;
    private ExpandableText expandableText;
    private Context context;
    private TextView contentView;
    private TextView titleView;
    private View moreButton;

    public MoreTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.more_text_view, this);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setMovementMethod(ClickMovementMethod.getInstance());
        titleView = (TextView) findViewById(R.id.tv_title);
        moreButton = findViewById(R.id.btn_more);
        this.context = context;
    }

    /**
     * Measures with unspecified specs (0, 0) to get the full text height, then clamps or releases
     * it: text 800 dp tall that is not yet expanded is cut to 500 dp and shows the button.
     */
    private void updateExpandState() {
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        layoutParams = contentView.getLayoutParams();
        if (height > DisplayUtils.dp2px(500) && !expandableText.expanded) {
            layoutParams.height = DisplayUtils.dp2px(500);
            contentView.setLayoutParams(layoutParams);
            moreButton.setVisibility(VISIBLE);
            // The click sets expanded on the cached ExpandableText, so later binds of the same key
            // skip the clamp.
            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandableText.expanded = true;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    contentView.setLayoutParams(layoutParams);
                    moreButton.setVisibility(GONE);
                }
            });
        } else {
            // Expanded text also takes this path; the listener is cleared so an expand action from
            // an earlier bind cannot fire.
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(layoutParams);
            moreButton.setVisibility(GONE);
            moreButton.setOnClickListener(null);
        }
    }

    /**
     * Tags the container, content and title with the message and gives all three one long-click
     * listener, so a long press on any of them reaches it with the message as the view's tag.
     */
    public void bindMessage(MessageVo messageVo, OnLongClickListener listener) {
        setTag(messageVo);
        setOnLongClickListener(listener);
        contentView.setTag(messageVo);
        contentView.setOnLongClickListener(listener);
        titleView.setTag(messageVo);
        titleView.setOnLongClickListener(listener);
    }

    public void bindText(long key, String text, Map<Long, ExpandableText> expandableTextMap) {
        ExpandableText.Callback callback = new ExpandableText.Callback() {
            @Override
            public void onParsed(long key1, Spannable sp) {
                // Drops late results: once this view has been bound to another message, a
                // spannable for the old key is ignored.
                MessageVo messageVo = (MessageVo) contentView.getTag();
                if (messageVo != null && messageVo.messageId == key1) {
                    contentView.setText(sp);
                }
            }
        };
        // A cached entry gets the new callback and shows its current text; on a miss, put is
        // called on expandableTextMap, so the map itself must not be null.
        if (CollectionUtils.isNotEmpty(expandableTextMap) && expandableTextMap.get(key) != null) {
            expandableText = expandableTextMap.get(key);
            expandableText.setCallback(callback);
            contentView.setText(expandableText.getText());
        } else {
            expandableText = new ExpandableText();
            expandableText.messageId = key;
            expandableText.setCallback(callback);
            EmojiUtils.parseEmojiText(context, key, text, expandableText);
            expandableTextMap.put(key, expandableText);
        }
        updateExpandState();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleVisibility(boolean visible) {
        if (visible) {
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }
}
