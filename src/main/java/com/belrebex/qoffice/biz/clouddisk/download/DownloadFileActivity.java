package com.belrebex.qoffice.biz.clouddisk.download;

import android.content.Context;
import android.content.Intent;

import com.belrebex.minisinglesdk.download.MiniDownloadFileActivity;
import com.belrebex.minisinglesdk.model.DiskVo;

/**
 * The app's file screen: shows a file, opening a local copy directly and downloading a remote
 * one first. The work is the mini-app SDK's file screen; this class gives the app's entry points.
 */
public class DownloadFileActivity extends MiniDownloadFileActivity {

    /**
     * Opens urlOrPath: a local file opens at once, an http(s) URL is downloaded first (into the
     * download cache, named fileName) and then opened. fileSize may be 0 when unknown.
     */
    public static void start(Context context, String urlOrPath, String fileName, long fileSize) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        if (urlOrPath != null && (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://"))) {
            DiskVo diskVo = new DiskVo();
            diskVo.setType(DiskVo.TYPE_URL_FILE);
            diskVo.setDownloadUrl(urlOrPath);
            diskVo.setFileName(fileName);
            diskVo.setFileSize(fileSize);
            intent.putExtra("launch", 11);
            intent.putExtra("diskVo", diskVo);
        } else {
            intent.putExtra("launch", 21);
            intent.putExtra("filePath", urlOrPath);
            intent.putExtra("fileName", fileName);
            intent.putExtra("fileSize", fileSize);
        }
        context.startActivity(intent);
    }

    /** Opens the local file at path (name and size as shown; size may be 0 when unknown). */
    public static void startLocalFile(Context context, String path, String fileName, long fileSize) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("launch", 21);
        intent.putExtra("filePath", path);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileSize", fileSize);
        context.startActivity(intent);
    }

    /** Shows a file described by a DiskVo (downloading it first); hideBar hides the title bar. */
    public static void startDiskFile(Context context, DiskVo diskVo, boolean hideBar) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("launch", 11);
        intent.putExtra("diskVo", diskVo);
        intent.putExtra("isHide", hideBar);
        context.startActivity(intent);
    }

    /**
     * Shows a cloud-disk file (in the org's share shareType/shareId), started for a result when
     * context is an Activity.
     */
    public static void startCloudFile(Context context, long orgId, int shareType, long shareId,
                                      com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo info, int requestCode) {
        DiskVo diskVo = new DiskVo();
        diskVo.setType(DiskVo.TYPE_DISK_FILE);
        diskVo.setOrgId(orgId);
        diskVo.setSrcShareType(shareType);
        diskVo.setSrcShareId(shareId);
        if (info != null) {
            diskVo.setFileId(info.getId());
        }
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("launch", 11);
        intent.putExtra("diskVo", diskVo);
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
