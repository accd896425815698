/*
 * Checks UserStorageCenterClient.setUidOrg against an AaceStubServer started fresh for each test,
 * with the connection logged in as user 10001. The uidOrg helper reads the value the server's
 * UserStorageCenter service holds for 10001 without going through the client, so each return code
 * can be checked against its effect. On a fresh server that value is 0, as the refusal test shows.
 */
package com.belrebex.protocol.userstoragecenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.belrebex.base.net.aace.AaceManager;
import com.belrebex.base.net.aace.ConnectHolder;
import com.belrebex.component.AppContext;
import com.belrebex.stub.aace.AaceStubServer;
import com.belrebex.stub.aace.UserStorageCenterService;
import com.belrebex.uban.ServerConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * UserStorageCenterClient.setUidOrg against a fresh stand-in server per test; the connection acts
 * as user 10001, a member of organisations 8001 and 8002.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserStorageCenterClientTest {
  private AaceStubServer server;

  @Before
  public void connectToAFreshStandIn() throws Exception {
    AppContext.init(RuntimeEnvironment.getApplication());
    server = new AaceStubServer();
    int port = server.start(0);
    ServerConfig.environments.put("storage-test", new ServerConfig.Environment2.Builder()
        .setHost("127.0.0.1").setPort(String.valueOf(port)).setBaseUrl("http://127.0.0.1:21006/")
        .setDomain("127.0.0.1").setDownloadUrl("http://127.0.0.1:21006/d").build());
    ServerConfig.setCurrentEnv(ServerConfig.environments.get("storage-test"));
    ConnectHolder.getInstance().connectWithConfig();
    AaceManager.getInstance().start();
    com.belrebex.qoffice.AppHost.logInConnection("13800000001", "Wf@123456");
  }

  @After
  public void stopTheStandIn() {
    server.stop();
  }

  private long uidOrg() {
    // Looks the service up by name on this test's server and casts it to reach its uidOrg query.
    return ((UserStorageCenterService) server.service("UserStorageCenter")).uidOrg(10001);
  }

  @Test
  public void setsOneOfTheUsersOrganisations() {
    // Setting 8002 and then 8001 shows the stored value follows the latest accepted call.
    assertEquals(0, UserStorageCenterClient.get().setUidOrg(8002));
    assertEquals(8002, uidOrg());
    assertEquals(0, UserStorageCenterClient.get().setUidOrg(8001));
    assertEquals(8001, uidOrg());
  }

  @Test
  public void refusesAnOrganisationTheUserIsNotIn() {
    // 9999 returns 3 and 0 returns 1, and neither call moves the stored value off its starting 0.
    assertEquals(3, UserStorageCenterClient.get().setUidOrg(9999));
    assertEquals(1, UserStorageCenterClient.get().setUidOrg(0));
    assertEquals(0, uidOrg());
  }
}
