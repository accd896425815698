/*
 * Contract for the container that hosts a mini-app: title bar and menu, close, back, menu and home
 * clicks, the progress dialog, the stack of web fragments, and adding or removing fragments.
 * MiniAppNavigator casts its activity to this type without a check in showPage, popPage and
 * initPages, so that activity must implement it.
 */
package com.belrebex.minisinglesdk.bridge;

import androidx.fragment.app.Fragment;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.model.WebMenu;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;

import java.util.List;
import java.util.Stack;

public interface MiniAppHost {

    /**
     * 初始化宿主导航菜单。
     *
     * @param webMenus 菜单配置
     */
    void initMenu( List<WebMenu> webMenus);

    /**
     * 设置小程序页面标题。
     *
     * @param title 标题内容
     */
    void setTitle(String title);

    /**
     * 切换标题栏暗黑样式。
     *
     * @param isDark true 为深色样式
     */
    void setTitleDark(boolean isDark);

    /**
     * 关闭宿主容器。
     */
    void finishActivity();

    /**
     * @return 当前小程序 appId
     */
    int getMiniAppId();

    /**
     * @return 当前小程序 appName
     */
    String getAppName();
    
    void initViewLayout(int height,int browserHeaderHidden);

    /**
     * @return 当前是否为体验态小程序
     */
    boolean isExperience();

    /**
     * 获取当前小程序根页面的url
     */
    String getHomeUrl();

    /**
     * 隐藏键盘
     */
    void hideMiniKeyBoard();

    /**
     * 是否展示小程序首页
     */
    boolean isShowHome();

    void pushEvent(String event);

    /**
     * Called by MiniAppNavigator.showPage before a popup page is added to R.id.frame_pop.
     */
    void setPopFragmentVisible();

    /**
     * initPages passes a MiniAppInfo whose introduce and kefuTel are filled only for experience
     * apps.
     */
    void setPopDataBean(MiniAppInfo dataBean);

    /**
     * MiniAppNavigator.popPage passes appInfo.naviStyle once no popup pages remain tracked.
     */
    void setMiniTitleVisible(int type);

    BaseMiniWebviewFragment createHomeUrlFragment(String homeUrl, String md5, String isLocal, int miniAppId, MiniAppHost miniAppHost);

    BaseMiniWebviewFragment createHomeUrlFragment(String homeUrl, String md5, String isLocal, String backUrl, int miniAppId, MiniAppHost miniAppHost);

    void clickClose();

    void clickBack();

    void clickMenu();

    void clickHome();

    void hideTitle();
    void showTitle();

    void showMiniProgressDialog();

    void hideMiniProgressDialog();

    void showNavigator(int type);

    MiniAppNavigator getMiniSingleManager();

    void setCurrentStack(Stack<BaseMiniWebviewFragment> stack);
    Stack<BaseMiniWebviewFragment> getCurrentStack();
    /**
     * shareApp checks this and its proxy web view for null before reading the current URL.
     */
    BaseMiniWebviewFragment getWebFragment();
    /**
     *显示fragment，addToBackStack为true则放到回退栈中
     * @param fragment
     * @param addToBackStack
     */
    void add(Fragment fragment,boolean addToBackStack);

    void remove(Fragment fragment);

}
