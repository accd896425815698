/*
 * Covers the page's previewimages call. Setup serves two PNGs from a loopback HttpServer on a free
 * port and answers any other path with a bodiless 404. The main test sends three URLs with
 * position 1 and builds the MiniShowImageActivity the call started. It waits until the first two
 * pictures are stored in the image cache under HashUtils.hash(url) and shown, then checks that the
 * unreachable third keeps its progress bar and leaves no cache file. page() finds a page's
 * fragment by its url argument, and shown() judges it by the visibility of its image view and
 * progress bar.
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.belrebex.minisinglesdk.showimage.MiniShowImageActivity;
import com.belrebex.minisinglesdk.showimage.PictureFragment;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.HashUtils;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page's previewimages call: the image viewer pages through pictures it downloads from their
 * URLs (a loopback server in the test) into the image cache; a picture that cannot be downloaded
 * keeps its page loading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowImageTest {
  private MiniScreenHarness app;
  private HttpServer pictures;
  /**
   * Keyed by request path; a path missing here makes the server answer 404.
   */
  private final Map<String, byte[]> served = new HashMap<>();
  private String base;

  @Before
  public void openTheAppAndServePictures() throws Exception {
    app = MiniScreenHarness.open();
    served.put("/floor-plan.png", png(0x3366cc));
    served.put("/seating.png", png(0xcc6633));
    // Port 0 lets the system pick a free port; backlog 0 takes the default.
    pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    pictures.createContext("/", ex -> {
      byte[] body = served.get(ex.getRequestURI().getPath());
      ex.getResponseHeaders().add("Content-Type", "image/png");
      // A length of -1 means no response body, which is the case for the 404.
      ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
      try (OutputStream out = ex.getResponseBody()) {
        if (body != null) {
          out.write(body);
        }
      }
    });
    pictures.start();
    // Built after start, so the port is the one actually bound.
    base = "http://127.0.0.1:" + pictures.getAddress().getPort();
  }

  @After
  public void stop() {
    // Stops at once, without waiting for open exchanges.
    pictures.stop(0);
    app.close();
  }

  @Test
  public void picturesAreDownloadedAndPagedThroughAndAMissingOneKeepsLoading() throws Exception {
    String[] urls = {base + "/floor-plan.png", base + "/seating.png", base + "/gone.png"};
    // Position 1 opens the viewer on the second URL.
    app.send("previewimages", new JSONObject().put("urls", new JSONArray(urls)).put("position", 1).toString());
    Intent started = shadowOf(app.activity).getNextStartedActivity();
    assertEquals(MiniShowImageActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(1, started.getIntExtra("position", -1));
    MiniShowImageActivity viewer = Robolectric.buildActivity(MiniShowImageActivity.class, started).setup().get();
    ViewPager pager = viewer.findViewById(R.id.show_image_pageview);
    // One page per URL, the failing one included.
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(1, pager.getCurrentItem());

    // the shown page and its neighbours load their pictures into the image cache
    File cache = new File(FileUtils3.getImageCachePath(viewer));
    // Covers the shown page (1) and its neighbour (0), both loaded without any paging.
    for (int i = 0; i < 2; i++) {
      String url = urls[i];
      File cached = new File(cache, HashUtils.hash(url));
      MiniScreenHarness.await("the picture of " + url, () -> cached.isFile() && shown(viewer, url));
      // Stripping base leaves the request path, so the cached bytes are compared with exactly what
      // the server sent.
      assertArrayEquals(served.get(url.substring(base.length())), Files.readAllBytes(cached.toPath()));
    }
    pager.setCurrentItem(0);
    assertTrue(shown(viewer, urls[0]));
    pager.setCurrentItem(2);
    MiniScreenHarness.await("the last page", () -> page(viewer, urls[2]) != null);
    // A failed download has no state to wait for, so a fixed pause followed by an idle of the main
    // looper gives it time to end before the checks.
    Thread.sleep(300);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    // A failed download leaves no cache file behind.
    assertFalse(new File(cache, HashUtils.hash(urls[2])).exists());
    assertFalse("the missing picture is not shown", shown(viewer, urls[2]));
    // The progress bar stays visible, so the page looks as if it is still loading.
    assertEquals(View.VISIBLE, page(viewer, urls[2]).getView().findViewById(R.id.progressBar).getVisibility());

    // a tap on a picture closes the viewer
    page(viewer, urls[2]).getView().performClick();
    assertTrue(viewer.isFinishing());
  }

  @Test
  public void noPicturesClosesTheViewerAtOnce() throws Exception {
    // An empty list with position 0 gives the viewer nothing to show.
    app.send("previewimages", "{\"urls\":[],\"position\":0}");
    Intent started = shadowOf(app.activity).getNextStartedActivity();
    MiniShowImageActivity viewer = Robolectric.buildActivity(MiniShowImageActivity.class, started).setup().get();
    assertTrue(viewer.isFinishing());
  }

  private static PictureFragment page(MiniShowImageActivity viewer, String url) {
    for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
      // Only fragments with a created view count, since the checks below read views; fragments for
      // pages without a view are skipped.
      if (f instanceof PictureFragment && url.equals(f.requireArguments().getString("url")) && f.getView() != null) {
        return (PictureFragment) f;
      }
    }
    return null;
  }

  /** Whether the page of url shows its picture (image view up, progress bar gone). */
  private static boolean shown(MiniShowImageActivity viewer, String url) {
    PictureFragment page = page(viewer, url);
    return page != null && page.getView().findViewById(R.id.show_goods_image_origin).getVisibility() == View.VISIBLE
        && page.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE;
  }

  private static byte[] png(int rgb) throws Exception {
    // A 24 by 16 image filled with one colour, so each URL serves a small, distinct PNG.
    BufferedImage image = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 24; x++) {
      for (int y = 0; y < 16; y++) {
        image.setRGB(x, y, rgb);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(image, "png", out);
    return out.toByteArray();
  }
}
