/*
 * Fills the avatar and name fields of a MyInfoViewHolder by id from a root view and nulls them in
 * unbind. Missing or mistyped views make the lookups throw, and a second unbind throws
 * IllegalStateException.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;

public class MyInfoViewHolder_ViewBinding implements Unbinder {
    private MyInfoViewHolder target;

    public MyInfoViewHolder_ViewBinding(MyInfoViewHolder target, View source) {
        this.target = target;

        target.mAivHeader = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'mAivHeader'", AvatarImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    public void unbind() {
        MyInfoViewHolder target = this.target;
        // target is cleared right after this check, so a repeated unbind ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAivHeader = null;
        target.tvName = null;
    }
}
