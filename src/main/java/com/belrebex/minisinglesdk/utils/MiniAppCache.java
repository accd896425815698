/*
 * Stores mini-app state through PrefsManager, either as primitives or as JSON text written and
 * parsed by JsonUtils, spread over several preference groups chosen by the put/get method name.
 * The floating-app list is one LinkedHashMap from appId to MiniAppInfo under float_mini_app. Each
 * add or remove reads the whole map, changes it and writes it all back, and every size check
 * reparses it. Per-app values use a base key with the appId appended, and map readers return a new
 * empty map instead of null when nothing is stored.
 */
package com.belrebex.minisinglesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.model.MenuBean;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MiniAppCache {

    /**
     * Writes the map back even when no key equals appId; a null appId matches nothing.
     */
    public static void removeFloatMiniApp(String appId) {
        LinkedHashMap<String, MiniAppInfo> map = getFloatMiniApps();
        Iterator<Map.Entry<String, MiniAppInfo>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, MiniAppInfo> entry = iterator.next();
            String key = entry.getKey();
            if(key.equals(appId)) {
                iterator.remove();
            }
        }
        String json = JsonUtils.toJson(map);
        PrefsManager.getInstance().putFloatString("float_mini_app",json);
    }

    public static void clearFloatMiniApps() {
        // An empty string makes getFloatMiniApps report an empty map.
        PrefsManager.getInstance().putFloatString("float_mini_app","");
    }

    public static void setMiniX5WebView(boolean change) {
        PrefsManager.getInstance().putWebViewBoolean("change_mini_x5_webView", change);
    }

    public static void clearAccessToken() {
        PrefsManager.getInstance().putFloatString("access_token","");
        // The token and its saved time are reset together, with the time set to 0.
        PrefsManager.getInstance().putFloatLong("access_token_time",0L);
    }

    public static boolean isAddDeskNotify() {
        return PrefsManager.getInstance().getFloatBoolean("add_desk_notify",false);
    }

    public static  PickResult getAvaliableTime(String appId) {
        String json = PrefsManager.getInstance().getPrefsString("avaliableTime"+appId);
        return JsonUtils.fromJson(json,PickResult.class);
    }

    /**
     * Returns null when nothing is stored for this appId; saveAppInfo writes the same key using
     * smallAppInfo.getAppId().
     */
    public static SmallAppInfo getCurrentAppInfo(int appId) {
        String json = PrefsManager.getInstance().getFloatString("current_version_appInfo_"+appId);
        SmallAppInfo smallAppInfo = null;
        if(!TextUtils.isEmpty(json)) {
            smallAppInfo = JsonUtils.fromJson(json, SmallAppInfo.class);
        }
        return smallAppInfo;
    }

    public static int getCurrentSize() {
       return  PrefsManager.getInstance().getFloatInt("current_size");
    }

    /**
     * Starts from an empty list, which is replaced only when stored JSON exists.
     */
    public static ArrayList<MenuBean> getDisableMenus(int appId) {
        ArrayList<MenuBean> list = new ArrayList<>();
        String json =  PrefsManager.getInstance().getFloatString("disable_menu_"+appId);
        if(!TextUtils.isEmpty(json)){
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // drop, so the parser receives ArrayList<MenuBean> and not a raw ArrayList.
            Type type=new TypeToken<ArrayList<MenuBean>>(){}.getType();
            list = JsonUtils.fromJsonByType(json,type);
        }
        return list;
    }

    public static LinkedHashMap<String,String> getOnlineSourceMap(String appId) {
        // The returned map is parsed from storage on each call, so changing it stores nothing
        // until addOnlineSource writes a map back.
        String json = PrefsManager.getInstance().getPrefsString("online_source_mini_app"+appId);
        if(!TextUtils.isEmpty(json)) {
            Type type=new TypeToken<LinkedHashMap<String,String>>(){}.getType();
            LinkedHashMap<String,String> map = JsonUtils.fromJsonByType(json,type);
            if(map != null) {
                return map;
            }
        }
        return new LinkedHashMap<>();
    }

    public static int getHostMiniUrl() {
        return  PrefsManager.getInstance().getUrlInt("host_mini_url");
    }

    public static PickResult getWhiteScreenTime(String appId) {
        String json = PrefsManager.getInstance().getPrefsString("whiteScreenTime"+appId);
        return JsonUtils.fromJson(json,PickResult.class);
    }

    public   static boolean containsFloatMiniApp(String appId) {
        LinkedHashMap<String, MiniAppInfo> map = getFloatMiniApps();
        boolean result = false;
        // An empty map answers false at once; otherwise the keys are compared one by one with
        // equals.
        if (map.size() == 0) {
            return false;
        } else {
            Iterator keyIterator = map.keySet().iterator();
            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                if (key.equals(appId)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public   static boolean hasFloatMiniApps() {
        LinkedHashMap<String, MiniAppInfo> map =  getFloatMiniApps();
        return map.size() > 0;
    }

    public  static boolean isFloatMiniAppsFull() {
        LinkedHashMap<String, MiniAppInfo> map = getFloatMiniApps();
        // Full means exactly five entries. addFloatMiniApp puts without checking, so the cap holds
        // only when callers test this first.
        return map.size() == 5;
    }

    public static boolean isMiniX5WebView() {
        // Defaults to false, which sends callbackSuccessCompat in JsBridgeUtils to the platform
        // WebView.
        return PrefsManager.getInstance().getWebViewBoolean("change_mini_x5_webView", false);
    }

    public static LinkedHashMap<String, MiniAppInfo> getFloatMiniApps() {
        String json =  PrefsManager.getInstance().getFloatString("float_mini_app");
        if(!TextUtils.isEmpty(json)) {
            Type type=new TypeToken<LinkedHashMap<String, MiniAppInfo>>(){}.getType();
            // A null parse result falls through to a new empty map, the same as when no text is
            // stored.
            LinkedHashMap<String, MiniAppInfo> map = JsonUtils.fromJsonByType(json,type);
            if(map != null) {
                return map;
            }
        }
        return  new LinkedHashMap<>();
    }

    public static LinkedHashMap<String,String> getCssMiniApps(String appId) {
        String json = PrefsManager.getInstance().getPrefsString("css_mini_app"+appId);
        if(!TextUtils.isEmpty(json)) {
            Type type=new TypeToken<LinkedHashMap<String,String>>(){}.getType();
            LinkedHashMap<String,String> map = JsonUtils.fromJsonByType(json,type);
            if(map != null) {
                return map;
            }
        }
        return new LinkedHashMap<>();
    }

    public static void setAddDeskNotify(boolean needNotify) {
        PrefsManager.getInstance().putFloatBoolean("add_desk_notify",needNotify);
    }

    public static void setAvaliableTime(String appId,PickResult pickResult) {
        String json = JsonUtils.toJson(pickResult);
        PrefsManager.getInstance().putPrefsString( "avaliableTime"+appId,json);
    }

    public static void saveAppInfo(SmallAppInfo smallAppInfo) {
        PrefsManager.getInstance().putFloatString("current_version_appInfo_"+smallAppInfo.getAppId(),JsonUtils.toJson(smallAppInfo));
    }

    public static void setCurrentSize(int previousSize) {
        PrefsManager.getInstance().putFloatInt( "current_size",previousSize);
    }

    public static void setDisableMenus(int appId, ArrayList<MenuBean> disableMenus) {
        // The list is serialized twice: once for the error-level log line and once for storage.
        Log.e("menu",JsonUtils.toJson(disableMenus));
        PrefsManager.getInstance().putFloatString("disable_menu_"+appId, JsonUtils.toJson(disableMenus));
    }

    public   static void addFloatMiniApp(String appId, MiniAppInfo miniAppInfo) {
        LinkedHashMap<String, MiniAppInfo> map = getFloatMiniApps();
        // Re-adding an existing appId replaces its info but keeps its place, because LinkedHashMap
        // keeps first-insertion order on a repeated put; new ids go to the end.
        map.put(appId,miniAppInfo);
        String json = JsonUtils.toJson(map);
        PrefsManager.getInstance().putFloatString("float_mini_app",json);
    }

    public  static void addOnlineSource(String appId, LinkedHashMap<String, String> maps) {
        LinkedHashMap<String,String> map = getOnlineSourceMap(appId);
        // Incoming entries overwrite stored ones with the same key, so stored {a:1} plus {a:2,
        // b:3} saves {a:2, b:3}. maps must not be null, and an empty map rewrites the stored map
        // unchanged.
        if(maps.size() >0 ) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                map.put(entry.getKey(),entry.getValue());
            }
        }
        String json = JsonUtils.mapToJson(map);
        PrefsManager.getInstance().putPrefsString("online_source_mini_app"+appId,json);
    }

    public  static void addCssMiniApps(String appId, Map<String,String> hrefCsses) {
        LinkedHashMap<String,String> map = getCssMiniApps(appId);
        // Performs the same merge as addOnlineSource, for the css map kept under css_mini_app plus
        // appId.
        if(hrefCsses.size() >0 ) {
            for (Map.Entry<String, String> entry : hrefCsses.entrySet()) {
                map.put(entry.getKey(),entry.getValue());
            }
        }
        String json = JsonUtils.mapToJson(map);
        PrefsManager.getInstance().putPrefsString("css_mini_app"+appId,json);
    }

    public static void setWhiteScreenTime(String appId,PickResult pickResult) {
        // The serialized PickResult is stored under whiteScreenTime plus appId, which is the key
        // getWhiteScreenTime reads.
        String json = JsonUtils.toJson(pickResult);
        PrefsManager.getInstance().putPrefsString( "whiteScreenTime"+appId,json);
    }

}
