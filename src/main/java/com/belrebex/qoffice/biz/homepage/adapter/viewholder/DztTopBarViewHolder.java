/*
 * Lays out and fills the top bar of a homepage section from the element's configuration.
 * applyContentState moves the search bar below the title and status bars, shows the voice button
 * only when a voice service is registered, and uses either a configured background image or a
 * theme-coloured gradient. For content types 1 to 3 it then shows one of three blocks: the count
 * strip, an image banner or the inherited function grid. When counts are needed,
 * HomepageCountLoader fetches four numbers and writes each into its TextView. onViewClicked sends
 * taps on the search bar, the voice button and the count blocks to search screens or to apps
 * opened through AppGlobals.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigman.wmzx.customcardview.library.CardView;
import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.widget.rollviewpager.RollPagerView;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.homepage.loader.HomepageCountLoader;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.widget.RoundedOutlineProvider;
import com.belrebex.qoffice.biz.main.adapter.BannerLoopPagerAdapter;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.search.VoiceSearchActivity;
import com.belrebex.router.service.FileDownloader;

import app.core.common.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the inherited element, context and rvFunction from FunctionViewHolder. The annotated view
 * fields must be bound before applyContentState runs.
 */
public class DztTopBarViewHolder extends FunctionViewHolder {
    @BindView(R.id.root_layout)
    View rootLayout;
    @BindView(R.id.tv_num_vision)
    TextView tvNumVision;
    @BindView(R.id.tv_num_redlight)
    TextView tvNumRedlight;
    @BindView(R.id.tv_num_warn)
    TextView tvNumWarn;
    @BindView(R.id.tv_num_deal)
    TextView tvNumDeal;
    @BindView(R.id.search_bar)
    LinearLayout searchBar;
    @BindView(R.id.banner_view)
    RollPagerView bannerView;
    @BindView(R.id.ioc_data_layout)
    LinearLayout iocDataLayout;
    @BindView(R.id.sdv_bg)
    SimpleDraweeView sdvBg;
    @BindView(R.id.fi_voice)
    View fiVoice;
    @BindView(R.id.dzt_top_bar_card)
    CardView mCardView;

    /**
     * One loader per holder, reused on every call. Each call that needs counts starts four new
     * requests.
     */
    private HomepageCountLoader countLoader = new HomepageCountLoader();

    public DztTopBarViewHolder(Activity activity, View contentView) {
        super(activity, contentView);
    }

