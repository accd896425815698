/*
 * Builds a card popup with a bottom animation that shows the bean's title and pages its action
 * items through a ViewPager with a dot indicator. The constructor splits the items into pages,
 * sizes the pager from the first page, and hands the pages to a PopActionPagerAdapter. A confirm
 * listener set later is forwarded to that adapter, while the confirm button itself only dismisses.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.MiniCardPopBean;
import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.widget.BasePopWindow;
import com.belrebex.minisinglesdk.widget.CircleIndicatorView;
import com.belrebex.minisinglesdk.widget.DensityUtils;

import java.util.List;

public class MiniCardPopup extends BasePopWindow {
    TextView titleView;
    TextView confirmButton;
    RelativeLayout aboutLayout;
    /**
     * Created in the constructor, so it is already non-null whenever setOnConfirmClickListener
     * runs on a constructed popup.
     */
    private PopActionPagerAdapter pagerAdapter;
    private OnConfirmClickListener clickListener;
    private ViewPager pager;
    private CircleIndicatorView indicator;

    public MiniCardPopup(Context context, MiniCardPopBean cardPopBean, boolean mainThread) {
        super(context, R.layout.miniapp_layout_mini_card_pop, mainThread);
        titleView = (TextView) view.findViewById(R.id.tv_name);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.rl_about);
        pager = (ViewPager) view.findViewById(R.id.vp_type);
        indicator = (CircleIndicatorView) view.findViewById(R.id.indicator);
        // Dots have a 2dp radius and 5dp spacing, converted to pixels; selected dots use gray5 and
        // the others white.
        indicator.setRadius(DensityUtils.dp2px(2));
        indicator.setSelectColor(ContextCompat.getColor(mActivity, R.color.miniapp_c_gray5));
        indicator.setSpace(DensityUtils.dp2px(5));
        indicator.setDotNormalColor(ContextCompat.getColor(mActivity, R.color.miniapp_c_white));
        popupWindow.setAnimationStyle(R.style.miniapp_PopupAnimationBottom);
        titleView.setText(cardPopBean.title);
        List<List<PopActionBean>> pages = paginate(cardPopBean);
        // The indicator appears only with two or more pages; a single page or an empty page list
        // hides it.
        if (pages.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        if (CollectionUtils.isCollectionNotEmpty(pages)) {
            pager.setVisibility(View.VISIBLE);
            // The height change runs through ThreadUtils.post rather than inline; pages.get(0) is
            // only reached inside this non-empty branch, so it never indexes an empty list.
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
                    // Example: a first page of 5 items gives a 250dp pager, and one of 4 or fewer
                    // items gives 120dp.
                    if (pages.get(0).size() > 4) {
                        layoutParams.height = DensityUtils.dp2px(250);
                    } else {
                        layoutParams.height = DensityUtils.dp2px(120);
                    }
                    pager.setLayoutParams(layoutParams);
                }
            });
        } else {
            pager.setVisibility(View.GONE);
        }
        // The adapter and indicator are wired even when the pager is hidden for an empty page
        // list.
        pagerAdapter = new PopActionPagerAdapter(mActivity, this, pages);
        pager.setAdapter(pagerAdapter);
        indicator.setUpWithViewPager(pager);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private List<List<PopActionBean>> paginate(MiniCardPopBean cardPopBean) {
        // Page size 8 is passed to CollectionUtils.partition; the list it returns decides
        // indicator visibility and pager height in the constructor.
        return CollectionUtils.partition(cardPopBean.items, 8);
    }

    public static MiniCardPopup create(Context context, MiniCardPopBean cardPopBean, boolean mainThread) {
        return new MiniCardPopup(context, cardPopBean, mainThread);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Keeps the listener and passes it on to the pager adapter; the confirm button in this class
     * does not call it.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener clickListener) {
        this.clickListener = clickListener;
        if (pagerAdapter != null) {
            pagerAdapter.setConfirmListener(clickListener);
        }
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(int i);
    }
}
