/*
 * Shows the signed-in user's avatar, name and department over an optional configured background.
 * Below that sits a pager of configured function shortcuts, four per page, with a dot indicator.
 * applyContentState refreshes the user info, sets the background, builds the pages through
 * fillFunctionPages, and attaches a page listener that moves the indicator. refreshUserInfo
 * switches between a logged-in state and a logged-out state. The logged-in state loads the avatar,
 * opens the profile on tap and reads the department. The logged-out state shows placeholders, and
 * tapping the name opens login, which runs the refresh again. The two onEventMainThread handlers
 * redraw the avatar and name.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.homepage.adapter.ViewListPagerAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.MySelfDetailActivity;
import com.belrebex.qoffice.common.avatar.loader.AvatarLoader;

import app.core.common.component.AppComponent;
import app.core.common.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 教育个人信息
 */
public class EducationMyInfoViewHolder extends BaseViewHolder {

    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.txt_department)
    TextView mTxtDepartment;
    @BindView(R.id.txt_num)
    TextView mTxtNum;
    @BindView(R.id.view_page)
    ViewPager viewPager;
    @BindView(R.id.content_layout)
    LinearLayout layout;
    @BindView(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    @BindView(R.id.card_rela)
    RelativeLayout mCardRela;
    /**
     * Created only when there are at least two pages. It stays null otherwise, which is why
     * onPageSelected checks it.
     */
    private ShapeHintView mShapeHintView;

    /**
     * The host activity. It is used for inflating views, opening functions, and starting the login
     * and profile screens.
     */
    protected Activity activity;
    /**
     * True until the first avatar-load callback. It is passed to AvatarLoader so the first load
     * can be told apart from later ones.
     */
    private boolean first = true;

    public EducationMyInfoViewHolder(Activity activity, View view) {
        super(view);
        this.activity = activity;
        // Binding in the constructor fills every @BindView field before any other method uses
        // them.
        ButterKnife.bind(this, view);
    }

    /**
     * 生成带数据的视图
     */
    private View createFunctionItem(final FunctionDetail detail, ViewGroup group) {
        // Inflated with the row as parent for its layout params but not attached to it. The caller
        // adds the view. A tap opens the function through AppGlobals.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_education_my_info_less, group, false);
        TextView t = v.findViewById(R.id.tv_function_name);
        t.setText(detail.getAppName());
        SimpleDraweeView sdv = v.findViewById(R.id.sdv_icon);
        DisplayUtils.loadImage(sdv, detail.getIconUrl());
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppGlobals.openFunction(activity, detail);
            }
        });
        return v;
    }

    private void addPageHint(int pageCount) {
        // A single page needs no indicator.
        if (pageCount < 2) {
            return;
        }

        mShapeHintView = new ShapeHintView(activity) {
            @Override
            public Drawable getFocusDrawable() {
                return getResources().getDrawable(R.drawable.hint_app_focus);
            }

            @Override
            public Drawable getNormalDrawable() {
                return getResources().getDrawable(R.drawable.hint_app_normal);
            }
        };

        mShapeHintView.setPadding(0, 0, 0, DisplayUtils.dp2px(8));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mShapeHintView.setLayoutParams(params);
        mShapeHintView.initView(pageCount, 1);
        layout.addView(mShapeHintView);
        // Syncs the indicator to the current page, which is 0 right after fillFunctionPages.
        mShapeHintView.setCurrent(viewPager.getCurrentItem());
    }

    @Override
    public void applyContentState(boolean isInAnimator) {
        refreshUserInfo();

        ConfigVo configVo = element.getConfigVo();
        // Only the first background file is used. An empty URL leaves the previous image in place.
        if (configVo != null && configVo.getInfoBgImage() != null &&
                CollectionUtils.isNotEmpty(configVo.getInfoBgImage().getFileList())) {
            String infoBgImgUrl = configVo.getInfoBgImage().getFileList().get(0);
            if (!TextUtils.isEmpty(infoBgImgUrl)) {
                sdvBg.setImageURI(infoBgImgUrl);
            }
        }

        // The whole shortcut card is hidden when no apps are configured.
        if (configVo != null && CollectionUtils.isNotEmpty(configVo.getApps())) {
            fillFunctionPages(configVo.getApps());
            mCardRela.setVisibility(View.VISIBLE);
            mCardRela.requestLayout();
        } else {
            mCardRela.setVisibility(View.GONE);
        }

        // Cleared first, so repeated applyContentState calls do not stack page listeners.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mShapeHintView != null) {
                    mShapeHintView.setCurrent(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //修改资料后的通知
    public void onEventMainThread(EventHeadChange eventHeadChange) {
        mAivHeader.setRadius(0);
        mAivHeader.showAvatar(AccountManager.getInstance().getNickname(), AccountManager.getInstance().getUid());
    }

    //*****************功能开始*******************//
    public void fillFunctionPages(List<FunctionDetail> apps) {
        // Each entry is one pager page, which is a single row of up to four items.
        List<View> itemList = new ArrayList<View>();
        LinearLayout row;
        // This container also holds the page indicator, so clearing it removes the old indicator
        // before a new one is added.
        layout.removeAllViews();

        if (!CollectionUtils.isEmpty(apps)) {
            // Four apps per page, rounded up. For example, 9 apps gives ceil(2.25) = 3 pages, and
            // 4 apps gives 1 page.
            int page = (int) Math.ceil(apps.size() / 4f);
            // Weight-1 params shared by every filler Space, so empty slots take the same share of
            // width as an item.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            if (page <= 1) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }

            // i steps by 4, one row per page. Slots past the end are filled with Space. With 9
            // apps, the third page holds app 8 and three spaces.
            for (int i = 0; i < apps.size(); i += 4) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                row.addView(createFunctionItem(apps.get(i), row));
                if (i + 1 < apps.size()) {
                    row.addView(createFunctionItem(apps.get(i + 1), row));
                } else {
                    Space space = new Space(activity);
                    space.setLayoutParams(params);
                    row.addView(space);
                }

                if (i + 2 < apps.size()) {
                    row.addView(createFunctionItem(apps.get(i + 2), row));
                } else {
                    Space space = new Space(activity);
                    space.setLayoutParams(params);
                    row.addView(space);
                }

                if (i + 3 < apps.size()) {
                    row.addView(createFunctionItem(apps.get(i + 3), row));
                } else {
                    Space space = new Space(activity);
                    space.setLayoutParams(params);
                    row.addView(space);
                }
                itemList.add(row);
            }
            // A new adapter on every call replaces the previous pages and starts at the first one.
            viewPager.setAdapter(new ViewListPagerAdapter(itemList));
            viewPager.setCurrentItem(0);
            addPageHint(page);
        } else {
            viewPager.setVisibility(View.GONE);
        }
    }
    //*****************功能结束*******************//

    //*****************用户信息开始*******************//
    @SuppressLint("CheckResult")
    protected void refreshUserInfo() {
        if (AccountManager.getInstance().isLoggedIn()) {
            //登录状态
            String uid = AccountManager.getInstance().getUid();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            String name = AccountManager.getInstance().getNickname();
            // Runs on each avatar load. Only a successful load calls AvatarLoader, but first is
            // cleared after any callback.
            mAivHeader.setOnImgLoadListener(b -> {
                if (b) {
                    AvatarLoader.handleAvatarLoaded(activity, mAivHeader, first, orgId, name, Long.valueOf(uid));
                }
                first = false;
            });
            mAivHeader.setRadius(0);
            mAivHeader.loadAvatar(orgId, name, uid, false);

            // throttleFirst passes only the first tap in each 500 ms window, and that tap opens
            // the user's own detail screen.
            com.jakewharton.rxbinding2.view.RxView.clicks(mAivHeader).throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> MySelfDetailActivity.start(activity));
            tvName.setText(AccountManager.getInstance().getNickname());
            // Removes the login click left over from the logged-out state.
            tvName.setOnClickListener(null);
            // The uid must parse as a long, or Long.valueOf throws NumberFormatException. The
            // returned user is read without a null check.
            UserVo userVo = AppComponent.getInstance().getContactManager().getUser(orgId, Long.valueOf(uid));
            mTxtDepartment.setText(userVo.getDepartName());
        } else {
            //未登录状态
            tvName.setText("未登录");
            tvName.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Once login completes, the callback redraws this block in its logged-in
                    // state.
                    LoginActivity.startWithCallback(activity, () -> refreshUserInfo());
                }
            });
            mAivHeader.setImageResource(R.drawable.default_avatar);
            // Also drops the profile click that RxView attached as the avatar's click listener.
            mAivHeader.setOnClickListener(null);
            mTxtDepartment.setText("所属部门");
        }
    }

    //组织信息加载完毕
    public void onEventMainThread(EventOrgLoaded event) {
        mAivHeader.setRadius(0);
        mAivHeader.showAvatar(AccountManager.getInstance().getNickname(), AccountManager.getInstance().getUid());
        tvName.setText(AccountManager.getInstance().getNickname());
    }
    //*****************用户信息结束*******************//

}
