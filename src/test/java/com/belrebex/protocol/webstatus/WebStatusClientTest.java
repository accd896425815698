/*
 * Checks WebStatusClient's notify flag for the user's web login against an AaceStubServer started
 * fresh for each test, with the connection logged in as user 10001. Tests put a web login into
 * StubData, then alternate confirmWebLogin, which returns whether the change was accepted, with
 * getNotify. The getNotify helper waits up to 10 seconds for the callback and returns its (ret,
 * isNotify) pair.
 */
package com.belrebex.protocol.webstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.component.AppContext;
import com.belrebex.stub.aace.AaceStubServer;
import com.belrebex.stub.aace.StubData;
import com.belrebex.uban.ServerConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WebStatusClient against a fresh stand-in server per test; the connection acts as user 10001. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebStatusClientTest {
  private AaceStubServer server;

  @Before
  public void connectToAFreshStandIn() throws Exception {
    AppContext.init(RuntimeEnvironment.getApplication());
    server = new AaceStubServer();
    int port = server.start(0);
    ServerConfig.environments.put("webstatus-test", new ServerConfig.Environment2.Builder()
        .setHost("127.0.0.1").setPort(String.valueOf(port)).setBaseUrl("http://127.0.0.1:21006/")
        .setDomain("127.0.0.1").setDownloadUrl("http://127.0.0.1:21006/d").build());
    ServerConfig.setCurrentEnv(ServerConfig.environments.get("webstatus-test"));
    ConnectHolder.getInstance().connectWithConfig();
    AaceManager.getInstance().start();
    com.belrebex.qoffice.AppHost.logInConnection("13800000001", "Wf@123456");
  }

  @After
  public void stopTheStandIn() {
    server.stop();
  }

  /** The (ret, isNotify) the callback got. */
  private static List<Object> getNotify() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    List<Object> got = new ArrayList<>();
    assertTrue(WebStatusClient.get().async_getNotify(new GetNotifyCallback() {
      @Override
      protected void process(int ret, boolean isNotify) {
        got.add(ret);
        got.add(isNotify);
        done.countDown();
      }
    }));
    assertTrue(done.await(10, TimeUnit.SECONDS));
    return got;
  }

  @Test
  public void theNotifyFlagOfTheWebLoginIsReadAndSet() throws Exception {
    // Only the token is set on the new web login; its notify flag then reads false.
    StubData.WebLogin pc = new StubData.WebLogin();
    pc.token = "pc-login-1";
    server.data().putWebLogin(10001, pc);
    assertEquals(Arrays.asList(0, false), getNotify());

    // Confirming with the stored token and true is accepted and sets the flag.
    assertTrue(WebStatusClient.get().confirmWebLogin("pc-login-1", true));
    assertEquals(Arrays.asList(0, true), getNotify());

    // "" stands for the current web login; another token is refused and changes nothing.
    assertFalse(WebStatusClient.get().confirmWebLogin("pc-login-2", false));
    // The refused confirm leaves the flag as the earlier call set it.
    assertEquals(Arrays.asList(0, true), getNotify());
    assertTrue(WebStatusClient.get().confirmWebLogin("", false));
    assertEquals(Arrays.asList(0, false), getNotify());
  }

  @Test
  public void withoutAWebLoginGetNotifyFailsAndNothingIsConfirmed() throws Exception {
    // With no web login stored, getNotify returns 1 with false, and even the empty token confirms
    // nothing.
    assertEquals(Arrays.asList(1, false), getNotify());
    assertFalse(WebStatusClient.get().confirmWebLogin("", true));
  }
}
