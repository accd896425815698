/*
 * Runs the page's sourceCheck and sourcecheckpreview calls and the host's own tab-card check
 * against a served mini app run. It then checks the files unpacked into the cards folder and the
 * versions stored in PrefsManager. A third test waits for the dot and usage logs the server
 * collects after a page call. Each test starts from initSdk and an opened MEETING run, which is
 * closed afterwards. assertCard reads one card's loaded and updated flags, and assertSameFile
 * compares an unpacked file with its source under stubs as text.
 */
package com.belrebex.minisinglesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.MiniAppLauncher;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A10: card packages checked, downloaded, decrypted and unzipped through the page's sourceCheck and
 * sourcecheckpreview, answered with their versions' state; A11: dot logs and the access token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = MiniAppRun.RecordingWebView.class)
public class CardsAndLogsTest {
  private Application app;
  private MiniAppRun run;

  @Before
  public void openApp() throws Exception {
    app = MiniAppRun.initSdk();
    run = MiniAppRun.open(MiniAppRun.MEETING, MiniAppRun.MEETING_SECRET);
  }

  @After
  public void closeApp() {
    run.close();
  }

  @Test
  public void sourceCheckDownloadsNewCardsKeepsCurrentOnesAndAnswersTheirState() throws Exception {
    // 1002 is new here and served encrypted; 25000 is bundled at its published 0.0.0; 1003 is not published.
    JSONObject answer = run.answer(run.send("sourceCheck", "{\"ids\":[\"1002\",\"25000\",\"1003\"]}"));
    // Only 1002 and 25000 appear in data, so the unpublished 1003 gets no entry.
    assertEquals(200, answer.getInt("code"));
    JSONObject cards = answer.getJSONObject("data");
    assertEquals(2, cards.length());
    // A newly downloaded card is loaded and updated; a bundled card already at its published
    // version is loaded but not updated.
    assertCard(cards, "1002", true, true);
    assertCard(cards, "25000", true, false);
    String dir = FileUtils3.getMiniAppCardsDir(app) + "/1002/";
    assertSameFile("stubs/miniapp/1002/1.0.0/index.html", dir + "index.html");
    assertSameFile("stubs/miniapp/1002/1.0.0/detail.html", dir + "detail.html");
    // The unpacked version is recorded under app_version_ followed by the id.
    assertEquals("1.0.0", PrefsManager.getInstance().getFloatString("app_version_1002"));

    // A second check of 1002 finds the stored 1.0.0 current, so updated turns false.
    JSONObject again = run.answer(run.send("sourceCheck", "{\"ids\":[\"1002\"]}")).getJSONObject("data");
    assertCard(again, "1002", true, false);

    // The host's own start (MiniAppLauncher.setDownloadCallback) checks the bundled tab cards.
    AtomicReference<String> tabs = new AtomicReference<>();
    // The callback receives the cards' state as a JSON string, and await polls until it has been
    // set.
    MiniAppLauncher.setDownloadCallback(app, tabs::set);
    MiniAppRun.await("the tab cards", () -> tabs.get() != null);
    JSONObject bundled = new JSONObject(tabs.get());
    assertEquals(4, bundled.length());
    for (String id : new String[] {"20000", "25000", "25001", "25002"}) {
      assertCard(bundled, id, true, false);
    }
  }

  @Test
  public void previewDownloadsTheExperienceVersionOfACard() throws Exception {
    // The answer's data is the card entry itself; its files are unpacked into the 1001 folder at
    // 1.1.0.
    JSONObject answer = run.answer(run.send("sourcecheckpreview", "{\"id\":100102}"));
    assertEquals(200, answer.getInt("code"));
    assertCard(answer, "data", true, true);
    assertSameFile("stubs/miniapp/1001/1.1.0/index.html", FileUtils3.getMiniAppCardsDir(app) + "/1001/index.html");
    assertEquals("1.1.0", PrefsManager.getInstance().getFloatString("app_version_1001"));
  }

  @Test
  public void pageCallsSendDotLogsWithTheAccessTokenAndUsageLogs() {
    // Taken before the call, so the wait needs at least one log more than were already there.
    int dots = MiniAppRun.server.dots().size();
    run.send("getAppInfo", "{}");
    MiniAppRun.await("the dot log", () -> MiniAppRun.server.dots().size() > dots
        && MiniAppRun.server.dots().stream().anyMatch(d -> "getAppInfo".equals(d.desc) && "1001".equals(d.appId)));
    // The stand-in keeps a dot log only with a valid access token: the one the SDK asked for.
    assertEquals("stub-access-token", PrefsManager.getInstance().getFloatString("access_token"));
    MiniAppRun.await("the open log", () -> MiniAppRun.server.dots().stream()
        .anyMatch(d -> "openApplication".equals(d.desc) && "1001".equals(d.appId)));
    // Usage logs are matched by their exact desc and by the MEETING type of the run.
    MiniAppRun.await("the usage logs", () -> MiniAppRun.server.extDots().stream()
        .anyMatch(d -> "XCX#JSAPI#1#1001#getAppInfo".equals(d.desc) && d.type == MiniAppRun.MEETING));
    assertTrue(MiniAppRun.server.extDots().stream()
        .anyMatch(d -> "XCX#VIEW#1001".equals(d.desc) && d.type == MiniAppRun.MEETING));
  }

  private static void assertCard(JSONObject cards, String key, boolean loaded, boolean updated) throws Exception {
    JSONObject card = cards.getJSONObject(key);
    assertEquals(key + " loaded", loaded, card.getBoolean("loaded"));
    assertEquals(key + " updated", updated, card.getBoolean("updated"));
  }

  private static void assertSameFile(String expected, String actual) throws Exception {
    // Both files are read whole as UTF-8 text; the expected path is relative to the working
    // directory.
    assertEquals(new String(Files.readAllBytes(Paths.get(expected)), "UTF-8"),
        new String(Files.readAllBytes(Paths.get(actual)), "UTF-8"));
  }
}
