/*
 * Drives a page's openfile call through MiniAppRun, then builds MiniDownloadFileActivity from the
 * intent that call starts and checks which fragment fl_container shows. A loopback HttpServer
 * serves bytes from the static served map. It is created in the first @Before and stopped after
 * the whole class. Paths listed in held get only the first half of their body until their latch is
 * released, so a test can catch the download midway. The maps are static and outlive each test, so
 * each test puts or removes its own paths. The helpers poll with MiniAppRun.await until the wanted
 * fragment or reader has a view.
 */
package com.belrebex.minisinglesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.belrebex.minisinglesdk.download.FileDownloadFragment;
import com.belrebex.minisinglesdk.download.FileOpenFragment;
import com.belrebex.minisinglesdk.download.MiniDownloadFileActivity;
import com.belrebex.minisinglesdk.download.office.ImageFragment;
import com.belrebex.minisinglesdk.download.office.PdfFragment;
import com.belrebex.minisinglesdk.download.office.WebViewFragment;
import com.belrebex.minisinglesdk.selector.MiniChoiceOpenFileAppActivity;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.widget.proxy.ProxySingleBelrebexWebView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.barteksc.pdfviewer.PDFView;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * B4: a page's openfile starts MiniDownloadFileActivity, which downloads the file (from a loopback
 * file server made here), shows the progress and opens the file in the reader for its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = MiniAppRun.RecordingWebView.class)
public class DownloadFileTest {
  /**
   * Static so the one server lasts across test methods. url() reads its real port because it binds
   * to port 0.
   */
  private static HttpServer files;
  /**
   * Maps a request path to its body; a path with no entry gets a 404. Concurrent because the
   * server's threads read it while the test thread writes it.
   */
  private static final Map<String, byte[]> served = new ConcurrentHashMap<>();
  /** Paths whose answer stops after the first half until the latch is released. */
  private static final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
  private Application app;
  private MiniAppRun run;

