/*
 * Binds news items into a multi-type list of right-image, left-image, file, video, multi-image or
 * title-only rows, and marks an item read when it is tapped. getItemType picks a type from the
 * item, getLayoutRes turns it into a layout, and convert fills the views that layout holds,
 * checking optional views for null. A tap sets the item's flags to 2, opens it and rebinds that
 * row, so with a config that shows the flag the title turns grey at once. Config, image position,
 * description visibility and layout mode are fields read on each bind.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.CommonUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.widget.adapter.BaseMultiTypeAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.SortNewsStyle;

import app.core.common.util.AppGlobals;

import java.util.List;

public class NewsListAdapter extends BaseMultiTypeAdapter<ItemDTOVo> {
    private boolean showDesc;
    private String imagePosition;
    /**
     * Chooses between the two title-only types when titleMode is on. In convert, 0 enables picture
     * height tuning, and any positive value lets a file action handle taps.
     */
    private int layoutMode;
    private boolean titleMode;
    private ConfigVo config;


    public NewsListAdapter(Context context, List data) {
        super(context,data);
    }

    /**
     * Makes the view visible whatever the url, so an empty url still keeps its space in the row.
     */
    private void loadImage(SimpleDraweeView imageView, String url){
        if( imageView == null){
            return;
        }
        imageView.setVisibility(View.VISIBLE);

        CommonUtils.setImageUrl(imageView,url);
    }

    @Override
    public int getItemType(int position) {

        // titleMode overrides every per-item check: mode 2 gives type 6, and any other mode gives
        // type 7.
        if(titleMode){
            return layoutMode == 2 ? 6 : 7 ;
        }
        if( position < items.size()) {
            ItemDTOVo item = items.get(position);

            // The type is checked before the more field, so a file (type 1) or video (type 3)
            // keeps its own row even with multiple images.
            if (item.getType() == 1) {
                return 3;
            } else if (item.getType() == 3) {
                return 5;
            } else if (!TextUtils.isEmpty(item.getMore())) {
                return 4;
            } else if ("left".equals(imagePosition)) {
                return 2;
            }
        }
        // Everything else, including positions past the data such as a footer slot, becomes a
        // right-image row.
        return 1;
    }

    // item types: 1 right image, 2 left image, 3 file, 4 multi images, 5 video, 6 and 7 title only
    @Override
    protected int getLayoutRes(int itemType) {
        switch (itemType) {
            case 6:
                return R.layout.layout_portal_news_file_item;
            case 7:
                return R.layout.layout_portal_news_title_item;
            case 5:
                return R.layout.layout_portal_news_video_item;
            case 3:
                // Only an exact "right" picks the right-hand file layout, while null or "left"
                // gives the left one.
                if ("right".equals(imagePosition)) {
                    return R.layout.layout_portal_news_right_file_item;
                }
                return R.layout.layout_portal_news_left_file_item;
            case 4:
                return R.layout.layout_portal_news_multi_images_item;
            case 1:
                return R.layout.layout_portal_news_right_image_item;
            case 2:
                return R.layout.layout_portal_news_left_image_item;

        }
        // Unknown types fall back to the right-image layout.
        return R.layout.layout_portal_news_right_image_item;
    }

    @Override
    protected void onBindExtra(BaseViewHolder holder, ItemDTOVo data) {

    }

    @Override
    public void convert(BaseViewHolder holder, final ItemDTOVo item, final int position) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        TextView tvTag = holder.getView(R.id.tv_tag);
        String iconContent = item.getIconContent();
        LogUtils.debug("alexr", "iconContent = " + iconContent);
        // The tag is shown only for non-empty icon content. Its text is set either way.
        boolean enableIcon = !TextUtils.isEmpty(iconContent);
        holder.setVisible(R.id.tv_tag, enableIcon);
        tvTag.setText(iconContent);

        // titleStyle is a JSON string. When parsing yields null, the text size stays as the layout
        // sets it and the colour falls to the default dark.
        SortNewsStyle sortNewsStyle = JsonUtils.fromJson(item.getTitleStyle(), SortNewsStyle.class);
        if (sortNewsStyle != null) {
            tvTitle.setTextSize(sortNewsStyle.getSize());
        }
        // Read items (flags 2) turn grey only when the config enables the flag, and this overrides
        // the style colour. A style colour that is missing or not a string Color.parseColor
        // accepts falls back to the default colour.
        if (config != null && config.isShowFlag() && item.getFlags() == 2) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.black_959BA3));
        } else if (sortNewsStyle != null && !TextUtils.isEmpty(sortNewsStyle.getColor())) {
            try {
                tvTitle.setTextColor(Color.parseColor(sortNewsStyle.getColor()));
            } catch (IllegalArgumentException e) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
            }
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.c_dark));
        }
        SimpleDraweeView imageView = holder.getView(R.id.iv_news_pic);

        if (tvDesc != null) {
            // The description and the title's line limit change together: with a description the
            // title gets 1 line, and without one, or without a description view, it gets 2.
            if (!showDesc || TextUtils.isEmpty(item.getDesc())) {
                tvDesc.setVisibility(View.GONE);
                tvTitle.setMaxLines(2);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(item.getDesc());
                tvTitle.setMaxLines(1);
            }
        } else {
            tvTitle.setMaxLines(2);
        }

        tvTitle.setText(item.getName());
        // In layout mode 0 those lines size the picture: 1 line gives 90 dp and 2 lines give 80
        // dp. E.g. a visible description yields a 90 dp picture.
        if (imageView != null
                && layoutMode == 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (tvTitle.getMaxLines() == 1) {
                layoutParams.height = CommonUtils.dp2px(90);
            } else if (tvTitle.getMaxLines() == 2) {
                layoutParams.height = CommonUtils.dp2px(80);
            }
            imageView.setLayoutParams(layoutParams);
        }

        TextView tvTop = holder.getView(R.id.tv_top);
        if( tvTop != null) {
            tvTop.setVisibility(item.isTopItem() ? View.VISIBLE : View.GONE);
            // The top label uses the app theme colour.
            tvTop.setTextColor(AppGlobals.getThemeColor(context));
        }


        holder.setText(R.id.tv_time, TimeUtils.formatTime(item.getTime()));
        TextView tvUser = holder.getView(R.id.tv_user);
        if( tvUser != null ) {
            if (TextUtils.isEmpty(item.getUser())) {
                tvUser.setVisibility(View.GONE);
            } else {
                tvUser.setVisibility(View.VISIBLE);
                tvUser.setText(item.getUser());
            }
        }
        loadImage(imageView, item.getUrl());
        SimpleDraweeView fileImage = holder.getView(R.id.iv_file_pic);
        loadImage(fileImage, item.getUrl());
        SimpleDraweeView videoImage = holder.getView(R.id.iv_video_pic);
        loadImage(videoImage, item.getUrl());

        List<String> multiImgs = item.getMultiImgs();
        SimpleDraweeView imageView0 = holder.getView(R.id.sdv_image0);
        SimpleDraweeView imageView1 = holder.getView(R.id.sdv_image1);
        SimpleDraweeView imageView2 = holder.getView(R.id.sdv_image2);
        // Slots first become INVISIBLE so a recycled row never shows an earlier item's pictures.
        // loadImage here always shows the view, so one url fills slot 0 and leaves slots 1 and 2
        // blank.
        if (imageView0 != null)
            imageView0.setVisibility(View.INVISIBLE);
        if (imageView1 != null)
            imageView1.setVisibility(View.INVISIBLE);
        if (imageView2 != null)
            imageView2.setVisibility(View.INVISIBLE);
        if (CollectionUtils.isNotEmpty(multiImgs)) {

            loadImage(imageView0, multiImgs.get(0));

            if (multiImgs.size() > 1) {
                loadImage(imageView1, multiImgs.get(1));
            }
            if (multiImgs.size() > 2) {
                loadImage(imageView2, multiImgs.get(2));
            }
        }
        holder.itemView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Marks the item read before opening it, so the rebind from notifyItemChanged
                // shows the grey title when the config enables the flag.
                item.setFlags(2);
                // The file action is used when a layout mode is set or the item is a file (type
                // 1), and only if the action is non-empty. Otherwise AppGlobals opens the item.
                if ((layoutMode > 0 || item.getType() == 1) && !TextUtils.isEmpty(item.getFileAction())) {
                    CommonRedirectActivity.redirect(context, item.getFileAction());
                } else {
                    AppGlobals.openItem(context, item);
                }
                onItemClicked();
                // Rebinds the position captured when this row was bound.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public void updateFooter() {
        if( footerView != null) {
            // footerView and noMoreData come from the base adapter. The text switches between the
            // no-more-data and pull-to-refresh strings.
            TextView textView = (TextView) footerView.findViewById(R.id.tv_footer);
            if (textView != null) {
                LogUtils.debug("initFooterView", "initFooterView load " + noMoreData + ", " + textView.getText());
                if (noMoreData) {
                    textView.setText(R.string.no_more_data);
                } else {
                    textView.setText(R.string.pull_to_refresh);
                }
            }
        }
    }

    public void setConfig(ConfigVo config){
        this.config = config;
    }

    public void setImagePosition( String position){
        this.imagePosition = position;
    }

    public void setShowDesc( boolean show){
        this.showDesc = show;
    }
    /**
     * Any call, even with 0, turns titleMode on, and no method in this class turns it off, so
     * every row bound afterwards is title-only.
     */
    public void setLayoutMode( int mode){
        this.layoutMode = mode;
        titleMode = true;
    }
}
