/*
 * Holds the three views of one row in the my-apps news list: an image shown through Fresco's
 * SimpleDraweeView, a function name label and a right-side font icon, each filled in by the
 * matching ViewBinding class.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.widget.fonticon.FontIcon;

class PortalMyAppsNewsAdapter$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdvIcon;
    @BindView(R.id.tv_function_name)
    TextView tvFunctionName;
    @BindView(R.id.icon_right)
    FontIcon iconRight;

    protected PortalMyAppsNewsAdapter$ViewHolder() {
        super(null);
    }
}
