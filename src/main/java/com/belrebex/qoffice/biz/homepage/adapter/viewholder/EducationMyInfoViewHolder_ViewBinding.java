/*
 * Connects EducationMyInfoViewHolder's eight view fields to the views with matching ids, and nulls
 * them in unbind. Each lookup fails with a message naming the field if the id is missing or the
 * view has the wrong type. No click listeners are attached here. unbind may run only once: a
 * second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class EducationMyInfoViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. Null marks the bindings as cleared.
     */
    private EducationMyInfoViewHolder target;

    public EducationMyInfoViewHolder_ViewBinding(EducationMyInfoViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or not the requested class.
        target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.mTxtDepartment = Utils.findRequiredViewAsType(source, R.id.txt_department, "field 'mTxtDepartment'", TextView.class);
        target.mTxtNum = Utils.findRequiredViewAsType(source, R.id.txt_num, "field 'mTxtNum'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'layout'", LinearLayout.class);
        target.sdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'sdvBg'", SimpleDraweeView.class);
        target.mCardRela = Utils.findRequiredViewAsType(source, R.id.card_rela, "field 'mCardRela'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // A local copy, so the fields can be nulled after this.target is cleared.
        EducationMyInfoViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAivHeader = null;
        target.tvName = null;
        target.mTxtDepartment = null;
        target.mTxtNum = null;
        target.viewPager = null;
        target.layout = null;
        target.sdvBg = null;
        target.mCardRela = null;
    }
}
