/*
 * Hosts a downloaded mini app inside a homepage card. downloadMiniApp asks the launcher for the
 * package. On success, loadHomePage resolves an entry URL from the unpacked folder, using either
 * plugin.json or index.html, and places a non-scrolling pager holding a PortalMiniFragment in the
 * card's frame. The progress view, error text and reload button share the card: onRefresh2 starts
 * a 30 second timeout, onAppear ends it, and failure callbacks show error text only while loading
 * is unfinished. Subclasses can fill the empty beforeLoad and onHomeReady hooks.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.widget.NestedScrollViewPager;
import com.belrebex.core.eventbus.EventLoadMiniCard;
import com.belrebex.miniapp.MiniWebviewFragment;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.MiniAppLoader;
import com.belrebex.minisinglesdk.utils.MiniAppLauncher;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.qoffice.biz.homepage.adapter.MiniWebviewPagerAdapter;
import com.belrebex.qoffice.biz.homepage.adapter.PortalAdapter;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

public class MiniBaseViewHolder extends BaseViewHolder {
    @BindView(R.id.fl_miniapp)
    FrameLayout flMiniApp;
    @BindView(R.id.progress)
    View progressBar;
    @BindView(R.id.reload_layout)
    View reloadLayout;
    @BindView(R.id.tv_error)
    TextView tvError;
    protected Context context;
    protected Fragment parentFragment;

    protected PortalMiniFragment miniFragment;
    protected int appId;
    protected String homeUrl;
    protected String subPath;
    /**
     * color is set from plugin.json. When it is not empty, resolveEntryUrl adds it as the
     * navibarColor parameter.
     */
    protected String color = "";

    public MiniBaseViewHolder(Fragment parentFragment, View itemView, PortalAdapter adapter) {
        super(itemView);
        this.parentFragment = parentFragment;
        this.context = parentFragment.getActivity();
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns false, so the caller falls back to index.html, in four cases: indexURL is empty,
     * appId is set but absent from indexURL, nothing follows appId, or reading or parsing fails.
     * color is stored before these checks, so it survives a false return. Example: appId "abc",
     * indexURL "x/abc/page.html" and miniPath "/data/m" give subPath "/page.html" and homeUrl
     * "file:/data/m/page.html".
     */
    private boolean loadPluginConfig(File pluginConfigFile, String miniPath) {
        try {
            String response = FileUtils.readFileToString(pluginConfigFile, "utf-8");
            JSONObject data = new JSONObject(response);
            String indexURL = data.optString("indexURL");
            // This local string is the plugin's own appId, separate from the int appId field.
            String appId = data.optString("appId");
            this.color = data.optString("color");
            if (TextUtils.isEmpty(indexURL)) {
                return false;
            } else {
                if (TextUtils.isEmpty(appId)) {
                    // A trailing slash is added, so miniPath "/m" with indexURL "index.html" gives
                    // "file:/m/index.html".
                    if (!miniPath.endsWith("/")) {
                        miniPath += "/";
                    }

                    this.homeUrl = "file:" + miniPath + indexURL;
                    // With subPath null, loadHomePage checks index.html as the entry file.
                    this.subPath = null;
                    String subPath = "@@@@ homeUrl:" + this.homeUrl;
                    this.onHomeReady();
                    return true;
                } else {
                    int index = indexURL.indexOf(appId);
                    if (index != -1) {
                        String subPath = indexURL.substring(index + appId.length());
                        System.out.println(subPath);
                        if (!TextUtils.isEmpty(subPath)) {
                            this.subPath = subPath;
                            this.homeUrl = "file:" + miniPath + subPath;
                            this.onHomeReady();
                            return true;
                        }
                    }

                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Holds the time of the last loadHomePage call that passed the 3 second guard; loadSuccess
     * resets it to 0.
     */
    private long lastLoadTime;

    private void loadHomePage(String miniPath) {
        long currentTime = System.currentTimeMillis();
        // A call within 3000 ms of the last accepted one is dropped; for example, a second call
        // 1200 ms later returns at once.
        if (currentTime - lastLoadTime < 3000) {
            return;
        }
        lastLoadTime = currentTime;
        beforeLoad();
        File indexHtml = new File(miniPath.concat(File.separator).concat("index.html"));
        resolveEntryUrl(miniPath, indexHtml.getAbsolutePath());
        File realEntryFile;
        // When plugin.json gave a subPath, the file checked is miniPath plus subPath, for example
        // "/m" + "/page.html"; otherwise it is index.html. If the file is missing, nothing is
        // attached and onAppear is not called.
        if (!TextUtils.isEmpty(subPath)) {
            realEntryFile = new File(miniPath.concat(subPath));
        } else {
            realEntryFile = indexHtml;
        }
        if (realEntryFile.exists()) {
            // The child fragment manager ties the mini fragment's lifecycle to the parent
            // fragment.
            FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
            // Removing all views drops a pager left by an earlier load, so the frame holds only
            // one.
            flMiniApp.removeAllViews();
            miniFragment = PortalMiniFragment.newInstanceWithUrl(homeUrl);
            miniFragment.setCallback(this);
            miniFragment.setSmallAppInfo(appId, element.getElementName(), "");
            List<MiniWebviewFragment> fragments = new ArrayList<>();
            fragments.add(miniFragment);
            MiniWebviewPagerAdapter adapter = new MiniWebviewPagerAdapter(childFragmentManager, fragments);
            NestedScrollViewPager viewPager = new NestedScrollViewPager(context);
            viewPager.setNoScroll(true);
            // A view created in code has no id until one is set; generateViewId gives one that is
            // unique within the app.
            viewPager.setId(View.generateViewId());
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setAdapter(adapter);
            flMiniApp.addView(viewPager);

            // After the frame lays out the pager, onAppear marks loading finished and cancels the
            // timeout, so later failure callbacks show no error. Then page 0 is selected without
            // animation.
            flMiniApp.post(() -> {
                String message = " MiniBaseViewHolder flMiniApp 渲染完成 高度: " + flMiniApp.getMeasuredHeight();
                onAppear();
                viewPager.setCurrentItem(0, false);
                viewPager.requestLayout();
            });
        }
    }

    /**
     * Uses plugin.json when it exists and is accepted. Otherwise homeUrl becomes "file:" plus the
     * index.html path, with navibar parameters when color is set and a relativeUrl parameter from
     * the element's config. Example: color "#1A2B3C" and entry "/m/index.html" give
     * "file:/m/index.html?navibar=h5&navibarColor=1A2B3C". Each path calls onHomeReady once.
     */
    private void resolveEntryUrl(String miniPath, String entryUrl) {
        File pluginFile = new File(miniPath.concat(File.separator).concat("plugin.json"));
        if (pluginFile.exists() && this.loadPluginConfig(pluginFile, miniPath)) {
            return;
        }
        DebugLog.log("onCreate load success");
        homeUrl = "file:" + entryUrl;
        if (!TextUtils.isEmpty(this.color)) {
            homeUrl = homeUrl + "?navibar=h5&navibarColor=" + this.color.replaceAll("#", "");
        }
        if (element.getConfigVo() != null && !TextUtils.isEmpty(element.getConfigVo().getRelativeUrl())) {
            homeUrl = DisplayUtils.addUrlParam(homeUrl, "relativeUrl", element.getConfigVo().getRelativeUrl());
        }
        onHomeReady();
    }

    /**
     * onAppear sets this to true and downloadMiniApp sets it to false; while it is true,
     * showError2 does nothing.
     */
    private boolean loadFinished;

    private void showError2(String info) {
        if (!loadFinished) {
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
            tvError.setText(info);
        }
    }

    @Override
    protected void applyContentState(boolean empty) {

    }

    @Override
    public boolean hasContent() {
        // This is true once any homeUrl has been resolved, and it stays true after later failures
        // because nothing here resets homeUrl.
        return !TextUtils.isEmpty(homeUrl);
    }

    /**
     * Before the first successful load, miniFragment is null and the result is dropped.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (miniFragment != null) {
            miniFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void beforeLoad() {

    }

    /**
     * Shows the progress while the card's mini app loads, hiding an earlier error.
     */
    protected void onLoadStart() {
        progressBar.setVisibility(View.VISIBLE);
        reloadLayout.setVisibility(View.GONE);
    }

    protected void onHomeReady() {

    }

    @Override
    public void onRecycle() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAppear() {
        loadFinished = true;
        // Cancelling the pending timeout keeps it from later switching a shown app to the error
        // state.
        handler.removeCallbacks(timeoutTask);
        progressBar.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh2() {
        // progressBar can be null after the binding's unbind clears it.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(timeoutTask);
        // 30 * 1000 is 30000 ms; removing the callback first makes each refresh restart the
        // countdown instead of queuing a second one.
        handler.postDelayed(timeoutTask, 30 * 1000);
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that creates it, so the
     * holder must be built on a looper thread.
     */
    private Handler handler = new Handler();

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                // The error is shown only if the progress view is still visible after 30 s,
                // meaning neither onAppear nor onRecycle has hidden it.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    showError2("小程序加载失败");
                }
            }
        }
    };

    @OnClick(R.id.tv_reload)
    public void onViewClicked() {
        reloadLayout.setVisibility(View.GONE);
        applyContentState(false);
    }

    protected void downloadMiniApp(SmallAppInfo info) {
        // This reset lets failure callbacks for this download show errors again.
        loadFinished = false;
        MiniAppLauncher.openMiniApp(context, info, new MiniAppLoader.LoadCallback() {
            @Override
            public void showloadPrepare() {

            }

            @Override
            public void loadProgress(int count, String appId, int progress) {

            }

            @Override
            public void loadSuccess(boolean isIntent, String appId, String miniPath) {
                // Results that arrive after the parent fragment detached, or while its activity is
                // finishing, are dropped before any child fragment work.
                if (parentFragment.isDetached() || (parentFragment.getActivity() != null && parentFragment.getActivity().isFinishing())) {
                    return;
                }
                try {
                    LogUtils.log("MiniSdk", "viewHolder_download_success notifyItemChanged appId:" + MiniBaseViewHolder.this.appId + " position:" + MiniBaseViewHolder.this.getAdapterPosition());
                    // Zeroing lastLoadTime skips the 3 second guard, so a finished download is
                    // always loaded.
                    lastLoadTime = 0;
                    loadHomePage(miniPath);
                    EventLoadMiniCard eventLoadMiniCard = new EventLoadMiniCard(element.getElementId());
                    // The event carries this element's id and is posted after loadHomePage
                    // returns.
                    EventBus.getDefault().post(eventLoadMiniCard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loadFailed() {
                handler.removeCallbacks(timeoutTask);
                showError2("小程序下载失败");
            }

            // The message from the launcher becomes the error text; the pending timeout is not
            // removed here.
            @Override
            public void downloadFailed(int code, String msg) {
                showError2(msg);
            }

            @Override
            public void netError() {
                handler.removeCallbacks(timeoutTask);
                showError2("网络加载失败");
            }

            @Override
            public void shouldUpdate(boolean hasCache) {

            }

            @Override
            public void hideLoad() {

            }

            @Override
            public void upDataTitle() {

            }

            @Override
            public void unZipFailed() {
                handler.removeCallbacks(timeoutTask);
                showError2("小程序解压失败");
            }
        });
    }
}
