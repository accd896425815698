/*
 * Tracks mini-app pages and their fragment stacks by page id in static collections, with a
 * singleton that holds the current context and page id. pushFragment records a page's fragment
 * stack and URL and evicts the oldest page once more than maxCacheSize ids are queued; removeCache
 * drops one page on request. Evicting a page marks its fragments destroyable and then removes its
 * entries. bindContext must come before removeCache, which builds a WebView from the stored
 * context, and releaseContext clears that context and the current page's host callback.
 */
package com.belrebex.minisinglesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.WebView;

import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.myminipopfunction.MiniAppLoader;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class WebViewCacheManager {

    /**
     * Static and unsynchronized, like the other collections here, so they are meant to be used
     * from one thread.
     */
    public static ArrayList<String> tabIds = new ArrayList<>();
    private static volatile WebViewCacheManager instance = null;
    /**
     * Page id to its fragment stack; entries are removed by eviction or removeCache.
     */
    public static SparseArray<Stack<BaseMiniWebviewFragment>> fragmentStacks = new SparseArray<>();
    /**
     * Page ids in first-insertion order; its head is the next page to evict.
     */
    public static Queue<Integer> idQueue = new LinkedList<>();
    public static SparseArray<String> urlMap = new SparseArray<>();

    /**
     * pushFragment stores this one shared stack under every page id it records.
     */
    public static Stack<BaseMiniWebviewFragment> fragmentStack = new Stack<>();
    /**
     * Host callbacks by page id; releaseContext removes the current page's entry.
     */
    public static LinkedHashMap<Integer, MiniAppHost> callbacks = new LinkedHashMap<>();
    public static LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
    public static LinkedHashMap<Integer, MiniAppLoader> popFunctions = new LinkedHashMap<>();

    //性能测试 启动时间
    public long startTime = 0;

    /**
     * At most 5 page ids stay cached; pushing a sixth distinct id evicts the oldest.
     */
    public static int maxCacheSize = 5;
    /**
     * Computed once at class load as 6, so later changes to maxCacheSize do not update it.
     */
    public static int defaultLimit = maxCacheSize + 1;

    private WebViewCacheManager() {
    }

    /**
     * Double-checked locking, with instance declared volatile so no thread sees a half-built
     * object.
     */
    public static WebViewCacheManager getInstance() {
        if (instance == null) {
            synchronized (WebViewCacheManager.class) {
                if (instance == null) {
                    instance = new WebViewCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Flags every fragment on the page's stack as destroyable; unknown ids are ignored.
     */
    private void markFragmentsDestroyable(int pageId) {
        Stack<BaseMiniWebviewFragment> stack = fragmentStacks.get(pageId);
        if (stack == null) {
            return;
        }
        Iterator<BaseMiniWebviewFragment> iterator = stack.iterator();
        while (iterator.hasNext()) {
            BaseMiniWebviewFragment fragment = iterator.next();
            fragment.setCanDestroy(true);
        }
    }

    /**
     * Drops one page's entries and then clears the WebView cache, which is shared by every WebView
     * in the process, so other pages lose cached data too.
     */
    public void removeCache(int pid) {
        markFragmentsDestroyable(pid);
        fragmentStacks.remove(pid);
        urlMap.remove(pid);
        idQueue.remove(Integer.valueOf(pid));
        try {
            // Needs the context stored by bindContext; a failure is printed and the page entries
            // above stay removed.
            WebView webView = new WebView(context);
            webView.clearCache(true);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Context context;

    private int pageId;

    /**
     * The context is read back from the SoftReference at once and kept in a normal field, so it
     * stays referenced until releaseContext. taskType is not used.
     */
    public void bindContext(Context context, int pageId, String taskType) {
        SoftReference<Context> contextSoftReference = new SoftReference<>(context);
        Context contextRef = contextSoftReference.get();
        this.pageId = pageId;
        this.context = contextRef;

    }


    //性能记录
    public void recordStartTime() {
        // The start time is kept in startTime and also logged at error level under the
        // "performance" tag.
        startTime = System.currentTimeMillis();
        Log.e("performance", "iconStartTime_create:" + System.currentTimeMillis());
    }


    public void releaseContext() {
        context = null;
        // Uses the page id from the last bindContext.
        callbacks.remove(Integer.valueOf(pageId));
    }


    /**
     * 页面id存储
     *
     * @param activity
     */
    public void persistPageId(Activity activity) {
        // Switches preferences to the set for the current page id; the activity argument is not
        // used.
        PrefsManager.getInstance().selectCustomPrefs(pageId);
    }

    /**
     * Records the page's stack and URL, then enforces the cache limit. A page already queued keeps
     * its place, so re-pushing it does not protect it from eviction.
     */
    public void pushFragment(int pageId, String url) {
        fragmentStacks.put(pageId, fragmentStack);
        urlMap.put(pageId, url);
        // 不允许重复添加
        if (!idQueue.contains(pageId)) {
            idQueue.offer(pageId);
        }
        // 控制缓存最大数量
        if (idQueue.size() > maxCacheSize) {
            // poll takes the oldest id; with ids 1 to 5 queued, pushing 6 makes the size 6, so id
            // 1 is evicted and its fragments are marked destroyable.
            Integer removed = idQueue.poll();
            if (removed != null) {
                markFragmentsDestroyable(removed);
                fragmentStacks.remove(removed);
                urlMap.remove(removed);
            }
        }
    }

    public void reset() {
    }
}
