/*
 * Shows an entry with up to three images in a row below the shared text fields. After the base
 * bind, the item's image list decides how many slots are filled, left to right. Unused slots are
 * hidden, and entries beyond the third are not shown.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder.video;

import android.content.Context;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;

import java.util.List;

/**
 * 描述 三图样式展示
 *
 */
public class MultiImageViewHolder extends BaseItemViewHolder {


    private SimpleDraweeView imageLeft;
    private SimpleDraweeView imageMiddle;
    private SimpleDraweeView imageRight;


    public MultiImageViewHolder(Context context, View itemView) {
        super(context, itemView);
        imageLeft = itemView.findViewById(R.id.sdv_image0);
        imageMiddle = itemView.findViewById(R.id.sdv_image1);
        imageRight = itemView.findViewById(R.id.sdv_image2);
    }

    @Override
    public void bind(int position, ItemDTOVo item, AppPortalElementVo element) {
        super.bind(position, item, element);
        List<String> imgUris = item.getMultiImgs();

        // A null or empty list hides all three slots with GONE, which removes them from the
        // layout.
        if (CollectionUtils.isEmpty(imgUris)) {
            imageLeft.setVisibility(View.GONE);
            imageMiddle.setVisibility(View.GONE);
            imageRight.setVisibility(View.GONE);
        } else if (imgUris.size() == 1) {
            imageLeft.setVisibility(View.VISIBLE);
            // Unused slots are INVISIBLE rather than GONE, so they keep their space and the loaded
            // images stay in their slots.
            imageMiddle.setVisibility(View.INVISIBLE);
            imageRight.setVisibility(View.INVISIBLE);
            loadImage(imageLeft, imgUris.get(0));

        } else if (imgUris.size() == 2) {
            imageLeft.setVisibility(View.VISIBLE);
            imageMiddle.setVisibility(View.VISIBLE);
            imageRight.setVisibility(View.INVISIBLE);
            loadImage(imageLeft, imgUris.get(0));
            loadImage(imageMiddle, imgUris.get(1));
        } else if (imgUris.size() >= 3) {
            imageLeft.setVisibility(View.VISIBLE);
            imageMiddle.setVisibility(View.VISIBLE);
            imageRight.setVisibility(View.VISIBLE);
            loadImage(imageLeft, imgUris.get(0));
            loadImage(imageMiddle, imgUris.get(1));
            loadImage(imageRight, imgUris.get(2));
        }

    }
}
