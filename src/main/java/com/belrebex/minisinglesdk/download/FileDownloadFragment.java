/*
 * Shows one disk file's download state, fetches the file to a local cache path and hands the
 * result to a DownloadCallback. onCreateView binds the views and calls init, which uses network
 * type and file size to either start at once or wait for a tap on the download button.
 * startDownload then reports a file already at the cache path, or runs a FileDownloadTask through
 * SimpleTask. activeUrl is the shared state: switchActiveUrl cancels the previous task first,
 * progress for any other url is ignored, and stop, cancel and onDestroyView cancel the task it
 * names.
 */
package com.belrebex.minisinglesdk.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.minisinglesdk.model.DownLoadFileInfo;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.threads.task.SimpleTask;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.FileTypeUtils;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.widget.CustomizedButton;
import com.belrebex.minisinglesdk.widget.FileIcon;

import java.io.File;

public class FileDownloadFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Receives the ready local file; when null, notifyDownloaded drops the result.
     */
    private DownloadCallback callback;
    /**
     * Read from the arguments in onCreate; when null, init shows an empty name with size 0 and
     * startDownload only hides stop and cancel.
     */
    private DiskVo diskVo;
    FileIcon fileIcon;
    TextView fileNameView;
    TextView statusView;
    TextView tipView;
    TextView fileSizeView;
    LinearLayout statusLayout;
    CustomizedButton downloadButton;
    ProgressBar progressBar;
    CustomizedButton stopButton;
    CustomizedButton cancelButton;
    LinearLayout downloadLayout;
    // Url of the download in progress for this fragment
    private String activeUrl;

    /**
     * Without a url, stop and cancel are hidden and nothing downloads. Otherwise the cache path is
     * derived from name and url. A file already there is reported at once with id 0, and a missing
     * file or empty path leads to a fresh download.
     */
    private void startDownload() {
        if (diskVo == null || TextUtils.isEmpty(diskVo.getDownloadUrl())) {
            stopButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            DownLoadFileInfo fileInfo = new DownLoadFileInfo(0L, diskVo.getFileName(), diskVo.getFileSize(), diskVo.getMd5(), diskVo.getDownloadUrl());
            String localPath = FileUtils3.getCachePathStrippingToken(diskVo.getFileName(), diskVo.getDownloadUrl());
            fileInfo.setSavePath(localPath);
            if (TextUtils.isEmpty(fileInfo.savePath)) {
                downloadFile(fileInfo);
            }else {
                File file = new File(fileInfo.savePath);
                if (file.exists()){
                    notifyDownloaded(0L, fileInfo.savePath, fileInfo.name, fileInfo.fileSize);
                }else {
                    downloadFile(fileInfo);
                }
            }

        }
    }

    /**
     * Keeps at most one task tracked: a previous url has its task cancelled and the activity's
     * progress dialog hidden before the new url takes its place. The cast requires the host to be
     * an AppBaseActivity.
     */
    private void switchActiveUrl(String url) {
        if (!TextUtils.isEmpty(activeUrl)) {
            ((AppBaseActivity) getActivity()).hideProgressDialog();
            DownloadTaskManager.getInstance().cancelTask(activeUrl);
        }
        activeUrl = url;
    }

    private void downloadFile(final DownLoadFileInfo fileInfo) {
        statusLayout.setVisibility(View.VISIBLE);
        // Must run before the task starts, since onDataSuccess compares each update's url with
        // activeUrl.
        switchActiveUrl(fileInfo.url);
        downloadButton.setVisibility(View.GONE);
        SimpleTask.create(new FileDownloadTask(fileInfo.url, fileInfo.savePath, new DataCallback2<DownLoadFileInfo>(getContext()) {
            @Override
            protected void onDataSuccess(DownLoadFileInfo obj) {
                // Drops updates from a task that a later switchActiveUrl replaced.
                if (!activeUrl.equals(obj.url)) {
                    return;
                }
                int progress = obj.currentProgress;
                if (progress != progressBar.getProgress()) {
                    progressBar.setProgress(obj.currentProgress);
                }
                String size = com.belrebex.minisinglesdk.utils.FileUtils3.formatFileSize(obj.currentSize);
                // With a total size of 0 only the bytes so far are shown; with a known total the
                // text is the current size, a slash, then the total, both formatted by FileUtils3.
                if (obj.fileSize != 0) {
                    size += "/" + com.belrebex.minisinglesdk.utils.FileUtils3.formatFileSize(obj.fileSize);
                }
                fileSizeView.setText(size);
            }

            @Override
            public void onException(int code, String msg) {
                resetToIdle();
            }

            @Override
            public void onProgress(Object total, int percent) {
                // Ignores both arguments and forwards fileInfo's own id (0 from startDownload),
                // save path, name and size.
                notifyDownloaded(fileInfo.fId, fileInfo.savePath, fileInfo.name, fileInfo.fileSize);
            }
        })).execute();
    }

    private void resetToIdle() {
        // Views are assigned in onCreateView; before that there is nothing to reset.
        if (downloadButton == null) {
            return;
        }
        downloadButton.setText(R.string.miniapp_disk_file_download);
        bindDownloadButton();
        downloadLayout.setVisibility(View.GONE);
    }

    public static FileDownloadFragment newInstance(DiskVo disk) {
        FileDownloadFragment fileDownloadFragment = new FileDownloadFragment();
        Bundle args = new Bundle();
        args.putParcelable("diskVo", disk);
        fileDownloadFragment.setArguments(args);
        return fileDownloadFragment;
    }

    private void notifyDownloaded(long fId, String savePath, String name, long fileSize) {
        // A result that arrives after the activity is gone or finishing is dropped rather than
        // delivered.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (callback != null) {
            callback.onDownloaded(fId, savePath, name, fileSize);
        }
    }

    private void bindDownloadButton() {
        downloadButton.setVisibility(View.VISIBLE);
        // Tapping hides the button first, then starts the same path init uses for an automatic
        // start.
        downloadButton.setOnClickListener(v -> {
            downloadButton.setVisibility(View.GONE);
            startDownload();
        });
    }

    private void init() {
        String fileName = "";
        long fileSize = 0;
        if (diskVo != null) {
            fileName = diskVo.getFileName();
            fileSize = diskVo.getFileSize();
        }
        // diskVo values are read first, but nothing is shown until onCreateView has bound the
        // views; if loadData calls init earlier, that call has no effect.
        if (fileNameView == null) {
            return;
        }
        fileNameView.setText(fileName);
        FileTypeUtils.setFileIcon(fileIcon, fileName, "");
        if (CommonUtils.isNetworkAvailable()) {
            if (!CommonUtils.isWifiConnected()) {
                // Without wifi, files over 10 MB wait for the user to tap download
                if (fileSize > 10 * 1024 * 1024) {
                    downloadLayout.setVisibility(View.GONE);
                    bindDownloadButton();
                } else {
                    startDownload();
                }
            } else {
                startDownload();
            }
        } else {
            // With no network nothing starts; the bound button starts the download on tap.
            com.belrebex.minisinglesdk.utils.ToastUtils.showToastText(getContext(), getString(R.string.miniapp_net_not_work));
            bindDownloadButton();
        }
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (id == R.id.stop_tv || id == R.id.cancle_tv) {
            // activeUrl stays set, so the next download cancels this url again in switchActiveUrl
            // before replacing it.
            if (!TextUtils.isEmpty(activeUrl)) {
                DownloadTaskManager.getInstance().cancelTask(activeUrl);
            }
            resetToIdle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        if (getArguments().getParcelable("diskVo") != null) {
            diskVo = getArguments().getParcelable("diskVo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.miniapp_fragment_download, container, false);
        fileIcon = rootView.findViewById(R.id.file_type);
        fileNameView = rootView.findViewById(R.id.file_name);
        statusView = rootView.findViewById(R.id.status_tv);
        tipView = rootView.findViewById(R.id.tip_tv);
        fileSizeView = rootView.findViewById(R.id.file_size);
        statusLayout = rootView.findViewById(R.id.status_layout);
        downloadButton = rootView.findViewById(R.id.download_tv);
        progressBar = rootView.findViewById(R.id.progressBar);
        stopButton = rootView.findViewById(R.id.stop_tv);
        cancelButton = rootView.findViewById(R.id.cancle_tv);
        downloadLayout = rootView.findViewById(R.id.download_layout);
        // Back, stop and cancel share onClick; init runs last because it writes to the views bound
        // above.
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.stop_tv).setOnClickListener(this);
        rootView.findViewById(R.id.cancle_tv).setOnClickListener(this);
        init();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the running task before the views it updates are released.
        if (!TextUtils.isEmpty(activeUrl)) {
            DownloadTaskManager.getInstance().cancelTask(activeUrl);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void loadData() {
        init();
    }

    /**
     * Set through setCallback; called with the id, local path, name and size of the ready file.
     */
    interface DownloadCallback {
        void onDownloaded(long fId, String savePath, String name, long fileSize);
    }
}
