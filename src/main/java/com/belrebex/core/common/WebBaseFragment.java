package com.belrebex.core.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.protocol.usersetting.UserSettingClient;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.component.utils.StatService;
import com.belrebex.core.common.jsbridge.ProxyWebview;
import com.belrebex.core.common.jsbridge.SchemaController;
import com.belrebex.core.widget.ChatBgView;
import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.workunion.widget.UnionView;
import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.common.util.AppGlobals;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * What every in-app web page has, whichever engine draws it (system WebView or X5): the title
 * bar with back, close, help and menu, the loading bar or loading animation, the no-network view,
 * the watermark, the page's native:// calls, file choosing, downloads, image saving, the page
 * menu, the session cookies and token of trusted pages, and the options the opening screen sets
 * before the page is shown.
 * <p>
 * A subclass inflates its layout, fills the view fields, then calls {@link #init()} (which sets
 * up the engine through {@link #initWebView(String)} and loads the page), {@link #setupViews()}
 * and {@link #bindRootView(View)}.
 */
public abstract class WebBaseFragment extends Fragment implements View.OnClickListener,
        AppBaseActivity.ResultListener, SchemaController.PageHost {

    /** Request code of the page's file chooser (document or gallery pick). */
    public static final int REQUEST_CHOOSE_FILE = 5101;
    /** Request code of the page's camera capture. */
    public static final int REQUEST_CAPTURE_IMAGE = 5102;
    /** Picking the colleagues to send the page to. */
    public static final int REQUEST_SEND_COLLEAGUES = 5103;

    private static final int MSG_PROGRESS_START = 0;
    private static final int MSG_PROGRESS_DONE = 1;
    private static final int MSG_PROGRESS_STEP = 2;

    // ---- views, filled by the subclass ----
    protected View rootView;
    protected ProgressBar progressBar;
    protected View menuLayout;
    protected View noNetView;
    protected View titleLayout;
    protected View customView;
    protected View menuDot;
    protected View gifLayout;
    protected SimpleDraweeView gifView;
    protected TextView titleView;
    protected TextView backButton;
    protected TextView closeButton;
    protected TextView helpView;
    protected TextView menuIcon;
    protected UnionView unionView;

    // ---- page state ----
    protected String url;
    protected String menuPageUrl = "";
    /** Keeps the title-bar menu across page loads (the standard menu of a shareable page). */
    protected boolean keepMenu;
    protected List<WebMenu> webMenus;
    protected WebMenuPopup menuPopup;
    protected ProxyWebview proxyWebview;
    protected SchemaController schemaController;
    /** The last page HTML the page reported through the HTMLOUT interface. */
    protected String pageHtml;
    protected String helpUrl;

    // ---- options set by the opening screen ----
    protected String token;
    protected boolean postToken;
    protected boolean showTitle = true;
    protected boolean showWaterMark;
    protected boolean shareEnabled = true;
    protected boolean cookieEnabled;
    protected boolean fromPortal;
    protected String appId;
    protected String uniqueId;
    protected String navigationColor;
    protected String pageTitle;
    /** The page's name in the user's favourites, once collected here. */
    protected String collectedName;
    protected long orgId;
    protected int loadingType;
    protected int invoiceType;

    /**
     * Moves the loading bar while the page loads: a start message resets it and steps it up to
     * 90 %, a done message fills it and hides it with the loading animation.
     */
    protected final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_START:
                    removeMessages(MSG_PROGRESS_STEP);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                    }
                    sendEmptyMessageDelayed(MSG_PROGRESS_STEP, 100);
                    break;
                case MSG_PROGRESS_STEP:
                    if (progressBar != null && progressBar.getProgress() < 90) {
                        progressBar.setProgress(progressBar.getProgress() + 5);
                        sendEmptyMessageDelayed(MSG_PROGRESS_STEP, 100);
                    }
                    break;
                case MSG_PROGRESS_DONE:
                    removeMessages(MSG_PROGRESS_STEP);
                    if (progressBar != null) {
                        progressBar.setProgress(100);
                        progressBar.setVisibility(View.GONE);
                    }
                    hideLoadingAnimation();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets up the engine on the layout's web view and loads url (with the token, if any).
     */
    public abstract void initWebView(String url);

    /**
     * Handles the back key inside the page (menu open, page history, full-screen video).
     *
     * @return true when the key was used up
     */
    public abstract boolean handleBackPressed();

    /** Records a page event. */
    abstract void logEvent(String event, HashMap<String, String> maps);

    /** Opens the built-in help page. */
    abstract void showHelpPage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && TextUtils.isEmpty(url)) {
            url = args.getString("url");
        }
    }

    /**
     * Sets up the engine and loads the page. Called by the subclass once its views are found.
     */
    public void init() {
        if (TextUtils.isEmpty(url) && getArguments() != null) {
            url = getArguments().getString("url");
        }
        if (url == null) {
            url = "";
        }
        if (titleView != null && !TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        initWebView(url);
    }

    /**
     * Applies the options to the views: title, navigation colour, menu, close button, loading
     * animation, work-union bar.
     */
    public void setupViews() {
        if (titleLayout != null) {
            titleLayout.setVisibility(showTitle && customView == null ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(navigationColor)) {
                try {
                    titleLayout.setBackgroundColor(Color.parseColor(navigationColor));
                } catch (IllegalArgumentException e) {
                    // a colour the page got wrong keeps the default bar
                }
            }
        }
        if (titleView != null && !TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        if (closeButton != null && (proxyWebview == null || !proxyWebview.canGoBack())) {
            closeButton.setVisibility(View.GONE);
        }
        if (menuLayout != null) {
            keepMenu = shareEnabled;
            if (shareEnabled && (webMenus == null || webMenus.isEmpty())) {
                menuLayout.setVisibility(View.VISIBLE);
                if (menuIcon != null) {
                    menuIcon.setText(R.string.icon_font_gengduo1);
                }
            } else if (!shareEnabled && (webMenus == null || webMenus.isEmpty())) {
                menuLayout.setVisibility(View.GONE);
            }
        }
        if (menuDot != null && (webMenus == null || webMenus.isEmpty())) {
            menuDot.setVisibility(View.GONE);
        }
        if (gifLayout != null) {
            gifLayout.setVisibility(loadingType != 0 ? View.VISIBLE : View.GONE);
        }
        if (unionView != null) {
            unionView.hide();
        }
    }

    /**
     * Keeps the page's root view (for the screenshot) and writes the user's watermark into the
     * layout's watermark view when it is shown.
     */
    public void bindRootView(View rootView) {
        this.rootView = rootView;
        View water = rootView.findViewById(R.id.water);
        if (water instanceof ChatBgView && water.getVisibility() == View.VISIBLE) {
            AppGlobals.setWatermark((ChatBgView) water, orgId != 0 ? orgId : AccountManager.getInstance().getCurrentOrgId());
        }
    }

    /**
     * Finds the common views of a page layout by their ids (those the layout lacks stay null)
     * and makes this fragment their click listener.
     */
    protected void findCommonViews(View root) {
        noNetView = root.findViewById(R.id.webview_no_net);
        titleLayout = root.findViewById(R.id.common_webview_title_layout);
        titleView = root.findViewById(R.id.title);
        backButton = root.findViewById(R.id.back);
        closeButton = root.findViewById(R.id.close);
        menuDot = root.findViewById(R.id.common_webview_right_dot);
        progressBar = root.findViewById(R.id.webview_loading);
        menuLayout = root.findViewById(R.id.common_webview_right);
        menuIcon = root.findViewById(R.id.common_webview_right_icon);
        helpView = root.findViewById(R.id.help_iv);
        gifLayout = root.findViewById(R.id.webview_gif_layout);
        gifView = root.findViewById(R.id.webview_gif);
        unionView = root.findViewById(R.id.uv_widget);
        for (View v : new View[]{noNetView, titleLayout, backButton, closeButton, menuLayout, helpView}) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    /**
     * Shows the watermark view of the layout when the page asked for it.
     */
    protected void applyWatermark(View root) {
        View water = root.findViewById(R.id.water);
        if (water != null) {
            water.setVisibility(showWaterMark ? View.VISIBLE : View.GONE);
        }
    }

    // ---- loading ----

    /**
     * Loads a URL in this page with the page's token: as POST body "token=..." when the token is
     * to be posted, else as the query parameter token.
     */
    protected void loadPage(String url) {
        if (proxyWebview == null || TextUtils.isEmpty(url)) {
            return;
        }
        onStartLoad(url);
        if (!TextUtils.isEmpty(token)) {
            if (postToken) {
                proxyWebview.postUrl(url, ("token=" + token).getBytes());
            } else {
                proxyWebview.loadUrl(DisplayUtils.appendParam(url, "token", token));
            }
        } else {
            proxyWebview.loadUrl(url);
        }
    }

    /**
     * Sets the token and loads the page again with it.
     */
    public void loadWithToken(String token, boolean isPost) {
        setToken(token, isPost);
        loadPage(url);
    }

    public void reload() {
        if (proxyWebview != null) {
            proxyWebview.reload();
        }
    }

    public String getCurrentUrl() {
        String current = proxyWebview == null ? null : proxyWebview.getCurrentUrl();
        return TextUtils.isEmpty(current) ? url : current;
    }

    /**
     * Before a URL loads: the session cookies for trusted pages (when cookies are on) and the
     * page event.
     */
    protected void onStartLoad(String url) {
        if (cookieEnabled && !TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)
                && (isPageHost(url) || AppGlobals.isTrustedUrl(url))) {
            applyCookies(url, buildCookies());
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("url", url == null ? "" : url);
        if (!TextUtils.isEmpty(appId)) {
            map.put("appId", appId);
        }
        logEvent("web_page_load", map);
    }

    /** Whether url is on the host of the page this screen was opened with. */
    private boolean isPageHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(this.url == null ? "" : this.url).getHost());
    }

    /**
     * The user values a page gets as cookies: uid, sign token with its timeStamp, orgId.
     */
    protected Map<String, String> buildCookies() {
        AccountManager account = AccountManager.getInstance();
        Map<String, String> cookies = new HashMap<>();
        long timeStamp = account.getCurrentTime();
        String sign = account.getSignToken(timeStamp);
        if (!TextUtils.isEmpty(sign)) {
            cookies.put("token", sign);
            cookies.put("timeStamp", String.valueOf(timeStamp));
        }
        if (!TextUtils.isEmpty(account.getUid())) {
            cookies.put("uid", account.getUid());
        }
        long org = orgId != 0 ? orgId : account.getCurrentOrgId();
        if (org != 0) {
            cookies.put("orgId", String.valueOf(org));
        }
        return cookies;
    }

    /**
     * Writes the cookies into the engine's cookie store; the system engine's by default.
     */
    protected void applyCookies(String url, Map<String, String> cookies) {
        StatService.setCookies(getContext(), url, cookies);
    }

    /**
     * Called by the engine when an http(s) page has finished loading.
     */
    protected void onHttpPageFinished() {
        hideLoadingAnimation();
    }

    private void hideLoadingAnimation() {
        if (gifLayout != null) {
            gifLayout.setVisibility(View.GONE);
        }
    }

    protected void updateTitle(String title) {
        if (titleView == null || !TextUtils.isEmpty(pageTitle)) {
            return;
        }
        // a URL as title (page without <title>) is not worth showing
        if (URLUtil.isNetworkUrl(title) || title.startsWith("file:")) {
            return;
        }
        titleView.setText(title);
    }

    /**
     * Decides what a link does: native:// runs the page call, http(s)/file/about/javascript load
     * in the page, any other scheme (tel, mailto, sms, app links) opens the app for it.
     *
     * @return true when the page must not load the URL itself
     */
    protected boolean handlerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (SchemaController.isSchema(url)) {
            return schemaController != null && schemaController.handle(url, this);
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("javascript") || scheme.equals("data")) {
            return false;
        }
        openExternally(url);
        return true;
    }

    private void openExternally(String url) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "没有可以打开此链接的应用");
        }
    }

    // ---- the page's native:// calls ----

    @Override
    public void onPageMenus(List<WebMenu> menus) {
        initMenu(menus);
    }

    @Override
    public void onPageTitle(String title) {
        if (!TextUtils.isEmpty(title) && titleView != null && TextUtils.isEmpty(pageTitle)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onShowHelp(String url) {
        showHelpIcon(url);
    }

    /**
     * The page closes itself; its data goes back to the opener with the page's uniqueId.
     */
    @Override
    public void onClosePage(String data) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("uniqueId", uniqueId);
        result.putExtra("data", data);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    /**
     * The page's own title-bar menu; subclasses show it.
     */
    protected void initMenu(List<WebMenu> menus) {
        webMenus = menus;
    }

    /**
     * The page offers a help page at str (an URL; empty for the built-in help).
     */
    protected void showHelpIcon(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    // ---- clicks and menu ----

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null || v == null) {
            return;
        }
        if (v == backButton) {
            activity.onBackPressed();
        } else if (v == closeButton) {
            activity.finish();
        } else if (v == menuLayout) {
            onMenuClick(v);
        } else if (v == helpView) {
            Object tag = helpView.getTag();
            if (tag instanceof String && URLUtil.isNetworkUrl((String) tag)) {
                CommonWebViewActivity.start(activity, (String) tag);
            } else {
                showHelpPage();
            }
        } else if (v == noNetView) {
            noNetView.setVisibility(View.GONE);
            reload();
        }
    }

    /**
     * One page menu runs at once; several (or the standard menu) open the menu popup.
     */
    protected void onMenuClick(View anchor) {
        if (webMenus != null && webMenus.size() == 1) {
            runMenuAction(webMenus.get(0).getAction());
            return;
        }
        if ((webMenus == null || webMenus.isEmpty()) && !shareEnabled) {
            return;
        }
        if (menuPopup == null) {
            menuPopup = new WebMenuPopup(getActivity(), webMenus, collectedName, getCurrentUrl(), this::onMenuAction);
        } else {
            menuPopup.setMenus(webMenus);
        }
        menuPopup.show(anchor);
    }

    /**
     * A menu choice: a page menu's action, or the label of a standard menu item.
     */
    protected void onMenuAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        logEvent("web_menu_action", map);
        if (webMenus != null && !webMenus.isEmpty()) {
            runMenuAction(action);
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String current = getCurrentUrl();
        if (action.equals(getString(R.string.refresh))) {
            reload();
        } else if (action.equals(getString(R.string.webview_copy))) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("url", current));
            ToastUtils.show(activity, "已复制链接");
        } else if (action.equals(getString(R.string.webview_open))) {
            openExternally(current);
        } else if (action.equals(getString(R.string.annotation))) {
            if (activity instanceof ScreenShotActivity) {
                ((ScreenShotActivity) activity).capture(false, 1, shareEnabled);
            }
        } else if (action.equals(getString(R.string.webview_send))) {
            startActivityForResult(SelectPersonActivity.createIntent(activity, SelectPersonActivity.TYPE_EXCLUDE_SELF, 0),
                    REQUEST_SEND_COLLEAGUES);
        } else if (action.equals(getString(R.string.webview_collect))) {
            collect(current, true);
        } else if (action.equals(getString(R.string.webview_cancel_collect))) {
            collect(current, false);
        }
    }

    /** The page's title as shown, else its address. */
    protected String shownTitle(String url) {
        if (!TextUtils.isEmpty(pageTitle)) {
            return pageTitle;
        }
        return titleView != null && !TextUtils.isEmpty(titleView.getText()) ? titleView.getText().toString() : url;
    }

    /** Sends the page's link, as a chat message, to each colleague picked. */
    private void sendToColleagues(List<UserVo> users) {
        String url = getCurrentUrl();
        if (users == null || users.isEmpty() || TextUtils.isEmpty(url)) {
            return;
        }
        ChatMessageRepository chats = AppContext.getInstance().getImDataSource();
        String text = shownTitle(url) + "\n" + url;
        for (UserVo user : users) {
            chats.sendText(String.valueOf(user.uid), text);
        }
        ToastUtils.show(getActivity(), "已发送");
    }

    /** Keeps the page in (or takes it out of) the user's favourites; the menu shows which. */
    private void collect(String url, boolean add) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String title = shownTitle(url);
        Single.fromCallable(() -> add ? UserSettingClient.get().addFavorite(title, url, new LongHolder())
                        : UserSettingClient.get().delFavorite(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    if (getActivity() == null) {
                        return;
                    }
                    if (code == 0) {
                        collectedName = add ? title : null;
                        menuPopup = null;
                        ToastUtils.show(getActivity(), add ? "已收藏" : "已取消收藏");
                    } else {
                        ToastUtils.show(getActivity(), (add ? "收藏失败（" : "取消收藏失败（") + code + "）");
                    }
                }, e -> LogUtils.e("WebBaseFragment", "favourite failed", e));
    }

    /**
     * Runs a page menu's action: a native:// call, a page to load, or a script.
     */
    protected void runMenuAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (SchemaController.isSchema(action)) {
            handlerUrl(action);
        } else if (action.startsWith("javascript:")) {
            if (proxyWebview != null) {
                proxyWebview.evaluateJavascript(action);
            }
        } else if (!handlerUrl(action)) {
            loadPage(action);
        }
    }

    // ---- downloads, images, files ----

    /**
     * Downloads a file the page links to into the public Downloads folder.
     */
    protected void startDownload(String url, String mimeType) {
        Activity activity = getActivity();
        if (activity == null || !URLUtil.isNetworkUrl(url)) {
            return;
        }
        try {
            String fileName = URLUtil.guessFileName(url, null, mimeType);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            if (!TextUtils.isEmpty(mimeType)) {
                request.setMimeType(mimeType);
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            ToastUtils.show(activity, "开始下载 " + fileName);
        } catch (RuntimeException e) {
            ToastUtils.show(activity, "下载失败");
        }
    }

    /** A long press anywhere on the page; the open menu closes. */
    protected void onWebViewLongClick() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * A long press on an image offers to save it.
     */
    protected void onImageLongClick(final String picPath) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(picPath)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"保存图片"}, (dialog, which) -> startDownload(picPath, "image/*"))
                .show();
    }

    /**
     * The page's file input: the camera when capture is asked for an image type, otherwise the
     * system picker for the accepted type. The result comes back through
     * {@link #onActivityResult(int, int, Intent)} to {@link AppBaseActivity.InputReceiver}.
     */
    protected void showSelectDialog(String acceptTypes, boolean isCapture) {
        String type = TextUtils.isEmpty(acceptTypes) ? "*/*" : acceptTypes;
        try {
            if (isCapture && type.startsWith("image")) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE_IMAGE);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(type);
                startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_FILE);
            }
        } catch (ActivityNotFoundException e) {
            deliverInput(null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_FILE) {
            deliverInput(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            Uri uri = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                uri = data.getData();
                if (uri == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    uri = saveCapture((Bitmap) data.getExtras().get("data"));
                }
            }
            deliverInput(uri);
        } else if (requestCode == REQUEST_SEND_COLLEAGUES && resultCode == Activity.RESULT_OK && data != null) {
            sendToColleagues((List<UserVo>) IntentWrapper.getExtra(data, "userList"));
        }
    }

    private Uri saveCapture(Bitmap bitmap) {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "web_capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    /** Answers the page's file input; null when nothing was chosen. */
    private void deliverInput(Uri uri) {
        if (this instanceof AppBaseActivity.InputReceiver) {
            ((AppBaseActivity.InputReceiver) this).inputReceive(uri);
        }
    }

    protected void hideProgressDialog() {
        if (getActivity() instanceof com.belrebex.minisinglesdk.AppBaseActivity) {
            ((com.belrebex.minisinglesdk.AppBaseActivity) getActivity()).hideProgressDialog();
        }
    }

    /**
     * The page as shown now (title bar included), or null before it is laid out.
     */
    public Bitmap getScreenshot() {
        View view = rootView != null ? rootView : getView();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        progressHandler.removeCallbacksAndMessages(null);
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        if (unionView != null) {
            unionView.destroy();
        }
        super.onDestroy();
    }

    // ---- options ----

    public void setNavigationColor(String navigationColor) {
        this.navigationColor = navigationColor;
    }

    public void setShowWatermark(boolean showWaterMark) {
        this.showWaterMark = showWaterMark;
    }

    public void setShowNavigationBar(boolean show) {
        this.showTitle = show;
    }

    /** Same as {@link #setShowNavigationBar(boolean)}. */
    public void setShowTitleBar(boolean show) {
        setShowNavigationBar(show);
    }

    /**
     * @param loadingType the page's sm_loading: 0 the loading bar only, 1 or 2 the loading
     *                    animation as well until the page has loaded
     */
    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    /** Same as {@link #setInvoiceType(int)}. */
    public void setInvoice(int invoiceType) {
        setInvoiceType(invoiceType);
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    /** A fixed title; the page's own title is then not shown. */
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
        if (titleView != null && !TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setCookieEnabled(boolean cookieEnabled) {
        this.cookieEnabled = cookieEnabled;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFromPortal(boolean fromPortal) {
        this.fromPortal = fromPortal;
    }

    /**
     * @param isPost true to send the token as POST body, false to add it as query parameter
     */
    public void setToken(String token, boolean isPost) {
        this.token = token;
        this.postToken = isPost;
    }

    /**
     * The JS interface HTMLOUT: the page reports its HTML after each load.
     */
    protected class HtmlOutBridge {
        @JavascriptInterface
        public void processHTML(String html) {
            pageHtml = html;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + url + "}";
    }
}
