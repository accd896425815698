/*
 * Drives BAASLoginClient's password login, check-code, registration, reset and password-change
 * calls against an AaceStubServer that is started anew for each test, so lockouts, issued codes
 * and new users never carry from one test to the next. Before each test the setup points
 * ServerConfig's current environment at the server's port and starts the connection; afterwards
 * the server is stopped. Tests assert on the integer result codes the client returns and read the
 * server's StubData to confirm what each call changed. The sendCode helper both requests a code
 * and reads back the code the server recorded, which lets later steps use it.
 */
package com.belrebex.protocol.baaslogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.belrebex.base.data.model.holder.LoginResultHolder;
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

/** BAASLoginClient against a fresh stand-in server per test (users of stubs/aace-stub-data.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BAASLoginClientTest {
  /**
   * Milliseconds, passed to every client call.
   */
  private static final int TIMEOUT = 10 * 1000;
  private AaceStubServer server;

  @Before
  public void connectToAFreshStandIn() throws Exception {
    AppContext.init(RuntimeEnvironment.getApplication());
    server = new AaceStubServer();
    // Port 0 lets the server take any free port; the returned port is the one the environment must
    // carry.
    int port = server.start(0);
    // Only host and port take the server's actual port; the other URLs are fixed values.
    ServerConfig.environments.put("baaslogin-test", new ServerConfig.Environment2.Builder()
        .setHost("127.0.0.1").setPort(String.valueOf(port)).setBaseUrl("http://127.0.0.1:21006/")
        .setDomain("127.0.0.1").setDownloadUrl("http://127.0.0.1:21006/d").build());
    ServerConfig.setCurrentEnv(ServerConfig.environments.get("baaslogin-test"));
    // The environment has to be current before connectWithConfig so the connection uses the new
    // host and port; the manager is started only after that.
    ConnectHolder.getInstance().connectWithConfig();
    AaceManager.getInstance().start();
  }

  @After
  public void stopTheStandIn() {
    // Stopping frees the port and drops the server's data, so the next test starts from the seeded
    // users.
    server.stop();
  }

  /** A password login as LoginDataImpl.verifyGuardDevice makes it; the answer goes to rsp/message. */
  private static int login(String account, String password, String deviceId, BaasLoginRsp rsp,
      LoginResultHolder message) {
    BaasLoginReq req = new BaasLoginReq();
    req.setAccount(account);
    req.setPassword(password);
    req.setAppVersion("2.0.0");
    req.setDeviceId(deviceId);
    req.setModel("robolectric");
    req.setOs("app-android");
    // Returns the result code; rsp and message are filled in as outputs, and app version, model
    // and OS are fixed for every call.
    return BAASLoginClient.get().passwordLogin(req, rsp, message, TIMEOUT, false);
  }

  private static int login(String account, String password) {
    // For tests that only check the result code; the response and message are thrown away.
    return login(account, password, "test-device", new BaasLoginRsp(), new LoginResultHolder());
  }

  /** Has the service send a code to the mobile and returns it as the stand-in kept it. */
  private String sendCode(String mobile) {
    LoginResultHolder sessionKey = new LoginResultHolder();
    LoginResultHolder message = new LoginResultHolder();
    // sessionKey comes back as the owner's uid as text, or empty when no user has that mobile, as
    // the next assertion checks.
    assertEquals(0, BAASLoginClient.get().getCheckCode(mobile, "2.0.0", sessionKey, message, TIMEOUT, false));
    StubData.User owner = server.data().userByMobile(mobile);
    assertEquals(owner == null ? "" : String.valueOf(owner.uid), sessionKey.getValue());
    // The message must end with the mobile's last four digits: for "13800000001", substring(7)
    // gives "0001".
    assertTrue(message.getValue(), message.getValue().endsWith(mobile.substring(7)));
    String code = server.issuedCode(mobile);
    assertNotNull(code);
    assertEquals(6, code.length());
    return code;
  }

  @Test
  public void passwordLoginAnswersTheUserAndItsTokens() {
    BaasLoginRsp rsp = new BaasLoginRsp();
    LoginResultHolder message = new LoginResultHolder();
    assertEquals(0, login("13800000001", "Wf@123456", "test-device", rsp, message));
    assertEquals("10001", rsp.getUid());
    assertEquals("13800000001", rsp.getMobile());
    assertEquals("13800000001", rsp.getMainAccount());
    assertFalse(rsp.getLoginToken().isEmpty());
    assertFalse(rsp.getBusinessToken().isEmpty());
    // The server's "login" token table maps the returned login token back to uid 10001.
    assertEquals(Long.valueOf(10001), server.data().tokenUser("login", rsp.getLoginToken()));
    // The sso token is the jwt the unified auth (HWIAMLoginCenter) verifies.
    assertEquals(Long.valueOf(10001), server.data().ssoTokenUser(rsp.getSsoToken()));
    // A successful login leaves the message empty.
    assertEquals("", message.getValue());
  }

  @Test
  public void wrongPasswordsCountDownToALockThatAResetLifts() {
    BaasLoginRsp rsp = new BaasLoginRsp();
    LoginResultHolder message = new LoginResultHolder();
    // The first wrong password gives 339, a message containing "4" and no uid.
    assertEquals(339, login("13800000001", "nope-nope", "test-device", rsp, message));
    assertTrue(message.getValue(), message.getValue().contains("4"));
    assertEquals("", rsp.getUid());
    for (int i = 0; i < 3; i++) {
      assertEquals(339, login("13800000001", "nope-nope"));
    }
    // After four 339 results in total, the fifth attempt gives 340, and 340 stays even with the
    // right password.
    assertEquals(340, login("13800000001", "nope-nope"));
    // Locked: the right password does not help any more.
    assertEquals(340, login("13800000001", "Wf@123456"));

    LoginResultHolder resetMessage = new LoginResultHolder();
    // A code the server never issued gives 310 and a non-empty message.
    assertEquals(310, BAASLoginClient.get().resetPwd("13800000001", "New@123456", "000000x", "2.0.0",
        "device", resetMessage, TIMEOUT, false));
    assertFalse(resetMessage.getValue().isEmpty());
    String code = sendCode("13800000001");
    // A valid code with the password "short" gives 313, and the code stays usable, since the next
    // call with it succeeds.
    assertEquals(313, BAASLoginClient.get().resetPwd("13800000001", "short", code, "2.0.0", "device",
        new LoginResultHolder(), TIMEOUT, false));
    assertEquals(0, BAASLoginClient.get().resetPwd("13800000001", "New@123456", code, "2.0.0", "device",
        resetMessage, TIMEOUT, false));
    // The successful reset used up the code; the old password now gives 339 and the new one 0, so
    // the reset also lifted the lock.
    assertNull("the code is used up", server.issuedCode("13800000001"));
    assertEquals(339, login("13800000001", "Wf@123456"));
    assertEquals(0, login("13800000001", "New@123456"));
  }

  @Test
  public void theCodesTheLoginScreenActsOn() {
    LoginResultHolder message = new LoginResultHolder();
    // This mobile is not among the seeded users and gives 350 with a message.
    assertEquals(350, login("13912345678", "whatever1", "test-device", new BaasLoginRsp(), message));
    assertFalse(message.getValue().isEmpty());
    assertEquals(336, login("13800000004", "Cj@123456"));
    assertEquals(314, login("13800000003", "anything"));
    assertEquals(301, login("13800000001", ""));
    // 10002 logs in only from a guard device.
    assertEquals(325, login("13800000002", "Lq@123456"));
    // The same account succeeds from device id 860000000000021.
    assertEquals(0, login("13800000002", "Lq@123456", "860000000000021", new BaasLoginRsp(),
        new LoginResultHolder()));
  }

  @Test
  public void aVerifiedCodeMakesTheDeviceAGuardDevice() {
    GuardDevice device = new GuardDevice();
    device.setImei("test-device");
    device.setDeviceName("测试机");
    // A wrong code gives 310 and adds no device, so login from test-device still gives 325.
    assertEquals(310, BAASLoginClient.get().verifyLoginCheckCode("13800000002", "123", device, 0));
    assertEquals(325, login("13800000002", "Lq@123456"));

    String code = sendCode("13800000002");
    assertEquals(0, BAASLoginClient.get().verifyLoginCheckCode("13800000002", code, device, 0));
    assertEquals(0, login("13800000002", "Lq@123456"));
    StubData.User u = server.data().user(10002);
    // The verified device is added as 10002's second guard device, under the given name.
    assertEquals(2, u.guardDevices.size());
    assertEquals("测试机", u.guardDevices.get(1).deviceName);
  }

  @Test
  public void registerThenLogInWithPasswordOrCode() {
    String mobile = "13912345678";
    LoginResultHolder message = new LoginResultHolder();
    // A code request for "12345" is refused with 311.
    assertEquals(311, BAASLoginClient.get().getCheckCode("12345", "2.0.0", new LoginResultHolder(), message,
        TIMEOUT, false));
    long nextUid = 0;
    // Registration is expected to get one more than the highest seeded uid, which is checked once
    // the user exists.
    for (StubData.User user : server.data().users()) {
      nextUid = Math.max(nextUid, user.uid + 1);
    }
    String code = sendCode(mobile);
    // Picks a code that is certain to differ from the issued one.
    String wrong = code.equals("000000") ? "111111" : "000000";
    assertEquals(310, BAASLoginClient.get().register(mobile, "Reg@123456", wrong, "2.0.0", message, TIMEOUT, false));
    assertEquals(0, BAASLoginClient.get().register(mobile, "Reg@123456", code, "2.0.0", message, TIMEOUT, false));
    assertEquals("注册成功", message.getValue());
    StubData.User u = server.data().userByMobile(mobile);
    assertEquals(nextUid, u.uid);
    assertEquals(mobile, u.name);
    // Registering the same mobile again gives 312.
    assertEquals(312, BAASLoginClient.get().register(mobile, "Reg@123456", code, "2.0.0", message, TIMEOUT, false));

    assertEquals(0, login(mobile, "Reg@123456"));

    // A check-code login answers the same user.
    LoginResultHolder uid = new LoginResultHolder();
    LoginResultHolder token = new LoginResultHolder();
    LoginResultHolder business = new LoginResultHolder();
    LoginResultHolder mob = new LoginResultHolder();
    // A malformed code gives 310 and leaves the uid holder empty.
    assertEquals(310, BAASLoginClient.get().checkcodeLogin(mobile, "000000x", "2.0.0", "device", uid, token,
        business, mob, message, TIMEOUT, false));
    assertEquals("", uid.getValue());
    String loginCode = sendCode(mobile);
    assertEquals(0, BAASLoginClient.get().checkcodeLogin(mobile, loginCode, "2.0.0", "device", uid, token,
        business, mob, message, TIMEOUT, false));
    assertEquals(String.valueOf(nextUid), uid.getValue());
    assertEquals(mobile, mob.getValue());
    // The check-code login token maps to the new user's uid in the server's "login" table.
    assertEquals(Long.valueOf(nextUid), server.data().tokenUser("login", token.getValue()));
  }

  @Test
  public void changePasswordChecksTheOldOne() {
    LoginResultHolder message = new LoginResultHolder();
    // A wrong old password gives 315 with a message.
    assertEquals(315, BAASLoginClient.get().changePwd("13800000001", "wrong-old", "Next@123456", "2.0.0",
        "device", message, TIMEOUT, false));
    assertEquals("原密码错误", message.getValue());
    assertEquals(0, BAASLoginClient.get().changePwd("13800000001", "Wf@123456", "Next@123456", "2.0.0",
        "device", message, TIMEOUT, false));
    // After the change the old password gives 339 and only the new one logs in.
    assertEquals(339, login("13800000001", "Wf@123456"));
    assertEquals(0, login("13800000001", "Next@123456"));
  }
}
