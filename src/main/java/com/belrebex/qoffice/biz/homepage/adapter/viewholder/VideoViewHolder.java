/*
 * Shows a video cover image in a 16:9 box. On tap it starts full-screen playback of the config's
 * video URL with the element's subtitle and sends a tracking event. If there is no config, the row
 * collapses.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.qoffice.biz.videoplayer.FullPlayActivity;

public class VideoViewHolder extends BaseViewHolder {

    private Context context;
    @BindView(R.id.video_pic)
    SimpleDraweeView videoPic;

    public VideoViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
        // Height is the screen width minus 30 dp, times 9/16. For example, 1080 px wide at 3x
        // density gives (1080 - 90) * 9 / 16 = 556 px, with integer division dropping the
        // fraction.
        videoPic.getLayoutParams().height = (DisplayUtils.getScreenWidth(this.context) - DisplayUtils.dp2px(30)) * 9 / 16;
        videoPic.requestLayout();
    }

    @Override
    public void applyContentState(boolean isSmoothShowContent) {
        if (element.getConfigVo() != null) {
            String coverUrl = element.getConfigVo().getCover();
            String videoUrl = element.getConfigVo().getUrl();
            videoPic.setImageURI(coverUrl);
            // videoUrl is captured on each bind, so a recycled row plays the video it currently
            // shows.
            videoPic.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    //打开视频播放界面
                    FullPlayActivity.start(context,videoUrl,element.getSubTitle());
                    sendTrackingDot("APP#ZJ#SP#portalId#portalName#elementId#elementName");
                }
            });
        }else {
            collapse();
        }
    }

}
