/*
 * Turns the pictures returned by a selection into FileInfo records and sends them to the page as
 * one JSON array under the stored callback id. When the SelectFileModel carries its own path
 * array, each record takes its size from the returned picture file but its name and file type from
 * the path at the same index. Otherwise the controller builds each record from the returned path
 * alone.
 */
package com.belrebex.miniapp;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.component.util.FileUtil;
import com.belrebex.minisinglesdk.model.SelectFileModel;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.minisinglesdk.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PictureSelectCallback implements DataCallback<List<PictureVo>> {
    final MiniController controller;
    final SelectFileModel result;
    final String callbackId;

    PictureSelectCallback(MiniController controller, SelectFileModel result, String callbackId) {
        this.controller = controller;
        this.result = result;
        this.callbackId = callbackId;
    }

    @Override
    public void onProgress(Object o, int progress) {
    }

    @Override
    public void onException(int code, String message) {
    }

    @Override
    public void onDataReceived(List<PictureVo> list) {
        // Paths are collected first so the loop below can pair each one with result.path by
        // position.
        String[] paths = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            paths[i] = list.get(i).getPath();
        }
        ArrayList fileInfos = new ArrayList();
        int index = 0;
        for (String path : paths) {
            if (result.path != null) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(0);
                fileInfo.setFileSize(new File(path).length());
                // index pairs the i-th returned picture with the i-th entry of result.path, so
                // that array must be at least as long as the returned list.
                fileInfo.setFileName(new File(result.path[index]).getName());
                fileInfo.setFileType(FileUtil.getFileType(result.path[index]));
                fileInfos.add(fileInfo);
            } else {
                fileInfos.add(controller.getFileInfo(path));
            }
            index++;
        }
        JsBridgeUtils.callbackSuccess(controller.mWebview, this.callbackId, DisplayUtils.toJson(fileInfos));
    }
}
