/*
 * Shows a multi-card mini app inside flMiniApp, fetching its SmallAppInfo online and reusing a
 * cached copy when offline. applyContentState chooses between a cached load, a network fetch or
 * the empty view. beforeLoad turns the configured cards into a query string that onHomeReady
 * appends to homeUrl, so beforeLoad has to run before onHomeReady for the card parameters to reach
 * the page. The fixed appId set in the constructor also names the cache entry.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.MiniAppLauncher;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.qoffice.biz.homepage.adapter.PortalAdapter;
import com.belrebex.qoffice.biz.homepage.model.ConfigVo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @desc: MiniCardViewHolder
 */

public class MiniCardViewHolder extends MiniBaseViewHolder {
    /**
     * Built by beforeLoad and read by onHomeReady; it stays null when no cards are configured or
     * encoding fails, and homeUrl is then left unchanged.
     */
    private String queryString;

    public MiniCardViewHolder(Fragment fragment, View itemView, PortalAdapter adapter) {
        super(fragment, itemView, adapter);
        appId = 25003;
    }

    @Override
    public void applyContentState(boolean isRefresh) {
        // An already loaded mini app is kept as is, so a refresh does not reload it.
        if (flMiniApp.getChildCount() > 0) {
            return;
        }

        boolean isNetAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!isNetAvailable) {
            // Offline, the only source is the last SmallAppInfo saved by a successful fetch under
            // "mini_card_" plus appId; with no cache entry the empty view is shown.
            SmallAppInfo smallAppInfo = CacheManager2.getInstance().get("mini_card_" + appId, SmallAppInfo.class);
            if (smallAppInfo != null) {
                // A missing or non-positive configured height falls back to 100 dp, e.g. height 0
                // gives dp2px(100) while 180 gives dp2px(180).
                int minHeight = element.getConfigVo() == null || element.getConfigVo().getHeight() <= 0 ? 100 : element.getConfigVo().getHeight();
                flMiniApp.setMinimumHeight(DisplayUtils.dp2px(minHeight));
                downloadMiniApp(smallAppInfo);
                emptyView.setVisibility(View.GONE);
            } else {
                onAppear();
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (element.getConfigVo() == null || !CollectionUtils.isNotEmpty(element.getConfigVo().getCards())) {
                onAppear();
                emptyView.setVisibility(View.VISIBLE);
            } else {
                onLoadStart();
                int minHeight = element.getConfigVo().getHeight() <= 0 ? 100 : element.getConfigVo().getHeight();
                flMiniApp.setMinimumHeight(DisplayUtils.dp2px(minHeight));
                // The fetched info is both loaded and cached, so a later offline bind can reuse
                // it.
                MiniAppLauncher.fetchAppInfo(context, appId, new DataCallback2<SmallAppInfo>(context) {
                    @Override
                    protected void onDataSuccess(SmallAppInfo smallAppInfo) {
                        MiniCardViewHolder.this.downloadMiniApp(smallAppInfo);
                        CacheManager2.getInstance().put("mini_card_" + MiniCardViewHolder.this.appId, smallAppInfo);
                    }
                });
                emptyView.setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void onHomeReady() {
        //多个卡片需要带参数appId，componentSymbol
        if (!TextUtils.isEmpty(queryString)) {
            homeUrl = CommonUtils.appendParam(homeUrl, "", queryString);
        }
    }


    @Override
    protected void beforeLoad() {
        if (element.getConfigVo() == null || !CollectionUtils.isNotEmpty(element.getConfigVo().getCards())) {
            return;
        }

        StringBuffer appIdBuffer = new StringBuffer();
        StringBuffer symbolBuffer = new StringBuffer();
        // Only cards with a non-empty componentSymbol contribute, and each such card adds to both
        // lists, keeping appIds and symbols aligned by position. For cards with appIds 101 and 102
        // and symbols a and b, queryString becomes
        // &multiple=1&appId=101%2C102&componentSymbol=a%2Cb.
        for (ConfigVo.CardVo cardVo : element.getConfigVo().getCards()) {
            if (cardVo.getConfig() != null && !TextUtils.isEmpty(cardVo.getConfig().getComponentSymbol())) {
                if (!TextUtils.isEmpty(appIdBuffer)) {
                    appIdBuffer.append(",");
                }
                appIdBuffer.append(cardVo.getAppId());

                if (!TextUtils.isEmpty(symbolBuffer)) {
                    symbolBuffer.append(",");
                }
                symbolBuffer.append(cardVo.getConfig().getComponentSymbol());
            }
        }

        try {
            queryString = "&multiple=1&appId=" + URLEncoder.encode(appIdBuffer.toString(), "UTF-8") +
                    "&componentSymbol=" + URLEncoder.encode(symbolBuffer.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
}
