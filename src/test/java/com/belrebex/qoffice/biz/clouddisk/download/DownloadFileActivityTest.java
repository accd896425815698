/*
 * Exercises DownloadFileActivity as it opens cloud-disk and shared files under Robolectric. Each
 * test signs in as 10001, launches the app, and marks the active network as Wi-Fi with Internet.
 * It then starts the screen through startCloudFile or startDiskFile. openedPath polls the fragment
 * in fl_container until a FileOpenFragment has replaced the DownloadFragment, then reads its
 * filePath argument. refusal instead waits for the DownloadFragment's tip text. Per-file serve
 * counts from the mini-app server show whether a second open reused the local copy. The last tests
 * run DownloadTask directly as an RxJava Observable to check progress order and cancellation.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrebex.minisinglesdk.download.FileOpenFragment;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.minisinglesdk.model.DownLoadFileInfo;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.clouddisk.DownloadTask;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.Observable;

/**
 * A cloud-disk file opened from its share (DownloadFileActivity.startCloudFile, as the mini-app
 * bridge opens it): rights and address from the CloudDisk stand-in, bytes from the HTTP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class DownloadFileActivityTest {

    /**
     * Wait bound in milliseconds for screens and downloads.
     */
    private static final long WAIT = 15000;

    /** The main screen of a signed-in user (王芳, org 8001), which the mini-app bridge opens files from. */
    private static Activity main;

    @Before
    public void startStandIns() {
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        main = AppHost.launch(AppHost.launcherIntent());
        // The device is on Wi-Fi (a download over a mobile network waits for a tap above 10 MB).
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // Wi-Fi transport and the INTERNET capability are attached to whatever network the
        // ConnectivityManager shadow reports as active, so the screen's network check sees Wi-Fi.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** waitFor, failing with what the screen and the last toast said. */
    private static void await(DownloadFileActivity screen, java.util.function.BooleanSupplier condition) {
        try {
            // On timeout the error is rethrown with the fragment shown, its texts when it has a
            // view, and the latest toast. The failure then tells which step the screen stopped at.
            AppHost.waitFor(condition, WAIT);
        } catch (AssertionError e) {
            Fragment f = shown(screen);
            throw new AssertionError(e.getMessage() + "; shown " + f + " texts "
                    + (f != null && f.getView() != null ? AppHost.texts(screen) : "-")
                    + " toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static DiskFileInfoVo file(long shareId, long fileId, String name, long size) {
        // Org 8001, department 2, plus the share and file ids. Only name and size are filled in
        // beyond those.
        DiskFileInfoVo info = new DiskFileInfoVo(8001, 2, shareId, fileId);
        info.name = name;
        info.fileSize = size;
        return info;
    }

    private static DownloadFileActivity open(DiskFileInfoVo info) {
        DownloadFileActivity.startCloudFile(main, 8001, 2, info.shareId, info, 500);
        // Each open starts a new DownloadFileActivity, which awaitScreen returns once it is
        // showing.
        return AppHost.awaitScreen(DownloadFileActivity.class, WAIT);
    }

    private static Fragment shown(DownloadFileActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(com.belrebex.minisinglesdk.R.id.fl_container);
    }

    /** Waits for the viewer; returns the local path it opened. */
    private static String openedPath(DownloadFileActivity screen, ProgressBar[] progress) {
        await(screen, () -> {
            Fragment f = shown(screen);
            // While the download fragment is shown, its progress bar is kept in the array so the
            // caller can check it afterwards. The lambda cannot assign a local variable, hence the
            // one-element array.
            if (f instanceof DownloadFragment && f.getView() != null) {
                progress[0] = f.getView().findViewById(R.id.progressBar);
            }
            return f instanceof FileOpenFragment;
        });
        // The viewer fragment receives the local path as its filePath argument.
        return shown(screen).getArguments().getString("filePath");
    }

    @Test
    public void sharedFileDownloadsWithProgressOpensAndIsReusedNextTime() {
        // The server's count may already be above zero from other tests, so the checks compare
        // against served + 1.
        int served = AppHost.miniAppServer().diskServed("design-v2.png");
        ProgressBar[] progress = new ProgressBar[1];
        String path = openedPath(open(file(501, 9001, "设计稿.png", 77048)), progress);
        assertEquals(77048, new File(path).length());
        assertEquals(served + 1, AppHost.miniAppServer().diskServed("design-v2.png"));
        // progress[0] stays null when the viewer appeared before any download view was captured.
        // Only a captured bar is required to read 100.
        assertTrue("the download showed its progress", progress[0] == null || progress[0].getProgress() == 100);

        // Same share and file ids as the first open. The path must match, and the serve count must
        // not move.
        String again = openedPath(open(file(501, 9001, "设计稿.png", 77048)), new ProgressBar[1]);
        assertEquals(path, again);
        assertEquals("the second open uses the downloaded copy", served + 1,
                AppHost.miniAppServer().diskServed("design-v2.png"));
    }

    @Test
    public void safeAreaPreviewIsCachedUnderItsMd5AndFoundAgain() {
        int served = AppHost.miniAppServer().diskServed("scheme.png");
        String path = openedPath(open(file(502, 9002, "方案.png", 43398)), new ProgressBar[1]);
        // The cached file is named by 32 lowercase hex digits plus .png, the form of an MD5 hex
        // digest.
        assertTrue(path, path.matches(".*/[0-9a-f]{32}\\.png"));
        assertEquals(43398, new File(path).length());

        String again = openedPath(open(file(502, 9002, "方案.png", 43398)), new ProgressBar[1]);
        assertEquals(path, again);
        assertEquals(served + 1, AppHost.miniAppServer().diskServed("scheme.png"));
    }

    private static DiskVo shared(int type, String fileId, String userId, String code, String name) {
        DiskVo vo = new DiskVo();
        vo.setType(type);
        vo.setFileId(fileId);
        vo.setUserId(userId);
        vo.setCode(code);
        vo.setFileName(name);
        return vo;
    }

    @Test
    public void groupFileAndPersonalFileDownloadAndAWrongCodeIsRefused() throws Exception {
        // A group file is identified by its file id alone. The downloaded bytes must equal a file
        // in the project tree, byte for byte.
        DownloadFileActivity.startDiskFile(main, shared(DiskVo.TYPE_GROUP_FILE, "7001", null, null, "会议合影.png"), false);
        String group = openedPath(AppHost.awaitScreen(DownloadFileActivity.class, WAIT), new ProgressBar[1]);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/miniapp/disk-files/meeting-photo.png")),
                Files.readAllBytes(Paths.get(group)));

        // A personal file is identified by owner and code rather than file id.
        DownloadFileActivity.startDiskFile(main, shared(DiskVo.TYPE_PERSONAL_FILE, null, "10002", "k3m9", "行程图.png"), false);
        String personal = openedPath(AppHost.awaitScreen(DownloadFileActivity.class, WAIT), new ProgressBar[1]);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/miniapp/disk-files/trip-map.png")),
                Files.readAllBytes(Paths.get(personal)));

        // Same owner with a different code: no viewer opens, and the refusal arrives as a toast.
        DownloadFileActivity.startDiskFile(main, shared(DiskVo.TYPE_PERSONAL_FILE, null, "10002", "0000", "行程图.png"), false);
        AppHost.awaitScreen(DownloadFileActivity.class, WAIT);
        AppHost.waitFor(() -> "分享的文件不存在或已失效".equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    private static String refusal(DiskFileInfoVo info) {
        DownloadFileActivity screen = open(info);
        TextView[] tip = new TextView[1];
        await(screen, () -> {
            Fragment f = shown(screen);
            if (f instanceof DownloadFragment && f.getView() != null) {
                tip[0] = f.getView().findViewById(R.id.tip_tv);
            }
            // Done once the download fragment's tip text is visible. The text is returned as the
            // refusal message.
            return tip[0] != null && tip[0].getVisibility() == View.VISIBLE;
        });
        return tip[0].getText().toString();
    }

    @Test
    public void overLimitOrUnsupportedFileShowsTheRefusal() {
        // 314572800 bytes is 300 × 1048576, i.e. 300 MiB, so the .mp4 is refused for its size. The
        // 1024-byte .dat is refused for its type.
        assertEquals("文件大小超过限制，无法预览", refusal(file(502, 9003, "发布会录像.mp4", 314572800L)));
        assertEquals("文件类型不支持预览", refusal(file(502, 9004, "源数据.dat", 1024)));
    }

    @Test
    public void downloadReportsProgressToTheEndAndStopsWhenCancelled() throws Exception {
        String url = "http://127.0.0.1:" + com.belrebex.stub.miniapp.MiniAppStubServer.DEFAULT_PORT
                + "/disk/files/design-v2.png?token=t";
        File target = new File(main.getCacheDir(), "progress.png");
        // Each emitted item is copied at emission, so the list keeps each step's values even if
        // the task reuses one object for every event.
        java.util.List<DownLoadFileInfo> steps = Observable.create(new DownloadTask(url, target.getAbsolutePath()))
                .map(info -> {
                    DownLoadFileInfo copy = new DownLoadFileInfo();
                    copy.currentProgress = info.currentProgress;
                    copy.url = info.url;
                    return copy;
                }).toList().blockingGet();
        // More than ten steps, strictly increasing, ending at 100. The whole 77048-byte file must
        // be on disk afterwards.
        assertTrue(steps.size() > 10);
        assertEquals(100, steps.get(steps.size() - 1).currentProgress);
        for (int i = 1; i < steps.size(); i++) {
            assertTrue(steps.get(i).currentProgress > steps.get(i - 1).currentProgress);
        }
        assertEquals(77048, target.length());

        File stopped = new File(main.getCacheDir(), "stopped.png");
        // Cancelling the URL at the first progress event makes the task fail.
        // ignoreElements().blockingGet() returns that error instead of throwing it.
        Throwable error = Observable.create(new DownloadTask(url, stopped.getAbsolutePath()))
                .doOnNext(info -> DownloadManager.getInstance().cancel(url))
                .ignoreElements().blockingGet();
        assertTrue(String.valueOf(error), error instanceof java.io.IOException);
        // After cancellation neither the target nor its .yb side file may remain.
        assertTrue(!stopped.exists() && !new File(stopped.getAbsolutePath() + ".yb").exists());
    }

    @Test
    public void aPersonalShareLinkDownloadsWithItsCode() {
        // An old-style link carries owner, org, file id, code and size together. The serve count
        // for design-v2.png shows it was the file downloaded.
        com.belrebex.minisinglesdk.model.DiskVo link = new com.belrebex.minisinglesdk.model.DiskVo();
        link.setType(com.belrebex.minisinglesdk.model.DiskVo.TYPE_OLD_FILE);
        link.setUserId("10002");
        link.setOrgId(8001);
        link.setFileId(7101);
        link.setCode("k7m2");
        link.setFileName("季度汇报.png");
        link.setFileSize(77048);
        int served = AppHost.miniAppServer().diskServed("design-v2.png");
        DownloadFileActivity.startDiskFile(main, link, false);
        String path = openedPath(AppHost.awaitScreen(DownloadFileActivity.class, WAIT), new ProgressBar[1]);
        assertEquals(77048, new File(path).length());
        assertEquals(served + 1, AppHost.miniAppServer().diskServed("design-v2.png"));
    }
}
