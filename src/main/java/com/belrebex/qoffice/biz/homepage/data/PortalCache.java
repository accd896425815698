package com.belrebex.qoffice.biz.homepage.data;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of portal elements, content, menu values and unread counts. The element and
 * content maps are LRU maps bounded to 300 entries each.
 */
public class PortalCache {

    private static PortalCache instance;

    private int cacheSize = 300;
    Map<String, AppPortalElementVo> elementCache = new LruMap<>(cacheSize);
    Map<String, PortalContentVo> contentCache = new LruMap<>(cacheSize);
    private Map<String, String> menuValues;
    private Map<String, Long> unreadCounts;
    private long lastSaveTime;

    private PortalCache() {
    }

    public static synchronized PortalCache getInstance() {
        if (instance == null) {
            synchronized (PortalCache.class) {
                if (instance == null) {
                    instance = new PortalCache();
                }
            }
        }
        return instance;
    }

    /**
     * Reloads from the disk cache under "key_content_map" only while the in-memory map is empty.
     * If nothing is stored, a new empty LRU map is used so the content map is never null
     * afterwards.
     */
    private synchronized void restoreContentCache() {
        if (CollectionUtils.isEmptyMap(contentCache)) {
            contentCache = CacheManager2.getInstance().get("key_content_map", new TypeToken<LruMap<String, PortalContentVo>>() {
            }.getType());
        }

        if (contentCache == null) {
            contentCache = new LruMap<>(cacheSize);
        }
    }

    /**
     * Empties the maps but keeps the instances, so later puts still work.
     */
    public void clearCaches() {
        if (elementCache != null) {
            elementCache.clear();
        }

        if (contentCache != null) {
            contentCache.clear();
        }

        if (menuValues != null) {
            menuValues.clear();
        }

        if (unreadCounts != null) {
            unreadCounts.clear();
        }
    }

    public boolean hasContent(String key) {
        return contentCache.containsKey(key);
    }

    /**
     * Returns an empty string instead of null when no brand color is stored.
     */
    public String getBrandColor() {
        String color = CacheManager2.getInstance().getString("portal_menu_brand_color");
        if (TextUtils.isEmpty(color)) {
            color = "";
        }
        return color;
    }

    public synchronized PortalContentVo getContent(AppRequest request) {
        restoreContentCache();
        return contentCache.get(buildCacheKey(request));
    }

    public synchronized PortalContentVo getContentByKey(String key) {
        restoreContentCache();
        if (hasContent(key)) {
            return contentCache.get(key);
        }
        return null;
    }

    /**
     * Results follow the order of the requested ids. Ids with no cached element are skipped, and
     * only the first match per id is added. Each id scans all cached elements.
     */
    public synchronized List<AppPortalElementVo> getElementsById(List<String> elementId) {
        List<AppPortalElementVo> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(elementId) || CollectionUtils.isEmptyMap(elementCache)) {
            return result;
        }
        Collection<AppPortalElementVo> elementVoList = elementCache.values();
        for (String id : elementId) {
            for (AppPortalElementVo appPortalElementVo : elementVoList) {
                if (TextUtils.equals(appPortalElementVo.getElementId(), id)) {
                    result.add(appPortalElementVo);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Joins id, "size", page size, element type, user id and org id with no separators. For
     * example, id 12, page size 10, type 3, user "u1" and org 7 give "12size103u17". The page
     * number is not part of the key.
     */
    public String buildCacheKey(AppRequest request) {
        StringBuilder sb = new StringBuilder();
        sb.append(request.getId()).append("size").append(request.getPageSize());
        sb.append(request.getElementType());
        sb.append(AccountManager.getInstance().getUserId());
        sb.append(request.getOrgId());
        return sb.toString();
    }

    /**
     * An unknown id reads as 0, never null.
     */
    public Long getUnreadCount(String id) {
        if (unreadCounts == null) {
            unreadCounts = new HashMap<>();
        }

        if (unreadCounts.containsKey(id)) {
            return unreadCounts.get(id);
        } else {
            return Long.valueOf(0);
        }
    }

    public String getMenuValue(String menuKey) {
        if (menuValues == null) {
            menuValues = new HashMap<>();
        }

        return menuValues.get(menuKey);
    }

    /**
     * Content that does not parse into a value object is not cached.
     */
    public synchronized void cacheContent(AppRequest request, String content) {
        PortalContentVo contentVo = DisplayUtils.fromJson(content, PortalContentVo.class);
        if (contentVo != null) {
            contentCache.put(buildCacheKey(request), contentVo);
        }
    }

    public synchronized void putContent(AppPortalElementVo element, PortalContentVo content) {
        contentCache.put(element.getCacheKey(), content);
    }

    /**
     * Writes to disk at most once per 500 ms. A call inside that window is dropped, not deferred.
     */
    public synchronized void saveContentCache() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSaveTime > 500) {
            lastSaveTime = currentTime;
            CacheManager2.getInstance().put("key_content_map", contentCache);
        }
    }

    public synchronized void cacheElements(List<AppPortalElementVo> elements) {
        if (elementCache == null) {
            elementCache = new LruMap<>(cacheSize);
        }

        if (CollectionUtils.isEmpty(elements)) {
            return;
        }

        for (AppPortalElementVo portalElementVo : elements) {
            elementCache.put(portalElementVo.getElementId(), portalElementVo);
        }
    }

    public void setUnreadCount(String id, Long count) {
        if (unreadCounts == null) {
            unreadCounts = new HashMap<>();
        }

        unreadCounts.put(id, count);
    }

    public void setMenuValue(String key, String value) {
        if (menuValues == null) {
            menuValues = new HashMap<>();
        }

        menuValues.put(key, value);
    }

    /**
     * Access-ordered LinkedHashMap: the third constructor argument is true, so reads move an entry
     * to the end.
     */
    public static class LruMap<K, V> extends LinkedHashMap<K, V> {

        private static final long serialVersionUID = 1L;

        private int cacheSize;

        LruMap(int maxSize) {
            super(16, .75f, true);
            this.cacheSize = maxSize;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            System.out.println(eldest.getKey() + "=" + eldest.getValue());
            // Evicts the least recently used entry once an insert pushes size past cacheSize, so
            // the map never holds more than cacheSize entries.
            return size() > cacheSize;
        }
    }
}
