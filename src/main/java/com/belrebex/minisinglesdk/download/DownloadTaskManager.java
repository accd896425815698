/*
 * Process-wide registry that maps a download URL to its OkHttp Call. FileDownloadTask registers a
 * running request here, and other code can look it up or cancel it by URL. One URL holds at most
 * one Call, and a second put replaces the first.
 */
package com.belrebex.minisinglesdk.download;

import com.belrebex.minisinglesdk.download.l.DownloadQueue;

import okhttp3.Call;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class DownloadTaskManager {

    private static final AtomicReference<DownloadTaskManager> INSTANCE = new AtomicReference<>();
    /**
     * 任务队列
     */
    private HashMap<String, Call>   tasks;

    public static DownloadTaskManager getInstance() {
        // Lock-free lazy singleton: if two threads race, only the instance that wins compareAndSet
        // is returned, and the other is discarded.
        for (; ; ) {
            DownloadTaskManager instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new DownloadTaskManager();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private DownloadTaskManager() {
        tasks = new HashMap<>();
        new DownloadQueue();
        new DownloadQueue();
    }

    public Call getTask(String url) {
        return tasks.get(url);
    }

    public void putTask(String url,Call call){
        tasks.put(url,call);
    }

    public void removeTask(String url){
        tasks.remove(url);
    }

    /**
     * Cancels the call if one is present and removes the entry either way; an unknown url changes
     * nothing.
     */
    public void cancelTask(String url) {
        Call call = tasks.get(url);
        if(call != null){
            call.cancel();
        }
        tasks.remove(url);
    }
}
