/*
 * Small popup window that shows a mini app's performance title and content, relying on
 * BasePopWindow for the layout, sizing and theme.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.widget.BasePopWindow;

public class PerformancePopup extends BasePopWindow {

    /**
     * Field initializers run after the BasePopWindow constructor returns and before this
     * constructor's body, so view is already inflated here and both fields are set before bindData
     * is first called.
     */
    TextView titleView = view.findViewById(R.id.tv_title);
    TextView contentView = view.findViewById(R.id.tv_content);

    public PerformancePopup(Context context, MiniAppInfo dataBean, boolean onlyNightTheme) {
        super(context, R.layout.miniapp_layout_performance_item_pop,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, onlyNightTheme);
        popupWindow.setAnimationStyle(R.style.miniapp_PopupAnimationAlpha);
        bindData(dataBean);
    }

    public void refresh(MiniAppInfo dataBean) {
        bindData(dataBean);
    }

    public void bindData(MiniAppInfo dataBean) {
        titleView.setText(dataBean.performanceTitle);
        contentView.setText(dataBean.performanceContent);
    }

}
