/*
 * Tests IMLoginClient: uidTokenLogin with the uid and login token from a BAAS password login, then
 * calls made for the logged-in user, namely the login-status query, guard-device listing and
 * removal, and scanning and confirming a web-login code. Unlike the other client tests, setup does
 * not log the connection in; each test runs the BAAS login and then the IM login itself, for
 * whichever user it needs. Asynchronous calls are turned into return values by helpers that wait
 * up to 10 seconds on a latch for the single callback. Results are checked through the client's
 * output objects and the server's StubData.
 */
package com.belrebex.protocol.imlogin;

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
import com.belrebex.protocol.baaslogin.BAASLoginClient;
import com.belrebex.protocol.baaslogin.BaasLoginReq;
import com.belrebex.protocol.baaslogin.BaasLoginRsp;
import com.belrebex.protocol.contacts.OrgIdName;
import com.belrebex.stub.aace.AaceStubServer;
import com.belrebex.stub.aace.StubData;
import com.belrebex.uban.ServerConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

/**
 * IMLoginClient against a fresh stand-in server per test: the IM login with what a BAAS login
 * issued (as LoginDataImpl chains them), then the calls that act for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMLoginClientTest {
  /**
   * Ten seconds in milliseconds, passed as the timeout to the synchronous BAAS and IM login calls.
   */
  private static final int TIMEOUT = 10 * 1000;
  private AaceStubServer server;

  @Before
  public void connectToAFreshStandIn() throws Exception {
    AppContext.init(RuntimeEnvironment.getApplication());
    server = new AaceStubServer();
    int port = server.start(0);
    ServerConfig.environments.put("imlogin-test", new ServerConfig.Environment2.Builder()
        .setHost("127.0.0.1").setPort(String.valueOf(port)).setBaseUrl("http://127.0.0.1:21006/")
        .setDomain("127.0.0.1").setDownloadUrl("http://127.0.0.1:21006/d").build());
    ServerConfig.setCurrentEnv(ServerConfig.environments.get("imlogin-test"));
    ConnectHolder.getInstance().connectWithConfig();
    AaceManager.getInstance().start();
  }

  @After
  public void stopTheStandIn() {
    server.stop();
  }

  /** A BAAS password login; returns its answer (uid and login token). */
  private static BaasLoginRsp baasLogin(String mobile, String password, String deviceId) {
    BaasLoginReq req = new BaasLoginReq();
    req.setAccount(mobile);
    req.setPassword(password);
    req.setAppVersion("2.0.0");
    req.setDeviceId(deviceId);
    req.setModel("robolectric");
    req.setOs("app-android");
    BaasLoginRsp rsp = new BaasLoginRsp();
    // Asserting 0 here makes a refused login fail at this step rather than at a later assertion;
    // the message holder is created here and dropped.
    assertEquals(0, BAASLoginClient.get().passwordLogin(req, rsp, new LoginResultHolder(), TIMEOUT, false));
    return rsp;
  }

  /**
   * Wraps uidTokenLogin with a fixed app version, the configured cloud type and -1 as the fifth
   * argument; the 304 case below passes 8002 in that place instead.
   */
  private static int imLogin(String uid, String token, LoginStruct loginStruct, LoginResultHolder message) {
    return IMLoginClient.get().uidTokenLogin(uid, token, "2.0.0", ServerConfig.cloudType, -1, "robolectric",
        loginStruct, message, TIMEOUT, false);
  }

  @Test
  public void uidTokenLoginAnswersTheUserAndItsOrganisations() {
    BaasLoginRsp rsp = baasLogin("13800000001", "Wf@123456", "test-device");
    LoginStruct loginStruct = new LoginStruct();
    LoginResultHolder message = new LoginResultHolder();
    assertEquals(0, imLogin(rsp.getUid(), rsp.getLoginToken(), loginStruct, message));
    assertFalse(loginStruct.getIsFirstLogin());
    assertEquals("王芳", loginStruct.getUserName());
    // Ids and names come back as parallel lists in the same order, so index 1 of each matches
    // getOrgs().get(1).
    assertEquals(Arrays.asList(8001L, 8002L), loginStruct.getOrgIds());
    assertEquals(Arrays.asList("总部", "华东分公司"), loginStruct.getOrgNames());
    ArrayList<OrgIdName> orgs = loginStruct.getOrgs();
    assertEquals(2, orgs.size());
    assertEquals(8002L, orgs.get(1).getOrgId());
    assertEquals("华东分公司", orgs.get(1).getOrgName());
    // On success the message holder is left empty rather than null.
    assertEquals("", message.getValue());
  }

  @Test
  public void aTokenTheBaasLoginDidNotIssueIsRefused() {
    LoginResultHolder message = new LoginResultHolder();
    // A made-up token for 10001 returns 301 and fills the message.
    assertEquals(301, imLogin("10001", "login-forged", new LoginStruct(), message));
    assertFalse(message.getValue().isEmpty());
    // Another user's token does not log in as 10001 either.
    BaasLoginRsp other = baasLogin("13800000002", "Lq@123456", "860000000000021");
    // A genuine token issued to another user also returns 301 when paired with uid 10001, so the
    // token is checked against the uid.
    assertEquals(301, imLogin("10001", other.getLoginToken(), new LoginStruct(), message));
    // The same user's matching uid and token return 0 with -1 in the fifth argument, as the
    // guard-device test shows, so the 304 here comes from passing 8002.
    assertEquals(304, IMLoginClient.get().uidTokenLogin(other.getUid(), other.getLoginToken(), "2.0.0",
        ServerConfig.cloudType, 8002, "robolectric", new LoginStruct(), message, TIMEOUT, false));
  }

  @Test
  public void theFirstLoginIsReportedOnceAndUserHasLoginFollows() throws Exception {
    BaasLoginRsp wf = baasLogin("13800000001", "Wf@123456", "test-device");
    assertEquals(0, imLogin(wf.getUid(), wf.getLoginToken(), new LoginStruct(), new LoginResultHolder()));
    // Logging user 10001 in is what makes its status true; 10003 and the unknown "nobody" are
    // still false.
    assertEquals(Arrays.asList(true, false, false), hasLogin("10001", "10003", "nobody"));

    // 10003 has no password yet: it sets one with a code, then logs in for the first time.
    LoginResultHolder message = new LoginResultHolder();
    assertEquals(0, BAASLoginClient.get().getCheckCode("13800000003", "2.0.0", new LoginResultHolder(), message,
        TIMEOUT, false));
    // server.issuedCode returns the code recorded for getCheckCode just before, so the reset uses
    // a real code.
    assertEquals(0, BAASLoginClient.get().resetPwd("13800000003", "Zm@123456", server.issuedCode("13800000003"),
        "2.0.0", "device", message, TIMEOUT, false));
    BaasLoginRsp rsp = baasLogin("13800000003", "Zm@123456", "test-device");
    LoginStruct first = new LoginStruct();
    assertEquals(0, imLogin(rsp.getUid(), rsp.getLoginToken(), first, message));
    assertTrue(first.getIsFirstLogin());
    assertEquals(Arrays.asList(8002L), first.getOrgIds());
    LoginStruct second = new LoginStruct();
    // The same uid and token log in again, and this time isFirstLogin is false, so the flag is
    // reported once only.
    assertEquals(0, imLogin(rsp.getUid(), rsp.getLoginToken(), second, message));
    assertFalse(second.getIsFirstLogin());

    assertEquals(Arrays.asList(true, true, false), hasLogin("10001", "10003", "nobody"));
  }

  /**
   * All uids go in one request, and the statuses are collected in callback order; callers compare
   * the list by position with the uids they passed.
   */
  private static List<Boolean> hasLogin(String... uids) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    List<Boolean> got = new ArrayList<>();
    // Single-element arrays let the anonymous callback store a result in a local variable; -1
    // stays if the callback never sets it.
    int[] ret = {-1};
    assertTrue(IMLoginClient.get().async_userHasLogin(new ArrayList<>(Arrays.asList(uids)), new UserHasLoginCallback() {
      @Override
      protected void process(int result, ArrayList<UserLoginStatus> statusList) {
        ret[0] = result;
        for (UserLoginStatus s : statusList) {
          got.add(s.getHasLogin());
        }
        done.countDown();
      }
    }));
    assertTrue(done.await(10, TimeUnit.SECONDS));
    // Checking the return code after the wait makes a failed query fail here instead of showing up
    // as a shorter list.
    assertEquals(0, ret[0]);
    return got;
  }

  @Test
  public void guardDevicesOfTheLoggedInUserAreListedAndRemoved() throws Exception {
    BaasLoginRsp rsp = baasLogin("13800000002", "Lq@123456", "860000000000021");
    assertEquals(0, imLogin(rsp.getUid(), rsp.getLoginToken(), new LoginStruct(), new LoginResultHolder()));

    CountDownLatch listed = new CountDownLatch(1);
    List<GuardDevice> devices = new ArrayList<>();
    assertTrue(IMLoginClient.get().async_getGuardDevice(ServerConfig.cloudType, new GetGuardDeviceCallback() {
      @Override
      protected void process(int result, ArrayList<GuardDevice> list) {
        // Only a 0 result copies the list, so a failed call surfaces as zero devices at the size
        // check.
        if (result == 0) {
          devices.addAll(list);
        }
        listed.countDown();
      }
    }));
    assertTrue(listed.await(10, TimeUnit.SECONDS));
    assertEquals(1, devices.size());
    assertEquals("860000000000021", devices.get(0).getImei());
    assertEquals("李强的手机", devices.get(0).getDeviceName());

    assertEquals(0, delete("860000000000021"));
    // The server's record for user 10002 is emptied, not just the client's view of it.
    assertTrue(server.data().user(10002).guardDevices.isEmpty());
    // Deleting the same device a second time returns 302.
    assertEquals(302, delete("860000000000021"));
    ArrayList<GuardDevice> none = new ArrayList<>();
    // The synchronous variant confirms the removal: 0 with an empty list.
    assertEquals(0, IMLoginClient.get().getGuardDevice(ServerConfig.cloudType, none));
    assertTrue(none.isEmpty());
  }

  private static int delete(String imei) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    int[] ret = {-1};
    assertTrue(IMLoginClient.get().async_delGuardDevice(ServerConfig.cloudType, imei, new DelGuardDeviceCallback() {
      @Override
      protected void process(int result) {
        ret[0] = result;
        done.countDown();
      }
    }));
    assertTrue(done.await(10, TimeUnit.SECONDS));
    return ret[0];
  }

  @Test
  public void aScannedWebLoginIsConfirmedOnce() throws Exception {
    BaasLoginRsp rsp = baasLogin("13800000001", "Wf@123456", "test-device");
    assertEquals(0, imLogin(rsp.getUid(), rsp.getLoginToken(), new LoginStruct(), new LoginResultHolder()));

    CountDownLatch scanned = new CountDownLatch(1);
    List<Object> got = new ArrayList<>();
    assertTrue(IMLoginClient.get().async_scanTwoDimensionCode("WEBLOGIN-0001", "login",
        new ScanTwoDimensionCodeCallback() {
          @Override
          protected void process(int result, String answer) {
            got.add(result);
            got.add(answer);
            scanned.countDown();
          }
        }));
    assertTrue(scanned.await(10, TimeUnit.SECONDS));
    assertEquals(0, got.get(0));
    // The scan answer is a JSON string whose deviceId, deviceName and token fields are used below.
    JsonObject answer = JsonParser.parseString((String) got.get(1)).getAsJsonObject();
    assertEquals("WEBLOGIN-0001", answer.get("deviceId").getAsString());
    assertEquals("Windows · Chrome", answer.get("deviceName").getAsString());
    // Scanning alone stores no web login for 10001; only the confirm does.
    assertNull(server.data().webLogin(10001));

    assertEquals(0, confirm(answer.get("deviceId").getAsString(), answer.get("deviceName").getAsString()));
    StubData.WebLogin web = server.data().webLogin(10001);
    assertNotNull(web);
    // The stored token equals the one in the scan answer, which ties the confirm to that scan.
    assertEquals(answer.get("token").getAsString(), web.token);
    // Used up: neither a second confirm nor a second scan goes through.
    assertEquals(303, confirm("WEBLOGIN-0001", "Windows · Chrome"));
    LoginResultHolder result = new LoginResultHolder();
    // A second scan, made through the synchronous variant, is refused with the same 303.
    assertEquals(303, IMLoginClient.get().scanTwoDimensionCode("WEBLOGIN-0001", "login", result));
    // A code nobody scanned cannot be confirmed.
    assertEquals(303, confirm("WEBLOGIN-0002", "macOS · Safari"));
  }

  private static int confirm(String deviceId, String deviceName) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    int[] ret = {-1};
    assertTrue(IMLoginClient.get().async_twoDimensionCodeConfirm(deviceId, deviceName, ServerConfig.cloudType,
        new TwoDimensionCodeConfirmCallback() {
          @Override
          protected void process(int result) {
            ret[0] = result;
            done.countDown();
          }
        }));
    assertTrue(done.await(10, TimeUnit.SECONDS));
    return ret[0];
  }
}
