/*
 * Binds a video news item by picking one of three image slots from the element's layout config: a
 * bottom picture shown through videoWrapper, or a left or right thumbnail, each with its own play
 * icon. bind first lets the base holder fill the shared parts, then shows one slot, hides the rest
 * and loads the item URL into the shown picture. With no image config every slot is hidden and no
 * image is loaded.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

/**
 * 根据配图位置（底部、左侧、右侧）切换视频新闻的图片显示
 */
public class VideoNewsViewHolder extends BaseItemViewHolder {

    /**
     * Looked up once in the constructor. The bottom slot is shown or hidden through videoWrapper
     * rather than through videoPicView itself, while each side picture is paired with its own play
     * icon.
     */
    private SimpleDraweeView videoPicView;
    private FrameLayout videoWrapper;
    private SimpleDraweeView leftNewsPic;
    private SimpleDraweeView rightNewsPic;
    private ImageView leftPlayIcon;
    private ImageView rightPlayIcon;

    public VideoNewsViewHolder(Context context, View itemView) {
        super(context, itemView);
        this.videoPicView = itemView.findViewById(R.id.iv_video_pic);
        this.leftNewsPic = itemView.findViewById(R.id.iv_news_pic_left);
        this.rightNewsPic = itemView.findViewById(R.id.iv_news_pic_right);
        this.videoWrapper = itemView.findViewById(R.id.video_wrapper);
        this.leftPlayIcon = itemView.findViewById(R.id.left_image_play_icon);
        this.rightPlayIcon = itemView.findViewById(R.id.right_image_play_icon);
    }

    /**
     * The checks run bottom, then left, then right, so an element that reports several image
     * configs gets the bottom layout. Every branch sets all five visibilities because the same
     * holder may have been bound before with a different layout, and any view left untouched would
     * keep that earlier state.
     */
    @Override
    public void bind(int position, ItemDTOVo itemVo, AppPortalElementVo elementVo) {
        super.bind(position, itemVo, elementVo);
        if(elementVo.hasBottomImageConfig()) {
            videoWrapper.setVisibility(View.VISIBLE);
            leftNewsPic.setVisibility(View.GONE);
            rightNewsPic.setVisibility(View.GONE);
            leftPlayIcon.setVisibility(View.GONE);
            rightPlayIcon.setVisibility(View.GONE);
            // Only the visible slot gets an image request; the hidden pictures keep whatever they
            // last loaded.
            loadImage(videoPicView, itemVo.getUrl());
        } else if(elementVo.hasLeftImageConfig()) {
            videoWrapper.setVisibility(View.GONE);
            leftNewsPic.setVisibility(View.VISIBLE);
            rightNewsPic.setVisibility(View.GONE);
            leftPlayIcon.setVisibility(View.VISIBLE);
            rightPlayIcon.setVisibility(View.GONE);
            loadImage(leftNewsPic, itemVo.getUrl());
        } else if(elementVo.hasRightImageConfig()) {
            videoWrapper.setVisibility(View.GONE);
            leftNewsPic.setVisibility(View.GONE);
            rightNewsPic.setVisibility(View.VISIBLE);
            leftPlayIcon.setVisibility(View.GONE);
            rightPlayIcon.setVisibility(View.VISIBLE);
            loadImage(rightNewsPic, itemVo.getUrl());
        } else {
            // 无配图
            videoWrapper.setVisibility(View.GONE);
            leftNewsPic.setVisibility(View.GONE);
            rightNewsPic.setVisibility(View.GONE);
            leftPlayIcon.setVisibility(View.GONE);
            rightPlayIcon.setVisibility(View.GONE);
        }
    }

}
