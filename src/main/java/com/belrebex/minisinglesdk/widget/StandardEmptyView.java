/*
 * A placeholder screen for empty content, built from an inflated layout with an image, a title,
 * two subtitles, a main button and a content container. The XML attributes choose which of these
 * parts appear: each missing resource hides its view. The setters fill in or reveal parts later
 * and expose the container and the button's click handling. The setters that take a resource or
 * text make their view visible again, so code can show a part the XML left out.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;

public class StandardEmptyView extends FrameLayout {

    TextView title;

    ImageView image;

    TextView subtitle;

    TextView subtitle2;

    TextView mainButton;

    LinearLayout container;

    LinearLayout contentView;

    public StandardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context, attrs);
    }

    private void inflateView(Context context, AttributeSet attrs) {
        // The layout is attached to this FrameLayout, so the lookups below search this view's own
        // subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.miniapp_standard_empty_view, this);
        title = view.findViewById(R.id.title_tv);
        container = view.findViewById(R.id.container_layout);
        image = view.findViewById(R.id.image_iv);
        subtitle = view.findViewById(R.id.subtitle_tv);
        subtitle2 = view.findViewById(R.id.subtitle_tv2);
        mainButton = view.findViewById(R.id.main_button_tv);
        contentView = view.findViewById(R.id.content_view);

        // With no attributes, nothing is hidden here and every part keeps the visibility set in
        // the layout.
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StandardEmptyView);
            // A default of -1 marks an attribute as unset. Each part is given its resource when
            // present and set to GONE otherwise, so it takes up no space.
            int imageRes = typedArray.getResourceId(R.styleable.StandardEmptyView_imageRes, -1);
            if (imageRes != -1) {
                image.setImageResource(imageRes);
            } else {
                image.setVisibility(GONE);
            }
            int titleRes = typedArray.getResourceId(R.styleable.StandardEmptyView_s_titleText, -1);
            if (titleRes != -1) {
                title.setText(titleRes);
            } else {
                title.setVisibility(GONE);
            }
            int sub = typedArray.getResourceId(R.styleable.StandardEmptyView_subtitleText, -1);
            if (sub != -1) {
                subtitle.setText(sub);
            } else {
                subtitle.setVisibility(GONE);
            }
            int sub2 = typedArray.getResourceId(R.styleable.StandardEmptyView_subtitleText2, -1);
            if (sub2 != -1) {
                subtitle2.setText(sub2);
                // subtitle2 is made visible explicitly when its text is given, so it appears
                // whatever its initial visibility in the layout.
                subtitle2.setVisibility(VISIBLE);
            } else {
                subtitle2.setVisibility(GONE);
            }
            int button = typedArray.getResourceId(R.styleable.StandardEmptyView_mainButtonText, -1);
            if (button != -1) {
                mainButton.setText(button);
            } else {
                mainButton.setVisibility(GONE);
            }
            typedArray.recycle();
        }
    }

    public LinearLayout getContentView() {
        return contentView;
    }

    /**
     * Setting content always reveals the view, even one hidden to GONE from XML.
     */
    public void setImageRes(int source) {
        image.setImageResource(source);
        image.setVisibility(VISIBLE);
    }

    public void setMainButton(int res) {
        mainButton.setText(res);
        mainButton.setVisibility(VISIBLE);
    }

    public void setMainButtonClickListener(OnClickListener onClickListener) {
        mainButton.setOnClickListener(onClickListener);
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE. The same applies to
     * the other visibility setters.
     */
    public void setMainButtonVisibility(int type) {
        mainButton.setVisibility(type);
    }

    public void setSubTitle(int res) {
        subtitle.setText(res);
        subtitle.setVisibility(VISIBLE);
    }

    public void setSubTitle2(String text) {
        subtitle2.setText(text);
        subtitle2.setVisibility(VISIBLE);
    }

    public void setSubTitleVisable(int visable) {
        subtitle.setVisibility(visable);
    }

    public void setTitle(int text) {
        title.setText(text);
        title.setVisibility(VISIBLE);
    }

    public void setTitleVisable(int visable) {
        title.setVisibility(visable);
    }

    public void setSubTitle(String text) {
        // An empty or null string hides the subtitle with INVISIBLE, not GONE, so the subtitle
        // still reserves its space and the layout does not shift.
        if(TextUtils.isEmpty(text)){
            subtitle.setVisibility(INVISIBLE);
        }else {
            subtitle.setText(text);
            subtitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike the String subtitle setter, this one does not check for empty text; the title is
     * shown even when the text is blank.
     */
    public void setTitle(String text) {
        title.setText(text);
        title.setVisibility(VISIBLE);
    }



}
