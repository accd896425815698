package com.belrebex.qoffice.biz.clouddisk.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.download.FileOpenFragment;
import com.belrebex.minisinglesdk.download.MiniDownloadFileActivity;
import com.belrebex.minisinglesdk.model.DiskVo;

/**
 * The app's file screen: shows a file, opening a local copy directly and downloading a remote
 * one first. The work is the mini-app SDK's file screen; this class gives the app's entry points.
 */
public class DownloadFileActivity extends MiniDownloadFileActivity implements DownloadFragment.DownloadCallback {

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
        intent.putExtra("data", info);
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A cloud-disk file ("data") and a DiskVo the SDK screen cannot fetch by itself (a personal,
     * group or disk file without a download address and not on the device) are shown by the
     * app's {@link DownloadFragment}, which gets the address, downloads and hands the file back
     * to {@link #onDownloadReady}.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = null;
        Object data = getIntent().getSerializableExtra("data");
        DiskVo diskVo = getIntent().getParcelableExtra("diskVo");
        if (data instanceof com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo) {
            fragment = DownloadFragment.newInstanceWithFileInfo("", 0,
                    (com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo) data, false);
        } else if (diskVo != null && diskVo.getType() != DiskVo.TYPE_URL_FILE
                && TextUtils.isEmpty(diskVo.getDownloadUrl())
                && (TextUtils.isEmpty(diskVo.getFilePath()) || !new java.io.File(diskVo.getFilePath()).exists())) {
            fragment = DownloadFragment.newInstanceWithDiskVo("", 0, diskVo);
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof DownloadFragment) {
            ((DownloadFragment) fragment).setCallback(this);
        }
    }

    /** The downloaded (or already present) file opens in the SDK's file viewer. */
    @Override
    public void onDownloadReady(long fId, String filePath, String name, long fileSize) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, FileOpenFragment.newInstanceForLocalUrl("", filePath, name, fileSize, true))
                .commitAllowingStateLoss();
    }
}
