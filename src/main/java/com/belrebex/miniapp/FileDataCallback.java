/*
 * Records the result of one file load into the FileInfo stored under filePath in a shared map,
 * then counts down a latch so a waiting thread can go on once all loads are in. Each outcome,
 * success or error, counts down once, and does so even when the map has no entry for the path.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.model.FileInfo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

class FileDataCallback implements DataCallback<String> {
    final MiniController controller;
    final Map fileInfoMap;
    final String filePath;
    final CountDownLatch latch;

    FileDataCallback(MiniController controller, Map fileInfoMap, String filePath, CountDownLatch latch) {
        this.controller = controller;
        this.fileInfoMap = fileInfoMap;
        this.filePath = filePath;
        this.latch = latch;
    }

    @Override
    public void onProgress(Object o, int progress) {
    }

    @Override
    public void onException(int code, String message) {
        FileInfo fileInfo = (FileInfo) fileInfoMap.get(filePath);
        if (fileInfo != null) {
            // On error the message string itself becomes the entry's data.
            fileInfo.setData(message);
        }
        latch.countDown();
    }

    @Override
    public void onDataReceived(String json) {
        FileInfo fileInfo = (FileInfo) fileInfoMap.get(filePath);
        if (fileInfo != null) {
            fileInfo.setData(DisplayUtils.fromJson(json, Object.class));
        }
        latch.countDown();
    }
}
