/*
 * Binds one news or file entry of a portal list. The shared tag, title, summary, pinned, publisher
 * and date views are filled from the item and from the element's display switches, and a click
 * opens the item and marks it with flags 2. Subclasses call bind first and then load their own
 * images through loadImage, which forces the image view visible. The tag, pinned, publisher and
 * date views are null-checked; the title and summary views are used unchecked.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.adapter.PortalNewsAdapter;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.SortNewsStyle;

import app.core.common.util.AppGlobals;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used for colors, the theme color and opening the item on click.
     */
    private Context context;

    private TextView titleView;
    private TextView descView;
    private TextView tagView;
    private TextView topView;
    private TextView userView;
    private TextView timeView;

    private PortalNewsAdapter.OnItemSelectListener clickListener;

    public BaseItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_desc);
        tagView = itemView.findViewById(R.id.tv_tag);
        topView = itemView.findViewById(R.id.tv_top);
        userView = itemView.findViewById(R.id.tv_user);
        timeView = itemView.findViewById(R.id.tv_time);
    }

    //设置缩略显示
    private void setAbbreviatedText(@NonNull TextView textView, String text) {
        // Cuts text longer than seven characters to its first seven plus an ellipsis, so
        // "abcdefghij" becomes "abcdefg..."; null shows as empty.
        int maxLen = 7;
        if (text == null) {
            text = "";
        } else if (text.length() > maxLen) {
            text = text.substring(0, maxLen).concat("...");
        }
        textView.setText(text);
    }

    public void setClickListener(PortalNewsAdapter.OnItemSelectListener listener) {
        this.clickListener = listener;
    }

    /**
     * 数据绑定
     */
    public void bind(int position, ItemDTOVo item, AppPortalElementVo element) {
        //绑定标签
        if (tagView != null) {
            String iconTag = item.getIconContent();
            // The tag view is hidden when the item has no tag text.
            tagView.setVisibility(!TextUtils.isEmpty(iconTag) ? View.VISIBLE : View.GONE);
            tagView.setText(iconTag);
        }

        //绑定标题
        SortNewsStyle style = JsonUtils.fromJson(item.getTitleStyle(), SortNewsStyle.class);
        // The title style is JSON carried on the item; when the parse yields null, the size is
        // left as it was and the color falls back below.
        if (style != null) {
            titleView.setTextSize(style.getSize());
        }

        // When showFlag is on, the read color for flags == 2 wins over the style color. A style
        // color that is missing or fails to parse falls back to the default color.
        if (element.getConfigVo() != null && element.getConfigVo().isShowFlag() && item
                .getFlags() == 2) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black_959BA3));
        }
        else if (style != null && !TextUtils.isEmpty(style.getColor())) {
            try {
                titleView.setTextColor(Color.parseColor(style.getColor()));
            } catch (IllegalArgumentException e) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
            }
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
        }


        titleView.setText(item.getName());

        //绑定描述
        if (element.hasShowSummary() && !TextUtils.isEmpty(item.getDesc())) {
            // With a summary shown the title is limited to one line; otherwise it may take two.
            descView.setVisibility(View.VISIBLE);
            descView.setText(item.getDesc());
            titleView.setMaxLines(1);
        } else {
            descView.setVisibility(View.GONE);
            titleView.setMaxLines(2);
        }

        //绑定置顶
        if (topView != null) {
            topView.setVisibility(item.isTopItem() ?
                    View.VISIBLE :
                    View.GONE);
            topView.setTextColor(AppGlobals.getThemeColor(context));

        }

        //绑定作者
        if (userView != null) {
            // The publisher shows only when the item has a name and the element's publisher switch
            // is on; long names are shortened to seven characters.
            if(!TextUtils.isEmpty(item.getUser()) && element.hasShowPublisher() ) {
                userView.setVisibility(View.VISIBLE);
                setAbbreviatedText(userView, item.getUser());
            } else {
                userView.setVisibility(View.GONE);
            }
        }

        //绑定日期
        if (timeView != null) {
            if(element.hasShowDate()) {
                timeView.setVisibility(View.VISIBLE);
                // A custom pattern from config is tried first. SimpleDateFormat throws on an
                // invalid pattern, and then the default TimeUtils format is used, as it is when no
                // pattern is set. getConfigVo must be non-null whenever dates are shown.
                String dateFormat = element.getConfigVo().getDateFormat();
                if(!TextUtils.isEmpty(dateFormat)) {
                    try{
                        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
                        // item.getTime is treated as milliseconds since the epoch by Date.
                        timeView.setText(format.format(new Date(item.getTime())));
                    }catch (Exception e){
                        timeView.setText(TimeUtils.formatTime(item.getTime()));
                    }
                }  else {
                    timeView.setText(TimeUtils.formatTime(item.getTime()));
                }
            } else {
                timeView.setVisibility(View.GONE);
            }
        }

        //点击跳转
        itemView.setOnClickListener(view -> {
            // The item's file action is opened directly when it is non-empty and either the
            // element's style type is above 0 or the item type is 1; all other clicks go through
            // AppGlobals.openItem.
            if((element.getStyleType() > 0 || item.getType() == 1) && !TextUtils.isEmpty(item.getFileAction()) ){
                CommonRedirectActivity.redirect(context, item.getFileAction());
            } else {
                AppGlobals.openItem(context, item);
            }
            // Setting flags to 2 means the next bind gives this item the read title color when
            // showFlag is on. The listener gets the position captured at bind time.
            item.setFlags(2);
            if (clickListener != null) {
                clickListener.onItemSelected(position);
            }
        });
    }


    /***************加载图片****************/

    public void loadImage(SimpleDraweeView draweeView, String url) {
        // Null image views are skipped; otherwise the view is made visible before loading, so any
        // caller that hides it must do so after this call.
        if (draweeView != null) {
            draweeView.setVisibility(View.VISIBLE);
            DisplayUtils.loadImage(draweeView, url);

        }
    }

}
