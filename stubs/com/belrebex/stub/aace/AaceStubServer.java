/*
 * Stand-in for the app's AACE server (the TCP long connection behind ConnectHolder/AaceManager and
 * the clients under com.belrebex.protocol), for runs and tests on loopback. It is not the real
 * server: it listens on 127.0.0.1 only and serves a small data set shipped in
 * stubs/aace-stub-data.json, keeping what clients change in memory for as long as it runs.
 */
package com.belrebex.stub.aace;

import com.belrebex.base.component.aace.packer.PackException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in AACE server.
 *
 * <p><b>Wire</b> (as the app's transport: see /tmp/aace-design.md and the Javadoc of ByteWriter and
 * PacketBuilder): frames {@code [4-byte big-endian length N][flag][N-1 bytes]}, flag 0 plain, flag 1
 * AES under the session key ({@link Session}); each packet is a PacketBuilder header (count, type,
 * requestId, appId = service, attachment = method) followed by the body. Requests of type 0 get a
 * reply of type 1 that echoes requestId, appId and attachment; type 2 (one-way) is dispatched with
 * no reply; other types are ignored. One thread per connection.
 *
 * <p><b>Key exchange</b>: service "ImCore" ({@link ImCoreService}), with an RSA-2048 pair made when the
 * server is created. Until it completes, frames go plain; after it, both ways use the session key.
 *
 * <p><b>Reply retcodes</b> (the int before the field count). Every service uses 0 for success and
 * these for the server's own errors, with no fields after them:
 * <ul>
 * <li>{@link #RET_UNKNOWN_METHOD} -1: no such service, or no such method in it;</li>
 * <li>{@link #RET_BAD_REQUEST} -2: the request body does not decode (no field count, fewer fields
 * than the method takes, a field of another type, a truncated value);</li>
 * <li>{@link #RET_INTERNAL} -3: the handler failed (a bug in the stand-in);</li>
 * <li>{@link #RET_NOT_LOGGED_IN} -4: the connection has not logged in (IMLogin uidTokenLogin) and
 * the method acts for a user: every method but those of ImCore and BAASLogin and
 * IMLogin.uidTokenLogin.</li>
 * </ul>
 * Positive retcodes are the services' own (see each service class): ImCore 1 bad client key, 2 bad
 * key type; AccountLeft 1 the connection's user is not in the data set; SyncContacts 1 code already
 * used, 2 empty code or token (these two with a message field); OfflineMsg 1 no such message, 2 no
 * such chat; IosToken 1 bad argument; TagGroupSrv 1 empty name, 2 name already used, 3 no such
 * group. InformationService has none. EntSrv 1 no such account, 2 wrong password, 3 bad mobile, 4 bad
 * or missing SMS code, 5 new mobile taken, 6 not the connection's user's mobile (all with an
 * EntAdminResult field); WebStatus 1 not logged in on the web, 2 bad token; UserStorageCenter 1 bad
 * org id, 2 unknown user, 3 not the user's org; HWIAMLoginCenter none (a refused token is isVerified false);
 * BAASLogin and IMLogin the 3xx codes the login screen handles (see {@link BAASLoginService},
 * {@link IMLoginService}).
 *
 * <p><b>Services</b>: ImCore, AccountLeft, SyncContacts, SysDictionary, OfflineMsg, IosToken,
 * InformationService, TagGroupSrv, EntSrv, HWIAMLoginCenter, WebStatus, UserStorageCenter,
 * BAASLogin, IMLogin (each acting for the connection's user). A new one is a {@link Service} subclass registering its methods, added in {@link #addDefaultServices}, with its
 * data in its own section of the data file ({@link StubData#section}).
 *
 * <p><b>Run</b>: {@code java -cp <build classes>:<gson> com.belrebex.stub.aace.AaceStubServer [port]}
 * (default {@value #DEFAULT_PORT}); {@code aace-stub-data.json} must be on the class path. In
 * tests: {@code int port = new AaceStubServer().start(0); ... stop();}.
 */
public final class AaceStubServer {
    public static final int DEFAULT_PORT = 13000;

    public static final int RET_OK = 0;
    public static final int RET_UNKNOWN_METHOD = -1;
    public static final int RET_BAD_REQUEST = -2;
    public static final int RET_INTERNAL = -3;
    public static final int RET_NOT_LOGGED_IN = -4;

    private final StubData data;
    private final KeyPair keyPair;
    private final Map<String, Service> services = new ConcurrentHashMap<>();
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();

    private ServerSocket serverSocket;
    private Thread acceptThread;
    private volatile boolean verbose;

    /** A server over the shipped data set ({@link StubData#load()}). */
    public AaceStubServer() {
        this(StubData.load());
    }

    public AaceStubServer(StubData data) {
        this.data = data;
        data.setLog(this::log);
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            keyPair = g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        addDefaultServices();
    }

    private void addDefaultServices() {
        addService(new ImCoreService(keyPair));
        addService(new AccountLeftService(data));
        addService(new SyncContactsService(data));
        addService(new SysDictionaryService(data));
        addService(new OfflineMsgService(data));
        addService(new IosTokenService(data));
        addService(new InformationService(data));
        addService(new TagGroupSrvService(data));
        addService(new EntSrvService(data));
        addService(new HWIAMLoginCenterService(data));
        addService(new WebStatusService(data));
        addService(new UserStorageCenterService(data));
        addService(new BAASLoginService(data));
        addService(new IMLoginService(data));
        GroupChatService groupChat = new GroupChatService(data);
        addService(groupChat);
        addService(new ChatMsgService(data, groupChat, this));
        addService(new CustomSmileService());
        addService(new OrgSearchService());
        addService(new AppPortalService());
        addService(new TodoTaskService());
        ContactsService contacts = new ContactsService();
        addService(contacts);
        addService(new ClientSmsService(contacts));
        EntAdminService.addTo(service("EntSrv"), data, contacts);
        person = PersonServices.addTo(this, data, contacts);
        addService(new BaasOrgCacheService(data, contacts));
        addService(new CloudDiskService(data));
        addService(new DocumentAsstService(data));
        WorkStubData.load().addServicesTo(this);
        SettingsStubData settings = SettingsStubData.load();
        addService(new UserSettingService(settings));
        addService(new TransferService(data, settings));
        addService(new SignInService(settings));
        addService(new MailSettingService());
        WorkbenchFunctions.addTo(service("Workbench"), data);
    }

    /** Adds or replaces a service in the dispatch table. */
    public void addService(Service service) {
        services.put(service.name(), service);
    }

    public Service service(String name) {
        return services.get(name);
    }

    public StubData data() {
        return data;
    }

    private PersonServices person;

    /** FrequentContacts, Friend, Impression, WorkCircle and Visitor, over aace-stub-person.json. */
    public PersonServices personServices() {
        return person;
    }

    /**
     * The SMS / check code last issued for {@code mobile} and not yet used or expired (the stand-in
     * sends no SMS; a test reads it here), or null.
     */
    public String issuedCode(String mobile) {
        return data.issuedSmsCode(mobile);
    }

    /** Logs each call and dropped connection to stderr. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Listens on 127.0.0.1:{@code port} (0: any free port) and returns the bound port.
     *
     * @throws IllegalStateException when already started
     */
    public synchronized int start(int port) throws IOException {
        if (serverSocket != null)
            throw new IllegalStateException("already started on port " + serverSocket.getLocalPort());
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        serverSocket = ss;
        acceptThread = new Thread(() -> acceptLoop(ss), "aace-stub-accept-" + ss.getLocalPort());
        acceptThread.setDaemon(true);
        acceptThread.start();
        return ss.getLocalPort();
    }

    /** Closes the listening socket and every connection. The data kept in memory stays. */
    public synchronized void stop() {
        if (serverSocket == null)
            return;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session s : new ArrayList<>(sessions))
            s.close();
        try {
            acceptThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        serverSocket = null;
        acceptThread = null;
    }

    /** The open connections (for pushes). */
    public Set<Session> sessions() {
        return Collections.unmodifiableSet(sessions);
    }

    private void acceptLoop(ServerSocket ss) {
        while (!ss.isClosed()) {
            Socket socket;
            try {
                socket = ss.accept();
            } catch (IOException e) {
                break; // closed by stop()
            }
            try {
                socket.setTcpNoDelay(true);
                Session s = new Session(this, socket);
                sessions.add(s);
                Thread t = new Thread(s, "aace-stub-conn-" + socket.getPort());
                t.setDaemon(true);
                t.start();
                log("connection from " + socket.getRemoteSocketAddress());
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Runs one request through the dispatch table. */
    Reply dispatch(Session session, String service, String method, byte[] body) {
        Service svc = service == null ? null : services.get(service);
        Service.Handler h = svc == null || method == null ? null : svc.method(method);
        if (h == null)
            return Reply.error(RET_UNKNOWN_METHOD);
        if (session.userId() == 0 && !service.equals("ImCore") && !service.equals("BAASLogin")
                && !(service.equals("IMLogin") && method.equals("uidTokenLogin")))
            return Reply.error(RET_NOT_LOGGED_IN);
        try {
            Reply r = h.handle(session, new Args(body));
            return r == null ? Reply.ok() : r;
        } catch (PackException e) {
            return Reply.error(RET_BAD_REQUEST);
        } catch (RuntimeException e) {
            log(service + "." + method + " failed: " + e);
            return Reply.error(RET_INTERNAL);
        }
    }

    void closed(Session s) {
        sessions.remove(s);
    }

    void log(String msg) {
        if (verbose)
            System.err.println("[aace-stub] " + msg);
    }

    /** Starts on the port given as the first argument (default {@value #DEFAULT_PORT}) and runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        AaceStubServer server = new AaceStubServer();
        server.setVerbose(true);
        int bound = server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("AACE stand-in server listening on 127.0.0.1:" + bound);
        Thread accept;
        synchronized (server) {
            accept = server.acceptThread;
        }
        accept.join();
    }
}
