/*
 * Runs the long connection and the protocol clients against an AaceStubServer on loopback. The
 * first setup starts the server on a free port, registers and selects an environment that points
 * at it, connects, starts AaceManager and logs in. Because the server field is static, later tests
 * reuse that session. Each test calls a client, either synchronously or with a callback. It then
 * checks the return code, 0 on success, and the values written into the out holders.
 */
package com.belrebex.base.net.aace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.component.AppContext;
import com.belrebex.protocol.accountleft.AccountLeftClient;
import com.belrebex.protocol.accountleft.GetSmsLeftCountCallback;
import com.belrebex.protocol.newsportal.InformationServiceClient;
import com.belrebex.protocol.newsportal.NewsPortal;
import com.belrebex.protocol.offlinemsg.OfflineMsgClient;
import com.belrebex.protocol.pushcenter.IosTokenClient;
import com.belrebex.protocol.sysdictionary.BaasDictionaryFieldDTO;
import com.belrebex.protocol.sysdictionary.SysDictionaryClient;
import com.belrebex.protocol.synccontacts.SyncContactsClient;
import com.belrebex.protocol.taggroupsrv.TagGroupDetail;
import com.belrebex.protocol.taggroupsrv.TagGroupSrvClient;
import com.belrebex.stub.aace.AaceStubServer;
import com.belrebex.uban.ServerConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The long connection and the protocol clients, against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AaceClientsTest {
  private static AaceStubServer server;

  @Before
  public void connectToTheStandIn() throws Exception {
    AppContext.init(RuntimeEnvironment.getApplication());
    // AppContext is re-pointed before every test. The server, connection and login are set up only
    // for the first test, so server state carries over between tests.
    if (server != null) {
      return;
    }
    server = new AaceStubServer();
    // Port 0 lets the system choose a free port, and the port returned is the one given to the
    // environment.
    int port = server.start(0);
    // A saved environment on this machine, applied the way YbApplication.initEnvironment does.
    ServerConfig.environments.put("local-test", new ServerConfig.Environment2.Builder()
        .setHost("127.0.0.1").setPort(String.valueOf(port)).setBaseUrl("http://127.0.0.1:21006/")
        .setDomain("127.0.0.1").setDownloadUrl("http://127.0.0.1:21006/d").build());
    // The environment must be current before connectWithConfig runs, and the connection must be
    // started before the login call.
    ServerConfig.setCurrentEnv(ServerConfig.environments.get("local-test"));
    ConnectHolder.getInstance().connectWithConfig();
    AaceManager.getInstance().start();
    com.belrebex.qoffice.AppHost.logInConnection("13800000001", "Wf@123456");
  }

  @Test
  public void connectsExchangesKeysAndReadsTheQuota() {
    IntHolder ongoing = new IntHolder();
    IntHolder queue = new IntHolder();
    assertEquals(0, AccountLeftClient.get().getUserLeftCount(ongoing, queue));
    assertEquals(3, ongoing.get());
    assertEquals(10, queue.get());

    ConnectHolder holder = ConnectHolder.getInstance();
    assertEquals("127.0.0.1", holder.getHost());
    assertTrue(holder.isConnected());
    // Besides the reply, these checks show the handshake ran: the holder is connected and has a
    // session cipher.
    assertNotNull("a session key was agreed", holder.getAesCipher());
    assertNotNull(holder.getChannel(false, new ConnectRequest()));
  }

  @Test
  public void asyncCallDeliversTheReplyToItsCallback() throws Exception {
    CountDownLatch done = new CountDownLatch(1);
    List<Object> got = new ArrayList<>();
    // The call returns true once the request is sent. The reply arrives later through process, so
    // the test waits on the latch for up to ten seconds.
    assertTrue(AccountLeftClient.get().async_getSmsLeftCount(new ArrayList<>(Arrays.asList(10004L, 99999L)),
        new GetSmsLeftCountCallback() {
          @Override
          protected void process(int result, ArrayList<Integer> smsLeftCntList) {
            got.add(result);
            got.add(smsLeftCntList);
            done.countDown();
          }
        }));
    assertTrue(done.await(10, TimeUnit.SECONDS));
    // The result 0 comes first, then one count per id in request order: 12 for the first id and 0
    // for the second.
    assertEquals(Arrays.asList(0, Arrays.asList(12, 0)), got);
  }

  @Test
  public void dictionaryFieldsOfACoding() {
    ArrayList<BaasDictionaryFieldDTO> fields = new ArrayList<>();
    assertEquals(0, SysDictionaryClient.get().fieldList("todoBusinessType", fields));
    assertEquals(3, fields.size());
    assertEquals("审批", fields.get(0).getName());
    assertEquals("todoBusinessType", fields.get(0).getParentCoding());

    ArrayList<BaasDictionaryFieldDTO> none = new ArrayList<>();
    // An unknown coding is not an error: the call still returns 0 and leaves the list empty.
    assertEquals(0, SysDictionaryClient.get().fieldList("no-such-coding", none));
    assertTrue(none.isEmpty());
  }

  @Test
  public void setTokenBindsAOneTimeCodeOnce() {
    StringHolder message = new StringHolder();
    assertEquals(0, SyncContactsClient.get().setToken("QR-1", "{\"encryptedString\":\"x\"}", message));
    assertEquals("ok", message.get());

    StringHolder again = new StringHolder();
    // Binding the same code a second time is refused with 1 and a non-empty message.
    assertEquals(1, SyncContactsClient.get().setToken("QR-1", "{\"encryptedString\":\"y\"}", again));
    assertTrue(again.get().length() > 0);
  }

  @Test
  public void offlineMessageCount() {
    IntHolder count = new IntHolder();
    assertEquals(0, OfflineMsgClient.get().getOfflineMsgCount(count));
    assertEquals(3, count.get());
  }

  @Test
  public void pushTypeIsKeptByTheServer() {
    assertEquals(0, IosTokenClient.get().setPushType(1));
    IntHolder type = new IntHolder();
    assertEquals(0, IosTokenClient.get().getPushType(type));
    assertEquals(1, type.get());
    // Once set, the type is kept across calls. Setting 7 is answered with 1.
    assertEquals(1, IosTokenClient.get().setPushType(7));
  }

  @Test
  public void newsListOfAnOrg() {
    ArrayList<NewsPortal> news = new ArrayList<>();
    LongHolder total = new LongHolder();
    assertEquals(0, InformationServiceClient.get().queryNewsList(1, 2, 8001, 10001, new ArrayList<>(), 0, news, total));
    assertEquals(2, news.size());
    assertTrue(total.get() > 2);
  }

  @Test
  public void addedTagGroupIsListed() {
    TagGroupDetail group = new TagGroupDetail();
    group.setTagName("Test group");
    group.setTagUsers(new ArrayList<>());
    LongHolder id = new LongHolder();
    assertEquals(0, TagGroupSrvClient.get().addTagGroup(group, id));

    ArrayList<TagGroupDetail> groups = new ArrayList<>();
    assertEquals(0, TagGroupSrvClient.get().getTagGroupList(groups));
    // The new group is found by the id addTagGroup returned, so the check does not depend on how
    // many groups the list holds.
    assertTrue(groups.stream().anyMatch(g -> g.getBId() == id.get() && "Test group".equals(g.getTagName())));
  }

  @Test
  public void malformedRepliesGiveTheDocumentedCodes() {
    // The unpack method is called directly on hand-built responses, so no server is involved. The
    // same holders are reused because only the return code is checked.
    IntHolder a = new IntHolder();
    IntHolder b = new IntHolder();
    // A transport code is returned as it is.
    assertEquals(-90001, AccountLeftClient.__unpackGetUserLeftCount(new ResponseNode(-90001), a, b));
    // No readable retcode, or retcode 0 with too few fields or a wrong type: -90006.
    assertEquals(-90006, AccountLeftClient.__unpackGetUserLeftCount(new ResponseNode(0, new byte[0]), a, b));
    assertEquals(-90006, AccountLeftClient.__unpackGetUserLeftCount(new ResponseNode(0, new byte[] {0, 1, 2, 6}), a, b));
    assertEquals(-90006, AccountLeftClient.__unpackGetUserLeftCount(new ResponseNode(0, new byte[] {0, 2, 3, 0, 2, 0}), a, b));
    // A short body after a nonzero service retcode (zigzag 7 = 14) gives that retcode.
    assertEquals(7, AccountLeftClient.__unpackGetUserLeftCount(new ResponseNode(0, new byte[] {14}), a, b));
  }
}
