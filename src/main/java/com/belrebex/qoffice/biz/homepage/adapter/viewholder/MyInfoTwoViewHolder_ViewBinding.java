/*
 * Fills the view fields of a MyInfoTwoViewHolder by id from a root view and clears them again in
 * unbind. Each lookup uses ButterKnife's Utils.findRequired helpers, which fail with an exception
 * when a required id is missing or has the wrong type. unbind clears target before the fields, so
 * a second call throws IllegalStateException.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class MyInfoTwoViewHolder_ViewBinding implements Unbinder {
    private MyInfoTwoViewHolder target;

    public MyInfoTwoViewHolder_ViewBinding(MyInfoTwoViewHolder target, View source) {
        this.target = target;

        target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.mTxtDepartment = Utils.findRequiredViewAsType(source, R.id.txt_department, "field 'mTxtDepartment'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'layout'", LinearLayout.class);
        // cardLayout is declared as a plain View, so no type check or cast is needed.
        target.cardLayout = Utils.findRequiredView(source, R.id.card_view, "field 'cardLayout'");
        target.mLinTop = Utils.findRequiredViewAsType(source, R.id.lin_top, "field 'mLinTop'", LinearLayout.class);
        target.sdvBg = Utils.findRequiredViewAsType(source, R.id.sdv_bg, "field 'sdvBg'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        MyInfoTwoViewHolder target = this.target;
        // Guards against a second unbind, because target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAivHeader = null;
        target.tvName = null;
        target.tvNumber = null;
        target.mTxtDepartment = null;
        target.viewPager = null;
        target.layout = null;
        target.cardLayout = null;
        target.mLinTop = null;
        target.sdvBg = null;
    }
}