  @Before
  public void openApp() throws Exception {
    app = MiniAppRun.initSdk();
    // The null check creates and starts the server only once per class run; later @Before calls
    // reuse it.
    if (files == null) {
      // Port 0 lets the system pick a free port. A backlog of 0 takes the system default.
      files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      files.createContext("/", ex -> {
        String path = ex.getRequestURI().getPath();
        byte[] body = served.get(path);
        // A length of -1 sends a 404 with no body. A found body is sent with its fixed length, so
        // the client knows the total size.
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
          OutputStream out = ex.getResponseBody();
          CountDownLatch latch = held.get(path);
          // With a latch, an 8192-byte body sends half = 4096 bytes, flushes them, then waits.
          // Without one, half is the whole length and the second write sends 0 bytes.
          int half = latch == null ? body.length : body.length / 2;
          out.write(body, 0, half);
          out.flush();
          try {
            if (latch != null) {
              // Waits at most 10 seconds, then sends the rest anyway, so a latch that is never
              // released cannot block a server thread forever.
              latch.await(10, TimeUnit.SECONDS);
            }
          } catch (InterruptedException e) {
            // Restores the interrupt flag; the remaining bytes are still written.
            Thread.currentThread().interrupt();
          }
          out.write(body, half, body.length - half);
        }
        ex.close();
      });
      files.start();
    }
    // Each test starts from the meeting app, whose activity starts the download screens; @After
    // closes it.
    run = MiniAppRun.open(MiniAppRun.MEETING, MiniAppRun.MEETING_SECRET);
  }

  @After
  public void closeApp() {
    run.close();
  }

  @AfterClass
  public static void stopServer() {
    if (files != null) {
      files.stop(0);
    }
  }

  @Test
  public void downloadShowsItsProgressThenOpensThePageInTheWebReader() throws Exception {
    // 8192 bytes of spaces with a small HTML head. This matches the fileSize sent below, so the
    // progress percentage can be worked out exactly.
    byte[] page = new byte[8192];
    Arrays.fill(page, (byte) ' ');
    byte[] head = "<html><body>guide</body></html>".getBytes(StandardCharsets.UTF_8);
    System.arraycopy(head, 0, page, 0, head.length);
    CountDownLatch release = new CountDownLatch(1);
    // The latch is registered before the body, so the first request already finds it.
    held.put("/files/guide.html", release);
    served.put("/files/guide.html", page);

    ActivityController<MiniDownloadFileActivity> screen =
        openFile(new JSONObject().put("url", url("/files/guide.html")).put("fileName", "guide.html").put("fileSize", 8192));
    Fragment downloading = shown(screen);
    assertTrue(downloading instanceof FileDownloadFragment);
    View view = downloading.getView();
    assertEquals("guide.html", text(view, R.id.file_name));
    ProgressBar progress = view.findViewById(R.id.progressBar);
    // Once the first 4096 of 8192 bytes arrive, the bar should read 50.
    MiniAppRun.await("half of the file", () -> progress.getProgress() == 50);
    // The size label shows the downloaded amount over the total, both formatted by FileUtils3.
    assertEquals(FileUtils3.formatFileSize(4096) + "/" + FileUtils3.formatFileSize(8192), text(view, R.id.file_size));
    // While the rest is held back, no reader replaces the download fragment.
    assertTrue(shown(screen) instanceof FileDownloadFragment);

    // Lets the handler send the remaining 4096 bytes, so the download can finish.
    release.countDown();
    Fragment reader = awaitReader(screen, WebViewFragment.class);
    assertEquals(100, progress.getProgress());
    // The cache path is worked out from the file name and URL. The saved file must match the
    // served bytes exactly.
    String saved = FileUtils3.getCachePathStrippingToken("guide.html", url("/files/guide.html"));
    assertArrayEquals(page, Files.readAllBytes(new File(saved).toPath()));
    // Unwraps the proxy view down to the platform WebView so its recording shadow can be read.
    WebView web = (WebView) ((ProxySingleBelrebexWebView) reader.getView().findViewById(R.id.common_webview)).getWebView().getView();
    MiniAppRun.RecordingWebView shadow = org.robolectric.shadow.api.Shadow.extract(web);
    assertEquals(Arrays.asList("file://" + saved), shadow.pages());
  }

  @Test
  public void failedDownloadOffersTheDownloadAgainAndTheRetryOpensTheImage() throws Exception {
    String path = "/files/photo.png";
    // Removed in case an earlier test left it, so the first request gets a 404.
    served.remove(path);
    ActivityController<MiniDownloadFileActivity> screen =
        openFile(new JSONObject().put("url", url(path)).put("fileName", "photo.png"));
    View view = shown(screen).getView();
    TextView download = view.findViewById(R.id.download_tv);
    String downloadText = app.getString(R.string.miniapp_disk_file_download);
    // The failure shows up as download_tv switching to the download text; the test polls for it.
    MiniAppRun.await("the failed download", () -> downloadText.contentEquals(download.getText()));
    assertEquals(View.VISIBLE, download.getVisibility());
    assertEquals(View.GONE, view.findViewById(R.id.download_layout).getVisibility());
    String saved = FileUtils3.getCachePathStrippingToken("photo.png", url(path));
    // A failed download leaves no file at the cache path, and the screen stays open on the
    // download fragment.
    assertFalse(new File(saved).exists());
    assertFalse(screen.get().isFinishing());
    assertTrue(shown(screen) instanceof FileDownloadFragment);

    // The same path now serves a 40x30 PNG. Clicking download_tv retries, and this time the image
    // reader should open.
    served.put(path, png(40, 30));
    download.performClick();
    Fragment reader = awaitReader(screen, ImageFragment.class);
    assertArrayEquals(served.get(path), Files.readAllBytes(new File(saved).toPath()));
    assertImageRead(reader, 40, 30);
  }

  @Test
  public void stoppedDownloadKeepsOnlyThePartialFileAndOffersTheDownloadAgain() throws Exception {
    String path = "/files/notes.html";
    byte[] page = new byte[8192];
    Arrays.fill(page, (byte) ' ');
    CountDownLatch release = new CountDownLatch(1);
    held.put(path, release);
    // No latch release comes before the stop click, so the download is stopped with exactly half
    // the file received.
    served.put(path, page);

    ActivityController<MiniDownloadFileActivity> screen =
        openFile(new JSONObject().put("url", url(path)).put("fileName", "notes.html").put("fileSize", 8192));
    View view = shown(screen).getView();
    ProgressBar progress = view.findViewById(R.id.progressBar);
    MiniAppRun.await("half of the file", () -> progress.getProgress() == 50);
    view.findViewById(R.id.stop_tv).performClick();
    // Releases the held answer so the server thread does not wait out its 10 seconds.
    release.countDown();
    // the stopped download's thread ends at once; let what it posts run
    Thread.sleep(500);
    shadowOf(android.os.Looper.getMainLooper()).idle();

    assertEquals(View.VISIBLE, view.findViewById(R.id.download_tv).getVisibility());
    String saved = FileUtils3.getCachePathStrippingToken("notes.html", url(path));
    assertFalse("the half file is not taken for the whole", new File(saved).exists());
    // The partial data stays under the cache path plus ".yb": 4096 bytes, half of 8192.
    assertEquals(4096, new File(saved + ".yb").length());
    assertTrue(shown(screen) instanceof FileDownloadFragment);
  }

  @Test
  public void localFilesOpenByTypeAndOfficeFilesGoToAnotherAppWithoutX5() throws Exception {
    File image = new File(app.getCacheDir(), "scan.png");
    Files.write(image.toPath(), png(64, 48));
    // The local PNG opens straight in the image reader at its own 64x48 size.
    assertImageRead(awaitReader(openLocal(image), ImageFragment.class), 64, 48);

    // The X5 reader is not there, so a PDF goes to PDFView, whose pdfium library is native.
    ShadowLog.clear();
    File pdf = new File(app.getCacheDir(), "report.pdf");
    // A minimal PDF body; PDFView is expected to fail loading it and log the error.
    Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
    Fragment pdfReader = awaitReader(openLocal(pdf), PdfFragment.class);
    MiniAppRun.await("the PDF load error", () -> ShadowLog.getLogsForTag("PDFView").stream()
        .anyMatch(l -> "load pdf error".equals(l.msg)));
    Throwable error = ShadowLog.getLogsForTag("PDFView").get(0).throwable;
    // The message shows the actual throwable if it is not an UnsatisfiedLinkError.
    assertTrue(String.valueOf(error), error instanceof UnsatisfiedLinkError);
    // The failed load leaves the PDF view with no pages.
    assertEquals(0, ((PDFView) pdfReader.getView().findViewById(R.id.pdfView)).getPageCount());

    // Without X5 (TbsReaderView.isSupportExt false) a document is handed to the app chooser.
    File doc = new File(app.getCacheDir(), "minutes.docx");
    Files.write(doc.toPath(), new byte[] {'P', 'K', 3, 4});
    ActivityController<MiniDownloadFileActivity> screen = openLocal(doc);
    // The document is not shown in this screen. An explicit chooser intent carries its path in
    // openfilepath, and the screen finishes.
    Intent chooser = shadowOf(screen.get()).getNextStartedActivity();
    assertEquals(MiniChoiceOpenFileAppActivity.class.getName(), chooser.getComponent().getClassName());
    assertEquals(doc.getPath(), chooser.getStringExtra("openfilepath"));
    assertTrue(screen.get().isFinishing());
  }

  private static String url(String path) {
    // The port comes from the running server because it was bound to port 0.
    return "http://127.0.0.1:" + files.getAddress().getPort() + path;
  }

  /** Sends the page's openfile and starts the screen from the intent it starts. */
  private ActivityController<MiniDownloadFileActivity> openFile(JSONObject data) {
    // The JSON goes to the page's openfile call as a string. The next activity started from the
    // meeting app must be the download screen. setup() then takes that screen through create,
    // start and resume.
    run.send("openfile", data.toString());
    Intent intent = MiniAppRun.notNull("openfile starts a screen", shadowOf(run.activity).getNextStartedActivity());
    assertEquals(MiniDownloadFileActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(MiniDownloadFileActivity.class, intent).setup();
  }

  private ActivityController<MiniDownloadFileActivity> openLocal(File file) throws Exception {
    ActivityController<MiniDownloadFileActivity> screen = openFile(new JSONObject().put("path", file.getPath()));
    // A local path, not a URL, must give the intent a launch extra of 21.
    assertEquals(21, screen.getIntent().getIntExtra("launch", 0));
    return screen;
  }

  private static Fragment shown(ActivityController<MiniDownloadFileActivity> screen) {
    // The fragment currently in fl_container, or null if none.
    return screen.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
  }

  /** Waits until the screen shows FileOpenFragment with a reader of the given type, returned. */
  private static Fragment awaitReader(ActivityController<MiniDownloadFileActivity> screen, Class<?> type) {
    // A one-element array lets the polling lambda hand back what it found.
    Fragment[] reader = new Fragment[1];
    MiniAppRun.await("the " + type.getSimpleName(), () -> {
      Fragment open = shown(screen);
      // A reader counts only once its parent FileOpenFragment and the reader itself have views,
      // meaning both are inflated.
      if (open instanceof FileOpenFragment && open.getView() != null) {
        for (Fragment child : open.getChildFragmentManager().getFragments()) {
          // When several children match, the last one found is returned.
          if (type.isInstance(child) && child.getView() != null) {
            reader[0] = child;
          }
        }
      }
      return reader[0] != null;
    });
    return reader[0];
  }

  private static void assertImageRead(Fragment reader, int width, int height) {
    SubsamplingScaleImageView image = reader.getView().findViewById(R.id.photo_view);
    // A source width above 0 means the image has been decoded, so its size can be checked.
    MiniAppRun.await("the image size", () -> image.getSWidth() > 0);
    assertEquals(width, image.getSWidth());
    assertEquals(height, image.getSHeight());
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private static byte[] png(int width, int height) throws IOException {
    // Only the width and height are checked later, so the pixels are left unset.
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }
}
