/*
 * A RecyclerView that lays emoji entries out in left-to-right rows that wrap, using
 * MFlexboxLayoutManager so its width is capped. setEmojis installs an EmojiAdapter built from the
 * given entries and click listener.
 */
package com.belrebex.qoffice.biz.im.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.belrebex.qoffice.biz.im.model.MsgEmojiInfo;

import java.util.List;

public class EmojiUserView extends RecyclerView {
    private Context context;
    private EmojiAdapter adapter;

    public EmojiUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupLayoutManager();
    }

    private void setupLayoutManager() {
        FlexboxLayoutManager flexboxLayoutManager = new MFlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        setLayoutManager(flexboxLayoutManager);
    }

    /**
     * A fresh adapter replaces the previous one on every call instead of updating it.
     */
    public void setEmojis(List<MsgEmojiInfo> infos, EmojiClickListener listener) {
        adapter = new EmojiAdapter(infos, listener);
        setAdapter(adapter);
    }

    /**
     * Passed unchanged into EmojiAdapter; it takes a position, a mode int and an isLike flag.
     */
    public interface EmojiClickListener {
        void onEmojiClick(int position, int mode, boolean isLike);
    }
}
