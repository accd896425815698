/*
 * Binds news items into a multi-type list, picking each row layout from the item's more field,
 * type and title length, or forcing title-only rows once a layout mode is set. getItemType picks a
 * type number, getLayoutRes maps it to a layout, and convert fills whatever views that layout
 * holds, checking optional views for null. Config, image position and description visibility are
 * plain fields read on the next bind, so changing them takes effect only when rows are bound
 * again. A tap opens the item through its file action or AppGlobals, then calls the base hook
 * onItemClicked.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class MultiImageNewsAdapter extends BaseMultiTypeAdapter<ItemDTOVo> {
    private boolean showDesc;
    /**
     * Compared with "left" in getItemType and with "right" in getLayoutRes. For null or any other
     * value, each method takes its default branch.
     */
    private String imagePosition;
    private ConfigVo config;
    /**
     * Chooses between the two title-only types when titleMode is on. In convert, 0 enables picture
     * height tuning, and any positive value lets a file action handle taps.
     */
    private int layoutMode;
    private boolean titleMode;
    /**
     * Screen width minus 30 dp, computed once. E.g. 1080 px at 3x density gives 1080 - 90 = 990
     * px. It is the width of the file and video pictures.
     */
    private int imageWidth;

    public MultiImageNewsAdapter(Context context, List data) {
        super(context, data);
        imageWidth = CommonUtils.getScreenWidth(context) - CommonUtils.dip2px(30.0F);
    }

    /**
     * A null or empty url hides the view with GONE, so the row keeps no space for it. A non-empty
     * url makes the view visible again, which matters for recycled rows.
     */
    private void loadImage(SimpleDraweeView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            CommonUtils.setImageUrl(imageView, url);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * More than 25 characters counts as long, e.g. a 26-character title.
     */
    private boolean isLongTitle(ItemDTOVo item) {
        return item.getName().length() > 25;
    }

    @Override
    public int getItemType(int position) {
        // titleMode overrides every per-item check: mode 2 gives type 6, and any other mode gives
        // type 7.
        if (titleMode) {
            return layoutMode == 2 ? 6 : 7;
        }
        if (position < items.size()) {
            ItemDTOVo item = items.get(position);
            // A non-empty more field is checked before the item's type, so a video or file item
            // that has it still becomes a multi-image row.
            if (!TextUtils.isEmpty(item.getMore())) {
                return 4;
            }
            if (item.getType() == 3) {
                return 5;
            } else if (item.getType() == 1) {
                // Long-titled file items use type 6, the same layout as title-only mode 2.
                return isLongTitle(item) ? 6 : 3;

            } else {
                if (isLongTitle(item)) {
                    return 8;
                }
                if ("left".equals(imagePosition)) {
                    return 2;
                }
                return 1;
            }
        }
        // Positions past the data, such as a footer slot, fall back to the long-title type.
        return 8;
    }

    // item types: 1 right image, 2 left image, 3 file, 4 multi images, 5 video, 6 and 7 title only, 8 long title
    @Override
    protected int getLayoutRes(int itemType) {
        switch (itemType) {
            case 6:
                return R.layout.layout_portal_news_multi_file_item;
            case 3:
                // Only an exact "right" picks the right-hand file layout, while null or "left"
                // gives the left one.
                if ("right".equals(imagePosition)) {
                    return R.layout.layout_portal_news_multi_right_file_item;
                }
                return R.layout.layout_portal_news_multi_left_file_item;
            case 7:
                return R.layout.layout_portal_news_multi_title_item;
            case 5:
                return R.layout.layout_portal_news_multi_video_item;
            case 4:
                return R.layout.layout_portal_news_multi_images_item_new;
            case 1:
                return R.layout.layout_portal_news_right_multi_image_item;
            case 2:
                return R.layout.layout_portal_news__multi_left_image_item;
            case 8:
                return R.layout.layout_portal_news_long_titile_item;
        }
        // Unknown type numbers reuse the long-title layout.
        return R.layout.layout_portal_news_long_titile_item;
    }

    @Override
    protected void onBindExtra(BaseViewHolder holder, ItemDTOVo data) {

    }

    @Override
    public void convert(BaseViewHolder holder, final ItemDTOVo item, final int position) {

        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvDesc = holder.getView(R.id.tv_desc);
        // titleStyle is a JSON string. When parsing yields null, the text size stays as the layout
        // sets it and the colour falls to the default dark.
        SortNewsStyle sortNewsStyle = JsonUtils.fromJson(item.getTitleStyle(), SortNewsStyle.class);
        if (sortNewsStyle != null) {
            tvTitle.setTextSize(sortNewsStyle.getSize());
        }
        // Read items (flags 2) turn grey only when the config enables the flag, and grey wins over
        // any style colour. A style colour that Color.parseColor rejects falls back to the default
        // dark.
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
            // Shown only when enabled and non-empty. Otherwise it is hidden, so a recycled row
            // never keeps an earlier item's text.
            if (showDesc && !TextUtils.isEmpty(item.getDesc())) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(item.getDesc());
            } else {
                tvDesc.setVisibility(View.GONE);
            }
        }

        tvTitle.setText(item.getName());

        // Applies in layout mode 0 only. This adapter never sets the max lines, so they come from
        // the inflated layout. One line gives a 90 dp picture, two lines give 80 dp, and any other
        // count leaves the height as it is.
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
        SimpleDraweeView videoImage = holder.getView(R.id.iv_video_pic);
        // scale the file and video pictures to a 345:180 ratio of the available width
        CommonUtils.setViewSize(videoImage,imageWidth,CommonUtils.calcHeight(180,345, imageWidth));
        CommonUtils.setImageViewSize(fileImage, imageWidth,CommonUtils.calcHeight(180,345, imageWidth));
        loadImage(fileImage, item.getUrl());
        loadImage(videoImage, item.getUrl());
        FrameLayout laVideo = holder.getView(R.id.video_pic_wrapper);
        // With no url, the whole video wrapper is hidden, not just the picture.
        if (laVideo != null)
            laVideo.setVisibility(TextUtils.isEmpty(item.getUrl()) ? View.GONE : View.VISIBLE);
        List<String> multiImgs = item.getMultiImgs();
        SimpleDraweeView imageView0 = holder.getView(R.id.sdv_image0);
        SimpleDraweeView imageView1 = holder.getView(R.id.sdv_image1);
        SimpleDraweeView imageView2 = holder.getView(R.id.sdv_image2);
        // All three thumbnails first become INVISIBLE, keeping their slots, so a recycled row
        // never shows an earlier item's pictures. E.g. two urls fill slots 0 and 1 and leave slot
        // 2 blank, and urls beyond the third are not shown.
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
                // The file action is used when a layout mode is set or the item is a file (type
                // 1), and only if the action is non-empty. Otherwise AppGlobals opens the item.
                if ((layoutMode > 0 || item.getType() == 1) && !TextUtils.isEmpty(item.getFileAction())) {
                    CommonRedirectActivity.redirect(context, item.getFileAction());
                } else {
                    AppGlobals.openItem(context, item);
                }
                onItemClicked();
            }
        });

    }

    @Override
    public void updateFooter() {
        // footerView and noMoreData come from the base adapter. The text switches between the
        // no-more-data and pull-to-refresh strings.
        if( footerView != null) {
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

    public void setConfig(ConfigVo config) {
        this.config = config;
    }

    public void setImagePosition(String position) {
        this.imagePosition = position;
    }

    public void setShowDesc(boolean show) {
        this.showDesc = show;
    }

    /**
     * Any call, even with 0, turns titleMode on, and no method in this class turns it off, so
     * every row bound afterwards is title-only.
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
        titleMode = true;
    }
}
