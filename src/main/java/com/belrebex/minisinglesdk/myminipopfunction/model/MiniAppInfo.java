package com.belrebex.minisinglesdk.myminipopfunction.model;

import com.belrebex.minisinglesdk.api.model.SmallAppInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data of a running mini app for its menu popups and menu pages (about, feedback, evaluation,
 * performance, add to desktop), for desktop shortcuts and for the floating-window list. Hosts fill
 * it in setPopDataBean; fragments receive it in their arguments Bundle and the float list keeps it
 * as JSON.
 */
public class MiniAppInfo implements Serializable {

    public int appId;
    public String appSecret;
    public String appName;
    /**
     * 小程序名称（弹窗、浮窗列表显示）
     */
    public String name;
    /**
     * 桌面快捷方式名称
     */
    public String shortName;
    public String iconUrl;
    /**
     * 关于页图标地址
     */
    public String icon;
    public String appUrl;
    public String gmtModified;
    public String md5;
    public String developName;
    public String deviceId;
    /**
     * 关联小程序id，随桌面快捷方式传递
     */
    public String relevanceIds;
    public boolean hasRelevanceIds;
    /**
     * 打开参数
     */
    public String launchParam;
    public boolean isExperience;
    public boolean debugMode;
    /**
     * 是否禁止加入浮窗
     */
    public boolean noFloat;
    /**
     * 是否外部应用（关于页显示 description / servicePhone）
     */
    public boolean externalApp;

    public SmallAppInfo.ConfigBean config;
    /**
     * 菜单开关（getActionFlags）
     */
    public SmallAppInfo.ConfigBean actionInfo;
    public SmallAppInfo.ConfigBean actionConfig;
    public ArrayList<Folder> systemActionConfigs;
    public ArrayList<Folder> customActionConfigs;
    public ArrayList<Folder> systemMenus;
    public ArrayList<Folder> customMenus;
    public ArrayList<Folder> menuList;
    public ArrayList<Folder> otherMenuList;
    /**
     * 是否使用分页菜单
     */
    public boolean pagedMenu;

    public int naviStyle;
    public int navStyle;
    public int statusBarStyle;
    /**
     * 弹窗停靠边（浮窗停靠边），1 为右侧，2 为左侧
     */
    public int popSide;

    /**
     * 简介
     */
    public String introduce;
    /**
     * 客服电话
     */
    public String kefuTel;
    public String description;
    public String servicePhone;
    public String infoText;
    public String title;

    /**
     * 性能分析
     */
    public String performanceTitle;
    public String performanceContent;

    /**
     * 反馈/评价：联系方式、内容、评价等级（"1"~"9"）、图片地址
     */
    public String contact;
    public String content;
    public String level;
    public ArrayList<String> picUrls;

    /**
     * Hosts call this after filling appName, iconUrl and config (the app's details from the backend):
     * the popups and the float list show name, the about page shows icon, the desktop shortcut is
     * labelled shortName, and the menu popups read the backend's menus as actionInfo/actionConfig
     * (the action flags), menuList and systemMenus (its system menus) and otherMenuList and
     * customMenus (its custom menus).
     */
    public void takeAppDetails() {
        name = appName;
        shortName = appName;
        icon = iconUrl;
        if (config != null) {
            actionInfo = config;
            actionConfig = config;
            menuList = systemMenus = config.getSystemActionConfigs();
            otherMenuList = customMenus = config.getCustomActionConfigs();
        }
    }
}
