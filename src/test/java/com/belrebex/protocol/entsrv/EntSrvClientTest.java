/*
 * Drives EntSrvClient's mobile-change, password-check and account-cancel calls against an
 * AaceStubServer started fresh for each test, then reads the server's StubData directly to see
 * what each call changed. Setup runs in a fixed order: the application context is initialised, the
 * server is started, an environment naming its port is registered and made current, and only then
 * is the connection opened, the AACE manager started and the connection logged in as user 10001.
 * Each test then checks the integer return code together with the EntAdminResult's success flag
 * and message.
 */
package com.belrebex.protocol.entsrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.component.AppContext;
import com.belrebex.stub.aace.AaceStubServer;
import com.belrebex.stub.aace.StubData;
import com.belrebex.uban.ServerConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * EntSrvClient against the stand-in server, a fresh one (the shipped data set) per test. The
 * connection is logged in as 10001 (王芳, 13800000001, password Wf@123456).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntSrvClientTest {
  private AaceStubServer server;

  @Before
  public void connectToAFreshStandIn() throws Exception {
    AppContext.init(RuntimeEnvironment.getApplication());
    server = new AaceStubServer();
    // Port 0 lets the server pick a free port; the port it returns is the one the environment
    // below has to name.
    int port = server.start(0);
    // The environment is registered and made current before the connection is opened on the
    // following lines, so the connection is made against this test's server.
    ServerConfig.environments.put("ent-test", new ServerConfig.Environment2.Builder()
        .setHost("127.0.0.1").setPort(String.valueOf(port)).setBaseUrl("http://127.0.0.1:21006/")
        .setDomain("127.0.0.1").setDownloadUrl("http://127.0.0.1:21006/d").build());
    ServerConfig.setCurrentEnv(ServerConfig.environments.get("ent-test"));
    ConnectHolder.getInstance().connectWithConfig();
    AaceManager.getInstance().start();
    // Every later client call acts for the user logged in here; logInConnection throws when the
    // server refuses the login, which fails setup before any test runs.
    com.belrebex.qoffice.AppHost.logInConnection("13800000001", "Wf@123456");
  }

  @After
  public void stopTheStandIn() {
    server.stop();
  }

  /**
   * Reads server state without going through the client, so assertions see the effect of a call
   * and not only its return code.
   */
  private StubData data() {
    return server.data();
  }

  @Test
  public void theCodeSentToTheNewNumberChangesTheMobileOnce() {
    EntAdminResult sent = new EntAdminResult();
    assertEquals(0, EntSrvClient.get().sendAuthCode("13900000001", 1, 0, sent));
    assertTrue(sent.getSuccess());
    // The server records the SMS code it issued for a number, and the test reads back that code to
    // use as the correct one.
    String code = data().issuedSmsCode("13900000001");
    assertNotNull(code);

    EntAdminResult wrong = new EntAdminResult();
    // Builds a code that always differs from the issued one: an issued "000000" gives "111111",
    // and any other code gives "000000".
    String other = code.equals("000000") ? "111111" : "000000";
    // A wrong code returns 4, sets success to false with a non-empty message, and leaves user
    // 10001 on the old number.
    assertEquals(4, EntSrvClient.get().replaceMobile("13900000001", "13800000001", other, wrong));
    assertFalse(wrong.getSuccess());
    assertFalse(wrong.getMessage().isEmpty());
    assertEquals("13800000001", data().user(10001).mobile);

    EntAdminResult done = new EntAdminResult();
    // The issued code changes the number in one call: it returns 0 and the stored mobile becomes
    // the new number.
    assertEquals(0, EntSrvClient.get().replaceMobile("13900000001", "13800000001", code, done));
    assertTrue(done.getSuccess());
    assertEquals("13900000001", data().user(10001).mobile);

    // The old number is no longer anyone's; a code is good only for the number it was sent to.
    EntAdminResult again = new EntAdminResult();
    assertEquals(1, EntSrvClient.get().replaceMobile("13900000002", "13800000001", code, again));
    // With the correct current number but a code issued to a different number, the call returns 4,
    // the same code a wrong code got above.
    assertEquals(4, EntSrvClient.get().replaceMobile("13900000002", "13900000001", code, again));
  }

  @Test
  public void codesGoOnlyToMobileNumbersAndOnlyTheOwnMobileIsChanged() {
    EntAdminResult r = new EntAdminResult();
    // A number that is not a mobile returns 3, sets success to false, and no code is recorded for
    // it.
    assertEquals(3, EntSrvClient.get().sendAuthCode("12345", 1, 0, r));
    assertFalse(r.getSuccess());
    assertNull(data().issuedSmsCode("12345"));

    // Only the recorded code is needed from this send, so its result holder is discarded.
    assertEquals(0, EntSrvClient.get().sendAuthCode("13900000003", 1, 0, new EntAdminResult()));
    String code = data().issuedSmsCode("13900000003");
    // 13800000002 is 李强's, not the connection's user's.
    assertEquals(6, EntSrvClient.get().replaceMobile("13900000003", "13800000002", code, r));
    // The refused change with return 6 leaves user 10002's number untouched.
    assertEquals("13800000002", data().user(10002).mobile);
  }

  /**
   * Return 2 for another user with 10001's password shows the password is checked per uid; an
   * unknown uid returns 1 instead.
   */
  @Test
  public void verifyPasswdChecksTheUsersPassword() {
    assertEquals(0, EntSrvClient.get().verifyPasswd("10001", "Wf@123456"));
    assertEquals(2, EntSrvClient.get().verifyPasswd("10001", "wrong"));
    assertEquals(2, EntSrvClient.get().verifyPasswd("10002", "Wf@123456"));
    assertEquals(1, EntSrvClient.get().verifyPasswd("99999", "Wf@123456"));
  }

  @Test
  public void cancelUserDeletesTheAccountOnlyWithItsPassword() {
    // Registers an SSO token for user 10002, so the test can show that cancelling the account also
    // removes that token.
    data().putSsoToken("sso-of-10002", 10002);
    EntAdminResult r = new EntAdminResult();
    // A wrong password returns 2, sets success to false, and keeps user 10002.
    assertEquals(2, EntSrvClient.get().cancelUser("13800000002", "Wf@123456", r));
    assertFalse(r.getSuccess());
    assertNotNull(data().user(10002));

    EntAdminResult ok = new EntAdminResult();
    assertEquals(0, EntSrvClient.get().cancelUser("13800000002", "Lq@123456", ok));
    assertTrue(ok.getSuccess());
    assertNull(data().user(10002));
    assertNull(data().ssoTokenUser("sso-of-10002"));

    // Cancelling the deleted account again returns 1, the same code verifyPasswd gives for an
    // unknown uid.
    assertEquals(1, EntSrvClient.get().cancelUser("13800000002", "Lq@123456", new EntAdminResult()));
  }

  /**
   * A verified change to a number that another user owns is refused with 5 and a message naming
   * that number. The refusal is what lets migrationMobile, called with an empty code, move the
   * number across. It is honoured once.
   */
  @Test
  public void aTakenNumberIsMigratedAfterTheVerifiedChangeWasRefused() {
    // 13800000002 belongs to 李强; 王芳 verifies it with its code and asks to move there.
    assertEquals(0, EntSrvClient.get().sendAuthCode("13800000002", 1, 0, new EntAdminResult()));
    String code = data().issuedSmsCode("13800000002");

    // Without a verified change there is nothing to authorise an empty code.
    EntAdminResult early = new EntAdminResult();
    // Before the refused change, migration returns 4 even though a code was already sent, so the
    // sent code alone does not authorise it.
    assertEquals(4, EntSrvClient.get().migrationMobile("13800000001", "13800000002", "", early));

    EntAdminResult taken = new EntAdminResult();
    assertEquals(5, EntSrvClient.get().replaceMobile("13800000002", "13800000001", code, taken));
    assertFalse(taken.getSuccess());
    assertTrue(taken.getMessage().contains("13800000002"));
    assertEquals("13800000001", data().user(10001).mobile);

    EntAdminResult moved = new EntAdminResult();
    assertEquals(0, EntSrvClient.get().migrationMobile("13800000001", "13800000002", "", moved));
    assertTrue(moved.getSuccess());
    assertEquals("13800000002", data().user(10001).mobile);
    // The previous owner keeps its account but is left with a null mobile.
    assertNull(data().user(10002).mobile);
    // Lookup by number agrees with the user record after the move.
    assertEquals(data().user(10001), data().userByMobile("13800000002"));

    // The allowance is used up.
    assertEquals(4, EntSrvClient.get().migrationMobile("13800000002", "13800000001", "", new EntAdminResult()));
  }
}
