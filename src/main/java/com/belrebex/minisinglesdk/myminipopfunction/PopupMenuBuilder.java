/*
 * Static helpers that turn mini app data into the lists that the float and the menu popup show.
 * getOtherApps and getAppList read the parked apps from MiniAppCache for FloatManager's icon
 * strip; getOtherApps skips the app of the host activity on top and stores the count it returns.
 * On the menu side, filterMenus keeps the menuList entries that actionFlags and the per-action
 * rules allow, and saves which menus stay disabled. getMenuPages sorts and pages the result, and
 * buildMenuItemsFor and buildMenuItems map Folder entries to PickOptions type codes.
 * buildLocalMenuItems builds a fixed menu gated by the disabled list stored under key 0. In debug
 * mode both builders return the same three fixed entries.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.model.MenuBean;
import com.belrebex.minisinglesdk.myminipopfunction.model.Folder;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickOptions;
import com.belrebex.minisinglesdk.utils.AppStackManager;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.MiniAppCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopupMenuBuilder {
    /**
     * Ids are compared as strings through +"" on both sides. Example: parked ids 5, 7 and 9 with
     * host 7 on top give [5, 9] and a stored current size of 2. Outside a host every parked app is
     * returned. Order follows the values of the cache map.
     */
    public static ArrayList<MiniAppInfo> getOtherApps(){
        ArrayList<MiniAppInfo> otherApps = new ArrayList<>();
        for(MiniAppInfo info :MiniAppCache.getFloatMiniApps().values()) {
            if(AppStackManager.getInstance().getTopActivity() instanceof  MiniAppHost){
                String mAappIdS = ((MiniAppHost) (AppStackManager.getInstance().getTopActivity())).getMiniAppId() + "";
                if ((info.appId + "").equals(mAappIdS)) {
                    continue;
                }

            }
            otherApps.add(info);
        }
        MiniAppCache.setCurrentSize(otherApps.size());
        return otherApps;
    }
    /**
     * EVALUATION and FEEDBACK start as disabled and leave the disabled list only when a matching
     * native action is kept. A menu passes the flag test only when every bit of its count is set:
     * count 4 with flags 6 passes, and with flags 3 it fails. info.actionInfo must be non-null.
     */
    private static ArrayList<Folder> filterMenus(MiniAppInfo info) {
        ArrayList<MenuBean> disableMenus = new ArrayList<>();
        disableMenus.add(MenuBean.EVALUATION);
        disableMenus.add(MenuBean.FEEDBACK);
        ArrayList<Folder> menus = new ArrayList<>();
            info.menuList.forEach(menuBean -> {
                //判断原生菜单是否在actionFlag里
                if ((info.actionInfo.getActionFlags() & menuBean.count) ==  menuBean.count) {
                    if (!TextUtils.isEmpty(menuBean.displayName) && menuBean.displayName.startsWith("native")) {
                        //处理各项逻辑
                        String displayName = menuBean.displayName;
                        Uri uri = Uri.parse(displayName);
                        String host = uri.getHost();
                        if(host==null){
                            host = menuBean.displayName;
                        }
                        switch (host) {
                            case "suspendAction":
                                // The float action is dropped for apps marked noFloat and for
                                // appId 10000.
                                if (!info.noFloat&&!(info.appId == 10000)) {
                                    menus.add(menuBean);
                                }
                                break;
                            case "addShortcutAction":
                                if (!(info.appId == 10000)) {
                                    menus.add(menuBean);
                                }
                                break;
                            case "evaluateAction":
                                disableMenus.remove(MenuBean.EVALUATION);
                                menus.add(menuBean);
                                break;
                            case "feedbackAction":
                                disableMenus.remove(MenuBean.FEEDBACK);
                                menus.add(menuBean);
                                break;
                            case "reenterAction":
                            case "showAboutAction":
                            case "shareAction":
                            default:
                                menus.add(menuBean);
                        }
                    }else{
                        // Entries with an empty displayName or a non-native action are kept once
                        // the flag test passes.
                        menus.add(menuBean);
                    }
                }
            });
            // Overwrites the disabled list for this app on every call, so it reflects only the
            // latest filtering.
            MiniAppCache.setDisableMenus(info.appId, disableMenus);
        return menus;
    }
    /**
     * Unfiltered copy of all parked apps; unlike getOtherApps it leaves the stored current size
     * untouched.
     */
    public static  ArrayList<MiniAppInfo> getAppList(){
        ArrayList<MiniAppInfo> list = new ArrayList<>();
        for(MiniAppInfo info:MiniAppCache.getFloatMiniApps().values()) {
            list.add(info);
        }
        return list;
    }

    /**
     * 按本地禁用配置生成默认菜单列表
     *
     * @param info
     */
    public static ArrayList<PickOptions> buildLocalMenuItems(Context context, MiniAppInfo info) {
        // The disabled list is read under key 0, not under info.appId. Type codes follow the
        // string used: 0 performance, 1 float, 2 desktop, 3 evaluation, 4 feedback, 5 reload, 6
        // about, 7 share.
        ArrayList<MenuBean> disabledMenus = MiniAppCache.getDisableMenus(0);
        ArrayList<PickOptions> items = new ArrayList<>();
        if (info.debugMode) {//调试模式菜单写死三个
            //性能诊断
            PickOptions pickOptions1 = new PickOptions();
            pickOptions1.iconRes = R.drawable.miniapp_icon_performance;
            pickOptions1.text = context.getResources().getString(R.string.miniapp_performance_name);
            pickOptions1.type = 0;
            items.add(pickOptions1);
            //刷新页面
            PickOptions pickOptions2 = new PickOptions();
            pickOptions2.iconRes = R.drawable.miniapp_icon_refresh;
            pickOptions2.text = context.getResources().getString(R.string.miniapp_reload_name);
            pickOptions2.type = 5;
            items.add(pickOptions2);
            //关于
            PickOptions pickOptions3 = new PickOptions();
            pickOptions3.iconRes = R.drawable.miniapp_icon_about;
            pickOptions3.text = context.getResources().getString(R.string.miniapp_about_name);
            pickOptions3.type = 6;
            items.add(pickOptions3);
            return items;
        }
        //悬浮窗
        if (!info.noFloat && info.appId != 10000 && shouldShow(disabledMenus, MenuBean.FLOAT)) {
            PickOptions pickOptions = new PickOptions();
            if (!MiniAppCache.containsFloatMiniApp(info.appId + "")) {
                pickOptions.checked = false;
                pickOptions.iconRes = R.drawable.miniapp_icon_float;
                pickOptions.text = context.getResources().getString(R.string.miniapp_float_view);
            } else {
                pickOptions.checked = true;
                pickOptions.iconRes = R.drawable.miniapp_icon_float_cancel;
                pickOptions.text = context.getResources().getString(R.string.miniapp_float_view_cancel);
            }
            pickOptions.type = 1;
            items.add(pickOptions);
        }
        //添加到桌面
        if (info.appId != 10000 && shouldShow(disabledMenus, MenuBean.ADD_IN_DESK)) {
            PickOptions pickOptions = new PickOptions();
            pickOptions.iconRes = R.drawable.miniapp_icon_put_dest;
            pickOptions.text = context.getResources().getString(R.string.miniapp_desktop_add_name);
            pickOptions.type = 2;
            items.add(pickOptions);
        }
        //评价
        if (shouldShow(disabledMenus, MenuBean.EVALUATION)) {
            PickOptions pickOptions = new PickOptions();
            pickOptions.iconRes = R.drawable.miniapp_icon_evaluation;
            pickOptions.text = context.getResources().getString(R.string.miniapp_evaluation_name);
            pickOptions.type = 3;
            items.add(pickOptions);
        }
        //反馈
        if (shouldShow(disabledMenus, MenuBean.FEEDBACK)) {
            PickOptions pickOptions = new PickOptions();
            pickOptions.iconRes = R.drawable.miniapp_icon_feedback;
            pickOptions.text = context.getResources().getString(R.string.miniapp_feedback_name);
            pickOptions.type = 4;
            items.add(pickOptions);
        }
        //刷新
        if (shouldShow(disabledMenus, MenuBean.REFRESH)) {
            PickOptions pickOptions = new PickOptions();
            pickOptions.iconRes = R.drawable.miniapp_icon_refresh;
            pickOptions.text = context.getResources().getString(R.string.miniapp_reload_name);
            pickOptions.type = 5;
            items.add(pickOptions);
        }
        //关于
        if (shouldShow(disabledMenus, MenuBean.ABOUT)) {
            PickOptions pickOptions = new PickOptions();
            pickOptions.iconRes = R.drawable.miniapp_icon_about;
            pickOptions.text = context.getResources().getString(R.string.miniapp_about_name);
            pickOptions.type = 6;
            items.add(pickOptions);
        }
        //分享
        if (shouldShow(disabledMenus, MenuBean.SHARE)) {
            PickOptions pickOptions = new PickOptions();
            pickOptions.iconRes = R.drawable.miniapp_icon_share;
            pickOptions.text = context.getResources().getString(R.string.miniapp_share_name);
            pickOptions.type = 7;
            items.add(pickOptions);
        }
        return items;
    }

    //无菜单时返回空列表
    public static List<List<Folder>> getMenuPages(MiniAppInfo info){
        List<List<Folder>> menuPages = new ArrayList<>();
        if(info.actionInfo!=null) {
            if (CollectionUtils.isCollectionNotEmpty(info.menuList)) {
                ArrayList<Folder> folders = PopupMenuBuilder.filterMenus(info);
                if(CollectionUtils.isCollectionNotEmpty(folders)){
                    Collections.sort(folders,Folder::compareTo);
                    menuPages = CollectionUtils.partition(folders,8);
                }else{
                    if(CollectionUtils.isCollectionNotEmpty(info.otherMenuList)){
                        Collections.sort(info.otherMenuList,Folder::compareTo);
                        menuPages = CollectionUtils.partition(info.otherMenuList,8);
                    }
                }
            }else{
                if(CollectionUtils.isCollectionNotEmpty(info.otherMenuList)){
                    Collections.sort(info.otherMenuList,Folder::compareTo);
                    menuPages = CollectionUtils.partition(info.otherMenuList,8);
                }
            }
        }
        return menuPages;
    }

    /**
     * A menu is shown unless the disabled list contains it.
     */
    private static boolean shouldShow(ArrayList<MenuBean> mDisabledMenus, MenuBean menuBean) {
        return CollectionUtils.isCollectionEmpty(mDisabledMenus) || (CollectionUtils.isCollectionNotEmpty(mDisabledMenus) && !mDisabledMenus.contains(menuBean));
    }

    /**
     * 获取菜单列表
     *
     * @param info
     */
    public static List<PickOptions> buildMenuItemsFor(final Context context, MiniAppInfo info,boolean shouldShowMenu,List<Folder>list) {

        if(CollectionUtils.isCollectionNotEmpty(list)&&shouldShowMenu){
            ArrayList<Folder> folderList = filterMenus(info);
            if(CollectionUtils.isCollectionNotEmpty(folderList)){
                Collections.sort(folderList,Folder::compareTo);
            }
            return buildMenuItems(context,info,folderList);
        }else{
            return buildMenuItems(context,info,list);

        }

    }

    /**
     * Each Folder starts at type -1. Entries without a displayName are skipped, and non-native
     * actions are kept at -1. Native hosts map to the same type codes that buildLocalMenuItems
     * uses.
     */
    public static List<PickOptions> buildMenuItems(final Context context, MiniAppInfo info, List<Folder> list){
        List<PickOptions> items = new ArrayList<>();
        if ((info.debugMode)) {//调试模式菜单写死三个
            //性能诊断
            PickOptions pickOptions1 = new PickOptions();
            pickOptions1.iconRes = R.drawable.miniapp_icon_performance;
            pickOptions1.text= context.getResources().getString(R.string.miniapp_performance_name);
            pickOptions1.type = 0;
            items.add(pickOptions1);
            //刷新页面
            PickOptions pickOptions2 = new PickOptions();
            pickOptions2.iconRes = R.drawable.miniapp_icon_refresh;
            pickOptions2.text = context.getResources().getString(R.string.miniapp_reload_name);
            pickOptions2.type = 5;
            items.add(pickOptions2);
            //关于
            PickOptions pickOptions3 = new PickOptions();
            pickOptions3.iconRes = R.drawable.miniapp_icon_about;
            pickOptions3.text= context.getResources().getString(R.string.miniapp_about_name);
            pickOptions3.type = 6;
            items.add(pickOptions3);
            return items;
        }

        if (CollectionUtils.isCollectionNotEmpty(list)) {

            for (Folder menu : list) {
                PickOptions pickOptions = new PickOptions();
                pickOptions.name = menu.name;
                pickOptions.text = menu.path;
                pickOptions.action = menu.displayName;//以native开头
                pickOptions.type = -1;
                //没有action的菜单不显示
                if (!TextUtils.isEmpty(pickOptions.action)) {
                    if(pickOptions.action.startsWith("native")) {
                        Uri uri = Uri.parse(menu.displayName);
                        String host = uri.getHost();
                        if(host==null){
                            host = menu.displayName;
                        }
                        switch (host) {

                            case "suspendAction":
                                fillSuspendItem(context, info,menu, pickOptions);
                                break;

                            case "addShortcutAction":
                                pickOptions.type = 2;
                                break;
                            case "evaluateAction":
                                pickOptions.type = 3;
                                break;
                            case "feedbackAction":
                                pickOptions.type = 4;
                                break;
                            case "reenterAction":
                                pickOptions.type = 5;
                                break;
                            case "showAboutAction":
                                pickOptions.type = 6;
                                break;
                            case "shareAction":
                                pickOptions.type = 7;
                                break;
                            default:
                                pickOptions.type = -1;
                                break;
                        }

                    }
                    items.add(pickOptions);
                }
            }
        }
        return items;
    }
    /**
     * Both states get type 1 and the menu's action. Unparked apps keep the folder's name and path;
     * parked apps get the cover uri, when there is one, as the checked icon and the cancel text.
     */
    private static void fillSuspendItem(final Context context,MiniAppInfo info,Folder menu, PickOptions pickOptions) {
        //nofloat和普通app设置
        if (!MiniAppCache.containsFloatMiniApp(info.appId+ "")) {
            pickOptions.checked = false;
            pickOptions.name = menu.name;
            pickOptions.text = menu.path;
        } else {
            pickOptions.checked = true;
            Folder.Cover cover = menu.cover;
            if (cover != null) {
                pickOptions.checkedIcon = cover.uri;
            }
            pickOptions.checkedText = context.getResources().getString(R.string.miniapp_float_view_cancel);
        }
        pickOptions.action = menu.displayName;
        pickOptions.type = 1;
    }
}
