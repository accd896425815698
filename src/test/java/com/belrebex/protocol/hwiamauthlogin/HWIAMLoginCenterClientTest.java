/*
 * Checks HWIAMLoginCenterClient.async_verify against an AaceStubServer started fresh for each
 * test, with the connection logged in as user 10001 in the same setup order as the other client
 * tests. The verify helper turns the asynchronous callback into a value: it waits on a latch for
 * the single callback and returns its two arguments as a list. Each test compares that list with
 * an expected list of return code and verified flag. Tokens come from StubData, either registered
 * directly or issued by the server.
 */
package com.belrebex.protocol.hwiamauthlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.component.AppContext;
import com.belrebex.stub.aace.AaceStubServer;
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

/** HWIAMLoginCenterClient.async_verify against a fresh stand-in server per test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWIAMLoginCenterClientTest {
  private AaceStubServer server;

  @Before
  public void connectToAFreshStandIn() throws Exception {
    AppContext.init(RuntimeEnvironment.getApplication());
    server = new AaceStubServer();
    int port = server.start(0);
    ServerConfig.environments.put("hwiam-test", new ServerConfig.Environment2.Builder()
        .setHost("127.0.0.1").setPort(String.valueOf(port)).setBaseUrl("http://127.0.0.1:21006/")
        .setDomain("127.0.0.1").setDownloadUrl("http://127.0.0.1:21006/d").build());
    ServerConfig.setCurrentEnv(ServerConfig.environments.get("hwiam-test"));
    ConnectHolder.getInstance().connectWithConfig();
    AaceManager.getInstance().start();
    com.belrebex.qoffice.AppHost.logInConnection("13800000001", "Wf@123456");
  }

  @After
  public void stopTheStandIn() {
    server.stop();
  }

  /** The (ret, isVerified) the callback got for jwt. */
  private static List<Object> verify(String jwt) throws InterruptedException {
    // The count of 1 is released by the callback; the await fails the test after 10 seconds
    // instead of hanging.
    CountDownLatch done = new CountDownLatch(1);
    List<Object> got = new ArrayList<>();
    // The boolean that async_verify returns is asserted true as well, separately from the result
    // the callback reports.
    assertTrue(HWIAMLoginCenterClient.get().async_verify(jwt, new VerifyCallback() {
      @Override
      protected void process(int ret, boolean isVerified) {
        // ret is added before isVerified, so the list matches the order of the expected lists.
        got.add(ret);
        got.add(isVerified);
        done.countDown();
      }
    }));
    assertTrue(done.await(10, TimeUnit.SECONDS));
    return got;
  }

  @Test
  public void aTokenTheLoginIssuedIsVerifiedUntilItsAccountGoes() throws Exception {
    server.data().putSsoToken("sso-10001-test", 10001);
    assertEquals(Arrays.asList(0, true), verify("sso-10001-test"));

    // Removing the user turns the same token unverified while the call itself still returns 0, so
    // a token for a vanished account is reported by the flag, not the code.
    server.data().removeUser(10001);
    assertEquals(Arrays.asList(0, false), verify("sso-10001-test"));
  }

  @Test
  public void anSsoTokenOfTheDataSetIsVerified() throws Exception {
    assertEquals(Arrays.asList(0, true), verify(server.data().issueToken("sso", 10002)));
  }

  @Test
  public void otherTokensAreRefused() throws Exception {
    // A forged token, a token of kind "login" and an empty string all come back with 0 and false
    // rather than a failing return code.
    assertEquals(Arrays.asList(0, false), verify("eyJhbGciOiJub25lIn0.forged."));
    // A login token is not a unified-auth token.
    assertEquals(Arrays.asList(0, false), verify(server.data().issueToken("login", 10001)));
    assertEquals(Arrays.asList(0, false), verify(""));
  }
}
