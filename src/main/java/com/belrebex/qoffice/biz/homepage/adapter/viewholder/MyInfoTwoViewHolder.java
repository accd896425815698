/*
 * Renders a homepage card with the signed-in user's avatar, name, account and organization, an
 * optional background image from the element's config, and a paged strip of function shortcuts.
 * applyContentState drives the card: it refreshes the user info and header colors, reads the
 * background URL and app list from ConfigVo, and hands the apps to bindApps. bindApps splits the
 * apps into rows of four, one row per ViewPager page, and then calls addPageIndicator. A
 * page-change listener keeps the dot indicator on the selected page. The two onEventMainThread
 * handlers redraw the avatar, and for organization events the name, from AccountManager.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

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
import com.belrebex.qoffice.biz.homepage.adapter.ViewListPagerAdapter;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.avatar.loader.AvatarLoader;

import app.core.common.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class MyInfoTwoViewHolder extends BaseViewHolder {

    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.txt_department)
    TextView mTxtDepartment;
    @BindView(R.id.view_page)
    ViewPager viewPager;
    @BindView(R.id.content_layout)
    LinearLayout layout;
    @BindView(R.id.card_view)
    View cardLayout;
    @BindView(R.id.lin_top)
    LinearLayout mLinTop;
    @BindView(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    /**
     * Stays null until a bind produces at least two pages, so the page listener checks it before
     * use.
     */
    private ShapeHintView hintView;
    protected Activity activity;

    /**
     * True until the first avatar load callback runs; AvatarLoader receives it to tell the first
     * load from later ones, and it is cleared whether or not that load succeeded.
     */
    private boolean firstLoad = true;

    public MyInfoTwoViewHolder(Activity activity, View view) {
        super(view);
        this.activity = activity;
        ButterKnife.bind(this, view);
    }


    /**
     * Inflating with the container but attachToRoot false gives the cell layout params for a
     * LinearLayout parent without adding it, so the caller adds it in slot order. The debouncing
     * listener drops rapid repeat taps before opening the function through AppGlobals.
     */
    private View createFunctionView(final FunctionDetail detail, ViewGroup container) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_my_info_less, container, false);
        TextView tvFunctionName = view.findViewById(R.id.tv_function_name);
        tvFunctionName.setText(detail.getAppName());
        SimpleDraweeView sdvIcon = view.findViewById(R.id.sdv_icon);

        DisplayUtils.setImageUrl(sdvIcon, detail.getIconUrl());
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                AppGlobals.openFunction(activity, detail);
            }
        });
        return view;
    }

    private void addPageIndicator(int count) {
        // A single page needs no dots, so hintView is not created for one page.
        if (count < 2) {
            return;
        }

        // The anonymous subclass supplies the selected and unselected dot drawables from
        // resources.
        hintView = new ShapeHintView(activity) {
            @Override
            public Drawable makeFocusDrawable() {
                return getResources().getDrawable(R.drawable.hint_app_focus);
            }

            @Override
            public Drawable makeNormalDrawable() {
                return getResources().getDrawable(R.drawable.hint_app_normal);
            }
        };

        hintView.setPadding(0, 0, 0, DisplayUtils.dp2px(8));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        hintView.setLayoutParams(layoutParams);
        hintView.initView(count, 1);

        layout.addView(hintView);
        // Starts the dots on the pager's current item, which bindApps has just set to 0.
        hintView.setCurrent(viewPager.getCurrentItem());
    }

    /**
     * User info is bound first, then the header text is forced white. Only the first background
     * URL is used; when it is missing or empty, the previous image stays. The shortcut card is
     * shown only for a non-empty app list.
     */
    @Override
    public void applyContentState(boolean more) {
        bindUserInfo();
        applyHeaderTextColor();

        final ConfigVo config = element.getConfigVo();

        if (config != null && config.getInfoBgImage() != null && CollectionUtils.isNotEmpty(config.getInfoBgImage().getFileList())) {
            String url = config.getInfoBgImage().getFileList().get(0);
            if (!TextUtils.isEmpty(url)) {
                sdvBg.setImageURI(url);
            }
        }

        if (config != null && CollectionUtils.isNotEmpty(config.getApps())) {
            bindApps(config.getApps());
            cardLayout.setVisibility(View.VISIBLE);
            cardLayout.requestLayout();
        } else {
            cardLayout.setVisibility(View.GONE);
        }

        // The holder can be bound many times, so old listeners are cleared first; otherwise each
        // bind would add another listener that fires on every swipe.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets the corner radius to 0 and redraws the avatar from the current nickname and uid.
     */
    public void onEventMainThread(EventHeadChange event) {
        mAivHeader.setRadius(0);
        mAivHeader.setAvatar(AccountManager.getInstance().getNickname(), AccountManager.getInstance().getUid());
    }

    /**
     * Builds one page per four apps. For example, 9 apps give ceil(9 / 4.0) = 3 pages starting at
     * indices 0, 4 and 8, and the last page holds one cell and three Spaces. For an empty list the
     * pager is hidden and its adapter is left unchanged.
     */
    public void bindApps(List<FunctionDetail> datas) {
        List<View> pages = new ArrayList<>();
        layout.removeAllViews();
        if (!CollectionUtils.isEmpty(datas)) {
            final int totalPages = (int) Math.ceil(datas.size() / 4.0f);
            // Weight 1 gives each Space an equal share of the row, so a short last page keeps its
            // cells at the same width as on full pages; one params object is shared by every
            // Space.
            LinearLayout.LayoutParams spaceViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            if (totalPages <= 1) {
                // content_layout is emptied above and holds the page dots, so it is shown only
                // when there is more than one page.
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
            // Four functions per page; missing slots are filled with spaces
            for (int i = 0; i < datas.size(); i = i + 4) {
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FunctionDetail detail = datas.get(i);
                linearLayout.addView(createFunctionView(detail, linearLayout));
                if (i + 1 < datas.size()) {
                    linearLayout.addView(createFunctionView(datas.get(i + 1), linearLayout));
                } else {
                    Space space = new Space(activity);
                    space.setLayoutParams(spaceViewParam);
                    linearLayout.addView(space);
                }

                if (i + 2 < datas.size()) {
                    linearLayout.addView(createFunctionView(datas.get(i + 2), linearLayout));
                } else {
                    Space space = new Space(activity);
                    space.setLayoutParams(spaceViewParam);
                    linearLayout.addView(space);
                }

                if (i + 3 < datas.size()) {
                    linearLayout.addView(createFunctionView(datas.get(i + 3), linearLayout));
                } else {
                    Space space = new Space(activity);
                    space.setLayoutParams(spaceViewParam);
                    linearLayout.addView(space);
                }
                pages.add(linearLayout);
            }

            // A new adapter is built on every call, which replaces all pages from the previous
            // bind.
            viewPager.setAdapter(new ViewListPagerAdapter(pages));
            viewPager.setCurrentItem(0);
            addPageIndicator(totalPages);
        } else {
            viewPager.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the name, account and department text to white and gives the account line its
     * background, whatever the login state.
     */
    public void applyHeaderTextColor() {
        tvName.setTextColor(activity.getResources().getColor(R.color.white));
        tvNumber.setTextColor(activity.getResources().getColor(R.color.white));
        tvNumber.setBackground(activity.getResources().getDrawable(R.drawable.my_info_head_line));
        mTxtDepartment.setTextColor(activity.getResources().getColor(R.color.white));
    }

    /**
     * When logged in, the uid, org id and nickname are read once, and the load listener uses those
     * captured values. uid must parse as a long, because Long.valueOf throws otherwise. When
     * logged out, placeholder text and the default avatar are shown, and the account line is
     * hidden.
     */
    protected void bindUserInfo() {
        if (AccountManager.getInstance().isLoggedIn()) {
            String uid = AccountManager.getInstance().getUid();
            final long orgId = AccountManager.getInstance().getCurrentOrgId();
            final String name = AccountManager.getInstance().getNickname();
            mAivHeader.setOnImgLoadListener(success -> {
                if (success) {
                    AvatarLoader.onAvatarLoaded(activity, mAivHeader, firstLoad, orgId, name, Long.valueOf(uid));
                }
                firstLoad = false;
            });
            mAivHeader.setRadius(0);
            mAivHeader.loadAvatar(orgId, name, uid, false);
            tvName.setText(AccountManager.getInstance().getNickname());
            // Removes a login listener left from an earlier logged-out bind, so tapping the name
            // does nothing.
            tvName.setOnClickListener(null);
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText("账号：" + AccountManager.getInstance().getUsername());
            mTxtDepartment.setText(AccountManager.getInstance().getCurrentOrgName());
        } else {
            tvName.setText("未登录");
            tvName.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The login callback runs bindUserInfo again, so the header switches to the
                    // account's details after a successful login.
                    LoginActivity.startWithCallback(activity, () -> bindUserInfo());
                }
            });
            mAivHeader.setImageResource(R.drawable.default_avatar);
            tvNumber.setVisibility(View.GONE);
            tvNumber.setText("");
            mTxtDepartment.setText("所属部门");
        }
    }

    /**
     * Same avatar refresh as for header changes, plus the name; the account and department text
     * are left as they are.
     */
    public void onEventMainThread(EventOrgLoaded event) {
        mAivHeader.setRadius(0);
        mAivHeader.setAvatar(AccountManager.getInstance().getNickname(), AccountManager.getInstance().getUid());

        tvName.setText(AccountManager.getInstance().getNickname());

    }
}