    @Override
    public void applyContentState(boolean isInAnimator) {
        // Top offset in pixels: the title height plus the status bar height. For example, 132 + 72
        // = 204 px, and when the element has a menu dp2px(25) is added, which is 75 px at density
        // 3, giving 279 px.
        int statusBarH = (int) (context.getResources().getDimension(R.dimen.title_height)
                + StatusBarUtils.getStatusBarHeight(context));
        if (element.isHasMenu()) {
            statusBarH += DisplayUtils.dp2px(25);
        }
        // The cast requires the search bar's parent to be a LinearLayout. The margin is written
        // into the existing params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) searchBar.getLayoutParams();
        params.topMargin = statusBarH;

        // The voice button shows only when the voice service (FileDownloader) is registered under the key
        // "xunfei".
        FileDownloader voiceInputService = Router.getService(FileDownloader.class, "xunfei");
        if (voiceInputService != null) {
            fiVoice.setVisibility(View.VISIBLE);
        } else {
            fiVoice.setVisibility(View.GONE);
        }

        // Set for content type 1, for any other type outside 1 to 3, and when there is no config.
        // Only then do the four count requests at the end run.
        boolean needLoad = false;
        if (null != element.getConfigVo() && null != element.getConfigVo().getBgImg()
                && CollectionUtils.isNotEmpty(element.getConfigVo().getBgImg().getFileList())) {
            // Only the first file in the background list is shown.
            DisplayUtils.loadImage(sdvBg, element.getConfigVo().getBgImg().getFileList().get(0));
        } else {
            // Fallback gradient from the theme colour at the top to c_white_90 at the bottom.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { AppGlobals.getThemeColor(context),context.getResources().getColor(R.color.c_white_90) });
            sdvBg.setBackground(gradientDrawable);
        }

        if (element.getConfigVo() != null) {
            if (!element.getConfigVo().isHideSearch()) {
                searchBar.setVisibility(View.VISIBLE);
            }else{
                // With the search bar gone, the card below takes the same top offset, so it still
                // clears the title and status bars.
                searchBar.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mCardView.getLayoutParams();
                layoutParams.topMargin = statusBarH;
            }
            //内容配置: 1 政情bar，2 卡片banner, 3 宫格
            int type = element.getConfigVo().getContentType();
            if (type == 1) {
                iocDataLayout.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.GONE);
                rvFunction.setVisibility(View.GONE);
                needLoad = true;
            } else if (type == 2) {
                iocDataLayout.setVisibility(View.GONE);
                rvFunction.setVisibility(View.GONE);
                bannerView.setVisibility(View.VISIBLE);

                BannerLoopPagerAdapter mlAdapter;
                // Banner items are built only when banner config exists, even if the data source
                // itself has items.
                if (element.getConfigVo() != null && element.getConfigVo().getBanner() != null) {
                    List<Customize> bannerList = new ArrayList<>();
                    List<ItemDTOVo> itemDTOVoList;
                    //有数据源优先取数据源数据
                    if (element.getContentVo() != null) {
                        itemDTOVoList = element.getContentVo().getItems();
                        // Data-source items are used only when getDataSource() is above zero.
                        // Items with an empty URL are skipped because that URL becomes the banner
                        // image.
                        if (element.getDataSource() > 0 && CollectionUtils.isNotEmpty(itemDTOVoList)) {
                            for (ItemDTOVo itemDTOVo : itemDTOVoList) {
                                if (TextUtils.isEmpty(itemDTOVo.getUrl())) {
                                    continue;
                                }
                                Customize item = new Customize();
                                item.setName(itemDTOVo.getName());
                                item.setImgUrl(itemDTOVo.getUrl());
                                item.setAction(itemDTOVo.getAction());
                                bannerList.add(item);
                            }
                        }
                    }

                    //没数据就用用户配置的
                    if (CollectionUtils.isEmpty(bannerList) && CollectionUtils.isNotEmpty(element.getConfigVo().getBanner().getDsItems())) {
                        for (ConfigVo.DsItem dsItem : element.getConfigVo().getBanner().getDsItems()) {
                            if (TextUtils.isEmpty(dsItem.getCover())) {
                                continue;
                            }
                            Customize item = new Customize();
                            item.setImgUrl(dsItem.getCover());
                            item.setAction(dsItem.getUrl());
                            item.setName(dsItem.getTitle());
                            bannerList.add(item);
                        }
                    }

                    // If both sources give nothing, no adapter is attached and the banner stays
                    // visible with whatever it already had.
                    if (CollectionUtils.isNotEmpty(bannerList)) {
                        mlAdapter = new BannerLoopPagerAdapter(bannerView, context);
                        bannerView.setAdapter(mlAdapter);
                        bannerView.setHintViewVisibility(View.GONE);
                        // Rounded corners come from outline clipping, which needs API 21 or
                        // higher. Older devices keep square corners.
                        if (DisplayUtils.isLollipopOrAbove()) {
                            bannerView.setClipToOutline(true);
                            bannerView.setOutlineProvider(new RoundedOutlineProvider(DisplayUtils.dip2px(context, 6f)));
                        }
                        // The configured speed is in seconds and is turned into milliseconds, so 3
                        // gives 3000. A single banner gets 0 instead of the configured interval.
                        if (bannerList.size() > 1) {
                            bannerView.setPlayDelay(element.getConfigVo().getBanner().getAutoplaySpeed() * 1000);
                        } else {
                            bannerView.setPlayDelay(0);
                        }
                        // Data is handed over after the adapter is attached to the banner view.
                        mlAdapter.setData(bannerList);
                    }
                }
            } else if (type == 3) {
                iocDataLayout.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                rvFunction.setVisibility(View.VISIBLE);
                // Only this branch calls the superclass method, which fills the function grid.
                super.applyContentState(isInAnimator);
            } else {
                needLoad = true;
            }
        } else {
            needLoad = true;
        }

        if (needLoad) {
            // Each result goes into its own TextView as a string. The redlight callback gets an
            // object and reads getRedlight() from it, while the other three get the number
            // directly.
            countLoader.loadRedlightCount(context, (dto) -> tvNumRedlight.setText(dto.getRedlight() + ""));
            countLoader.loadWarnCount(context, (warnNum) -> tvNumWarn.setText(warnNum + ""));
            countLoader.loadVisionCount(context, ((visionNum) -> tvNumVision.setText(visionNum + "")));
            countLoader.loadDealCount(context, ((ddlNum) -> tvNumDeal.setText(ddlNum + "")));
        }
    }

    /**
     * These six ids are wired to this method in DztTopBarViewHolder_ViewBinding through a
     * debouncing listener.
     */
    @OnClick({ R.id.search_bar,
            R.id.fi_voice, R.id.vision_layout, R.id.redlight_layout, R.id.warn_layout, R.id.deal_layout })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_bar:
                SearchActivity.startSearch(context);
                break;
            case R.id.fi_voice:
                VoiceSearchActivity.startVoiceSearch(context);
                break;
            case R.id.vision_layout:
                // Supervision opens a web app at a fixed route with tab=2. The other three open
                // apps by fixed id and repeat the same id in the parameter string.
                AppGlobals.openWebApp(context, 72385353, "", "index.html#/supervision/my-supervision?tab=2", false);
                break;
            case R.id.redlight_layout:
                AppGlobals.openApp(context, 70640883L, "appId=70640883&color=undefined");
                break;
            case R.id.warn_layout:
                AppGlobals.openApp(context, 38842751L, "appId=38842751&color=undefined");
                break;
            case R.id.deal_layout:
                AppGlobals.openApp(context, 10008L, "appId=10008&color=undefined");
                break;
        }
    }

    /**
     * Intentionally empty: this bar does not collapse.
     */
    @Override
    protected void collapse() {

    }

}
