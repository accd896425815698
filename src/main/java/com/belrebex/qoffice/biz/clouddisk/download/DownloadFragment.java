/*
 * Shows one file's name, icon and download progress, finds a download URL for it, and hands a
 * local path to a DownloadCallback once the file is on disk. The arguments carry either a
 * BaseFileInfo or a DiskVo, and startDownload picks the URL source from them. The result then goes
 * either to downloadFromCache, which looks for an md5-named file in the app cache dir before
 * calling downloadToFile, or to downloadFile, which shows an inline progress bar. Both paths end
 * in notifyDownloadReady. The static currentUrl is shared by all instances, so starting a download
 * cancels whatever URL it names, while ownUrl limits cleanup in onDestroyView to this instance's
 * own download.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.base.core.utils.DeviceUtils;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.FileTypeUtils;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.minisinglesdk.widget.FileIcon;
import com.belrebex.component.AppContext;
import com.belrebex.component.util.FileUtil;
import com.belrebex.component.util.Md5Util;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.clouddisk.DownloadTask;
import com.belrebex.qoffice.biz.clouddisk.model.BaseFileInfo;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.minisinglesdk.model.DownLoadFileInfo;
import com.belrebex.qoffice.biz.clouddisk.remote.DiskRepository;
import com.belrebex.qoffice.biz.clouddisk.remote.DiskRepositoryImpl;
import com.belrebex.qoffice.biz.im.file.data.FileRepository;
import com.belrebex.qoffice.biz.im.file.data.FileRepositoryImpl;
import com.belrebex.qoffice.biz.im.file.data.FileSaveRequest;
import com.belrebex.qoffice.widget.BaseFragment;

import com.belrebex.base.core.ErrorHandler;
import app.base.core.callback.BiCallback;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.SocketException;

import okhttp3.internal.http2.StreamResetException;

public class DownloadFragment extends BaseFragment {
    @BindView(R.id.file_type)
    FileIcon fileType;
    @BindView(R.id.file_name)
    TextView fileName;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.tip_tv)
    TextView tipTv;
    @BindView(R.id.file_size)
    TextView fileSize;
    @BindView(R.id.status_layout)
    LinearLayout statusLayout;
    @BindView(R.id.download_tv)
    CustomizedButton downloadTv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.stop_tv)
    CustomizedButton stopTv;
    @BindView(R.id.cancle_tv)
    CustomizedButton cancleTv;
    @BindView(R.id.download_layout)
    LinearLayout downloadLayout;

    /**
     * Each factory sets only one of these two; when both stay null, startDownload hides stop and
     * cancel and returns without requesting anything.
     */
    private BaseFileInfo fileInfo;
    private DiskVo diskVo;

    private FileRepository fileRepository;
    private DiskRepository diskRepository;

    private Unbinder unbinder;
    private DownloadCallback callback;
    private long groupId;
    private String groupToken;
    /**
     * Static, so every instance in the process shares one value; setCurrentUrl cancels the
     * download it names before replacing it, even if another instance started that download.
     */
    private static String currentUrl;
    /**
     * The URL this instance last started, so it cancels only its own download.
     */
    private String ownUrl;
    /**
     * When true, init runs from onLoadData instead of onCreateView, and notifyDownloadReady calls
     * back only while the page is visible to the user. onCreate reads it with a default of false,
     * so the disk factory yields false and it stays true only when no arguments are set.
     */
    private boolean isMulti = true;

    /**
     * 生成适用于磁盘的实例（单个文件下载，多文件时无法使用）
     */
    public static DownloadFragment newInstanceWithDiskVo(String groupToken, long groupId, DiskVo diskVo) {
        DownloadFragment downloadFragment = new DownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupToken", groupToken);
        // The Long and String are stored through putSerializable, and onCreate still reads them
        // back with getLong and getString under the same keys.
        bundle.putSerializable("groupId", groupId);
        bundle.putParcelable("diskVo", diskVo);
        downloadFragment.setArguments(bundle);
        return downloadFragment;
    }

    /**
     * 生成适用于文件传输和公共磁盘的实例
     */
    public static DownloadFragment newInstanceWithFileInfo(String groupToken, long groupId, BaseFileInfo fileInfo, boolean isMulti) {
        DownloadFragment downloadFragment = new DownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupToken", groupToken);
        bundle.putSerializable("groupId", groupId);
        bundle.putSerializable("data", fileInfo);
        bundle.putSerializable("isMulti", isMulti);
        downloadFragment.setArguments(bundle);
        return downloadFragment;
    }

    @Override
    public void onLoadData() {
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field keeps its default, including isMulti = true.
        if (getArguments() == null)
            return;
        if (getArguments().getSerializable("data") != null) {
            fileInfo = (BaseFileInfo) getArguments().getSerializable("data");
        }
        if (getArguments().getParcelable("diskVo") != null) {
            diskVo = getArguments().getParcelable("diskVo");
        }
        groupToken = getArguments().getString("groupToken");
        groupId = getArguments().getLong("groupId");
        isMulti = getArguments().getBoolean("isMulti", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_download, container, false);
        unbinder = ButterKnife.bind(this, mainView);
        // The repositories are created here, so startDownload must not run before the view has
        // been created.
        diskRepository = new DiskRepositoryImpl();
        fileRepository = new FileRepositoryImpl();
        // Single-file instances start at once; multi instances wait for onLoadData.
        if (!isMulti) {
            init();
        }
        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Cancels only while the shared currentUrl still equals this instance's URL, so destroying
        // one page does not stop a download that another instance started later.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(ownUrl)) {
            DownloadManager.getInstance().cancel(currentUrl);
        }
        super.onDestroyView();
        // After unbinding, the view fields are null, which is why resetDownloadButton and init
        // check them before touching views from async callbacks.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Builds one Observable that yields a DownLoadFileInfo with a resolved URL, checking sources
     * in this order: a DiskFileInfoVo through the disk repository, any other BaseFileInfo through
     * the file repository by groupId and groupToken, then a DiskVo by URL or type. onNext then
     * sends the result to cache lookup, to download, or straight to notification.
     */
    private void startDownload() {
        Observable<DownLoadFileInfo> pObservable;
        if (fileInfo == null && diskVo == null) {
            stopTv.setVisibility(View.GONE);
            cancleTv.setVisibility(View.GONE);
            return;
        } else if (fileInfo != null) {
            if (fileInfo instanceof DiskFileInfoVo) {
                //公共磁盘的文件需先判断文件大小和类型
                DiskFileInfoVo diskFileInfoVo = (DiskFileInfoVo) fileInfo;
                int shareType = diskFileInfoVo.shareType;
                // Share type 1 skips the permission query, always asks for the URL with safe type
                // 2, and marks optType as 1.
                if (shareType == 1) {
                    pObservable = diskRepository.getDownloadUrl(diskFileInfoVo.orgId, shareType, diskFileInfoVo.shareId, fileInfo.id, 2).
                            map(s -> {
                                        DownLoadFileInfo downLoadFileInfo = buildDownloadInfo(fileInfo, s);
                                        diskFileInfoVo.optType = 1;
                                        return downLoadFileInfo;
                                    }
                            );
                } else {
                    // Other share types first fetch the pair (optType, safeOptType). safeOptType 0
                    // requests safe type 2 and 1 requests safe type 1. Values 2 and 3 throw
                    // PreviewException, which onError shows as a tip, and any other value keeps 2.
                    pObservable = diskRepository.getOptType(diskFileInfoVo.orgId, shareType, diskFileInfoVo.shareId, fileInfo.id).
                            flatMap(pair -> {
                                diskFileInfoVo.optType = pair.getFirst();
                                diskFileInfoVo.safeOptType = pair.getSecond();
                                int safeType = 2;
                                switch (diskFileInfoVo.safeOptType) {
                                    case 0:
                                        safeType = 2;
                                        break;
                                    case 1:
                                        safeType = 1;
                                        break;
                                    case 2:
                                        //文件大小超过限制
                                        throw new PreviewException("文件大小超过限制，无法预览");
                                    case 3:
                                        //文件类型不支持
                                        throw new PreviewException("文件类型不支持预览");
                                }
                                return diskRepository.getDownloadUrl(diskFileInfoVo.orgId, diskFileInfoVo.shareType, diskFileInfoVo.shareId,
                                        fileInfo.id, safeType).map(s -> {
                                    DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo(fileInfo.id, fileInfo.name,
                                            fileInfo.fileSize, fileInfo.hashval, s);
                                    // fileType takes safeOptType, so a value of 1 routes onNext to
                                    // downloadFromCache, while 0 goes to the save-path check.
                                    downLoadFileInfo.fileType = pair.getSecond();
                                    return downLoadFileInfo;
                                });
                            });
                }
            } else {
                pObservable = fileRepository.getDownloadUrl(groupId, groupToken, fileInfo.id).
                        map(res -> {
                                    return buildDownloadInfo(fileInfo, res);
                                }
                        );
            }
        } else if (diskVo.getType() == DiskVo.TYPE_URL_FILE || !TextUtils.isEmpty(diskVo.getDownloadUrl())) {
            // A URL-type DiskVo, or any DiskVo that already holds a download URL, needs no
            // request.
            pObservable = Observable.just(diskVo).map(diskVo1 -> buildDownloadInfo(diskVo));
        } else if (diskVo.getType() == DiskVo.TYPE_PERSONAL_FILE) {
            // Personal files resolve by user id and code, and group files by the long file id
            // within this group.
            pObservable = new FileSaveRequest().getDownloadUrl(diskVo.getUserId(), diskVo.getCode()).map(s -> buildDownloadInfo(diskVo, s));
        } else if (diskVo.getType() == DiskVo.TYPE_GROUP_FILE) {
            pObservable = fileRepository.getDownloadUrl(groupId, groupToken, diskVo.getLongFileId()).map(s -> buildDownloadInfo(diskVo, s));
        } else {
            // The remaining types go through the share-link endpoint: orgId defaults to 0 when
            // empty. A non-numeric fileId fails here before anything is subscribed, so the user
            // gets a toast and the download button back.
            long orgId = 0;
            if (!TextUtils.isEmpty(diskVo.getOrgId())) {
                orgId = Long.valueOf(diskVo.getOrgId());
            }
            try {
                long fileId = Long.valueOf(diskVo.getFileId());
                pObservable = diskRepository.getShareDownloadUrl(diskVo.getUserId(), orgId, fileId, 2, diskVo.getCode()).
                        map(s -> buildDownloadInfo(diskVo, s));
            } catch (NumberFormatException e) {
                //文件id转换失败
                showToast(R.string.disk_download_error);
                e.printStackTrace();
                resetDownloadButton();
                return;
            }
        }
        mCompositeSubscription.add(pObservable.compose(RxSchedulers.applySchedulers()).subscribeWith(new DisposableObserver<DownLoadFileInfo>() {
            @Override
            public void onNext(DownLoadFileInfo info) {
                // A fileType of 1 comes only from the safeOptType path. Otherwise an existing file
                // at savePath is reported at once, and an unset or missing path starts
                // downloadFile.
                if (info.fileType == 1) {
                    //先去本地寻找缓存
                    downloadFromCache(info);
                } else if (info == null || TextUtils.isEmpty(info.savePath) || !new File(info.savePath).exists()) {
                    //本地无缓存再进行下载
                    downloadFile(info);
                } else {
                    // DiskVo sources report id 0, matching the fId of 0 that the DiskVo builders
                    // use.
                    notifyDownloadReady(fileInfo != null ? fileInfo.id : 0, info.savePath, info.name, info.fileSize);
                }

            }

            @Override
            public void onError(Throwable e) {
                //获取文件信息出错时，取消下载
                if (e instanceof PreviewException) {
                    // A preview refusal replaces both the button and the progress layout with the
                    // tip text, so no retry is offered.
                    tipTv.setVisibility(View.VISIBLE);
                    downloadTv.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.GONE);
                    tipTv.setText(((PreviewException) e).message);
                } else {
                    // Socket and other IO errors show nothing, and other errors go to
                    // ErrorHandler's toast; in all these cases the button is restored for a retry.
                    if (e instanceof SocketException) {
                        //网络连接异常
                    } else if (e instanceof IOException) {
                        //检查网络连接
                    } else {
                        ErrorHandler.handle(e, (code, message) -> toast(message));
                    }
                    resetDownloadButton();
                }
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    /**
     * Sets a savePath so that onNext can report an already present file instead of downloading it
     * again.
     */
    private DownLoadFileInfo buildDownloadInfo(DiskVo diskVo) {
        DownLoadFileInfo info = new DownLoadFileInfo(0, diskVo.getFileName(), diskVo.getFileSize(), diskVo.getMd5(),
                diskVo.getDownloadUrl());
        info.setSavePath(FileUtils3.getCachePathStrippingToken(diskVo.getFileName(), diskVo.getDownloadUrl()));
        return info;
    }

    /**
     * Unlike the one-argument overload, this sets no savePath; fId is always 0.
     */
    private DownLoadFileInfo buildDownloadInfo(DiskVo diskVo, String downloadUrl) {
        return new DownLoadFileInfo(0, diskVo.getFileName(), diskVo.getFileSize(), diskVo.getMd5(), downloadUrl);
    }

    /**
     * The path is read from the field this.fileInfo, not the parameter; every caller passes the
     * field, so the two are the same object. An empty path leaves the save path as the constructor
     * built it.
     */
    private DownLoadFileInfo buildDownloadInfo(BaseFileInfo fileInfo, String url) {
        DownLoadFileInfo downLoadFileInfo = new DownLoadFileInfo(fileInfo.id, fileInfo.name,
                fileInfo.fileSize, fileInfo.hashval, url);
        String filePath = this.fileInfo.getFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            downLoadFileInfo.setSavePath(filePath);
        }
        return downLoadFileInfo;
    }

    /**
     * Hides any progress dialog and cancels whatever the shared currentUrl names, possibly another
     * instance's download. Then it records url as both the shared and the own value. Both download
     * methods call it before subscribing.
     */
    private void setCurrentUrl(String url) {
        if (!TextUtils.isEmpty(currentUrl)) {
            hideProgressDialog();
            DownloadManager.getInstance().cancel(currentUrl);
        }
        currentUrl = url;
        ownUrl = url;
    }

    /**
     * Cached files are named by the md5 of the URL with its query string removed, plus an
     * extension, so a URL whose token query changes still finds the same file. A match ending in
     * ".yb" throws, and no match returns null, which RxJava 2 turns into an error. Both cases
     * reach the error consumer, which downloads to the bare md5 name in the cache dir.
     */
    private void downloadFromCache(DownLoadFileInfo info) {
        final String fileName = info.url.split("\\?")[0];
        final String md5 = Md5Util.md5(fileName);
        final String cacheDir = FileUtil.getCacheDir(AppContext.getContext());
        final File newFile = new File(cacheDir, Md5Util.md5(fileName));
        mCompositeSubscription.add(Observable.just(cacheDir).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // The filter requires a dot after the md5, so the extensionless file that
                // downloadToFile writes before renameAndNotify runs is never picked up as a
                // finished cache hit.
                File[] files = new File(cacheDir).listFiles(new FileNamePrefixFilter(md5));
                if (files != null && files.length > 0) {
                    String path = files[0].getAbsolutePath();
                    if (TextUtils.isEmpty(path) || (path.endsWith(".yb"))) {
                        throw new Exception("");
                    }
                    String filePath = files[0].getAbsolutePath() + "  " + info.name + "  " + info.hashval;
                    return files[0].getAbsolutePath();
                }
                return null;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String filePath) throws Exception {
                notifyDownloadReady(info.fId, filePath, info.name, info.fileSize);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                downloadToFile(newFile, info);
            }
        }));
    }

    /**
     * Shows the inline progress layout and hides the download button, then streams to
     * info.savePath. An error restores the button, and completion reports savePath.
     */
    private void downloadFile(DownLoadFileInfo info) {
        downloadLayout.setVisibility(View.VISIBLE);
        setCurrentUrl(info.url);
        downloadTv.setVisibility(View.GONE);
        mCompositeSubscription.add(Observable.create(new DownloadTask(info.url, info.savePath)).compose(RxSchedulers.applySchedulers()).subscribeWith(new DisposableObserver<DownLoadFileInfo>() {
            @Override
            public void onNext(DownLoadFileInfo info) {
                // Because currentUrl is static, once another download replaces it, events from
                // this one no longer update the bar.
                if (!currentUrl.equals(info.url)) {
                    //不是当前下载文件的进度
                    return;
                }
                int progress = info.currentProgress;
                // Views are redrawn only when the percentage changes; for example, a bar at 40
                // receiving 41, 41, 42 redraws twice.
                if (progress != progressBar.getProgress()) {
                    progressBar.setProgress(progress);
                    fileSize.setText(progress + "%");
                }
            }

            @Override
            public void onError(Throwable e) {
                resetDownloadButton();
            }

            @Override
            public void onComplete() {
                notifyDownloadReady(info.fId, info.savePath, info.name, info.fileSize);
            }
        }));
    }

    /**
     * Uses the progress dialog instead of the bar. On completion, renameAndNotify appends the
     * detected extension, which is the form the prefix lookup in downloadFromCache matches next
     * time. Stream-reset and IO errors only close the dialog.
     */
    private void downloadToFile(File file, DownLoadFileInfo info) {
        setCurrentUrl(info.url);
        showProgressDialog();
        mCompositeSubscription.add(Observable.create(new DownloadTask(info.url, file.getAbsolutePath())).compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<DownLoadFileInfo>() {
                    @Override
                    public void onNext(DownLoadFileInfo downLoadFileInfo) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        if (e instanceof StreamResetException || e instanceof IOException) {

                        } else {
                            ErrorHandler.handle(e, new BiCallback<Integer, String>() {
                                @Override
                                public void call(Integer errorCode, String message) {
                                    ToastUtils.show(getActivity(), message);
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                        renameAndNotify(info.fId, file, info.name, info.fileSize);
                    }
                }));
    }

    /**
     * Returns once the views are unbound, because async callbacks can arrive after onDestroyView.
     */
    private void resetDownloadButton() {
        if (downloadTv == null)
            return;
        downloadTv.setText(R.string.disk_file_download);
        showDownloadButton();
        downloadLayout.setVisibility(View.GONE);
    }

    private void init() {
        String name = "";
        long size = 0;
        if (fileInfo != null) {
            name = fileInfo.name;
            size = fileInfo.getFileSize();
        } else if (diskVo != null) {
            name = diskVo.getFileName();
            size = diskVo.getFileSize();
        }
        // Stops when the views are not bound, since every later step writes to them.
        if (fileName == null)
            return;
        fileName.setText(name);
        FileTypeUtils.setFileIcon(fileType, name, "");
        // The limit is 10 * 1024 * 1024 = 10485760 bytes. A 12 MB file on mobile data waits for a
        // tap, the same file on Wi-Fi starts at once, and with no network the user gets a toast
        // and the button.
        if (DisplayUtils.isNetworkConnected() && !DisplayUtils.isWifi() && size > 10 * 1024 * 1024) {
            //网络连接且非wifi且文件大小超过10M 点击下载
            downloadLayout.setVisibility(View.GONE);
            showDownloadButton();
        } else if (DisplayUtils.isNetworkConnected()) {
            startDownload();
        } else {
            showToast(R.string.net_not_work);
            showDownloadButton();
        }
    }

    /**
     * Appends the type from DeviceUtils.getFileType as an extension, for example "<md5>" becomes
     * "<md5>.pdf", and reports the new path.
     */
    private void renameAndNotify(long fId, File file, String name, long fileSize) {
        Observable.just(file).map(new Function<File, File>() {
            @Override
            public File apply(File file) throws Exception {
                String fileType = DeviceUtils.getFileType(file);
                File newFile = new File(file.getAbsolutePath() + "." + fileType);
                try {
                    file.renameTo(newFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return newFile;
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File newFile) throws Exception {
                notifyDownloadReady(fId, newFile.getAbsolutePath(), name, fileSize);
            }
        });
    }

    /**
     * Drops the result once the activity is gone or finishing. In multi mode only the visible page
     * fires the callback, and with no callback set nothing happens.
     */
    private void notifyDownloadReady(long fId, String filePath, String name, long fileSize) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (!isMulti || (isMulti && isVisibleToUser)) {
            if (callback != null) {
                callback.onDownloadReady(fId, filePath, name, fileSize);
            }
        }
    }

    /**
     * Sets a fresh listener on each call; a tap hides the button and reruns startDownload from URL
     * resolution, and the debouncing listener ignores a second tap in the same frame.
     */
    private void showDownloadButton() {
        downloadTv.setVisibility(View.VISIBLE);
        downloadTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                downloadTv.setVisibility(View.GONE);
                startDownload();
            }
        });
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }


    /**
     * Stop and cancel both cancel whatever the shared currentUrl names and restore the download
     * button; back finishes the host activity.
     */
    @OnClick({R.id.back, R.id.cancle_tv, R.id.stop_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.cancle_tv:
            case R.id.stop_tv:
                //取消当前下载
                if (!TextUtils.isEmpty(currentUrl)) {
                    DownloadManager.getInstance().cancel(currentUrl);
                }
                resetDownloadButton();
                break;
            default:
                break;

        }
    }

    /**
     * Keeps its text in its own field rather than passing it to Exception, so getMessage() returns
     * null and onError reads the field directly.
     */
    class PreviewException extends Exception {
        private String message;

        PreviewException(String message) {
            this.message = message;
        }
    }

    interface DownloadCallback {
        /**
         * 文件下载准备完成后回调
         */
        void onDownloadReady(long fId, String filePath, String name, long fileSize);
    }

    /**
     * Accepts names made of the prefix followed by a dot; for example, prefix "abc" matches
     * "abc.pdf" but not "abc" or "abcd.pdf".
     */
    public class FileNamePrefixFilter implements FileFilter {
        String prefix;

        FileNamePrefixFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File pathname) {
            return pathname.getName().startsWith(prefix + ".");
        }
    }

}
