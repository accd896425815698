/*
 * Owns the single server connection: its address, the key agreement that makes it usable, the
 * listeners told of connects and disconnects, and the time of last activity. connect opens a
 * socket and fetches a public key into the RSA cipher. It then sends a random 16-byte key
 * encrypted with that public key, derives the shared AES key from the reply and finally runs each
 * listener's onConnected. connectEvent is both the lock for this state and the condition that
 * connectSocket broadcasts on and waitChannel waits on. ensureConnected chooses between reusing
 * the link, forcing a reconnect, or giving up while another connect runs.
 */
package com.belrebex.base.net.aace;

import com.belrebex.base.net.aace.callback.ConnectionCallback;
import com.belrebex.base.net.aace.crypto.AesCipher;
import com.belrebex.base.net.aace.crypto.RsaCipher;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.base.net.aace.model.ExchangeKeyResult;
import com.belrebex.base.net.aace.model.LoginResultHolder;
import com.belrebex.base.component.aace.model.Event;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.component.AppContext;
import com.belrebex.uban.ServerConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

public class ConnectHolder {
    private static ReentrantLock instanceLock = new ReentrantLock();

    private static volatile ConnectHolder instance = null;

    public int connectType = -1;
    protected Event connectEvent;
    protected byte[] sharedKey;

    public ConnectHolder() {
        connectEvent = new Event();
        rsaCipher = new RsaCipher();
        aesCipher = new AesCipher();
        callbacks = new ArrayList<>();
        connecting = false;
        keyExchanged = false;
        enabled = true;
        lastActiveTime = System.currentTimeMillis();
        random = new SecureRandom();
    }

    protected RsaCipher rsaCipher;
    protected AesCipher aesCipher;

    protected ArrayList<ConnectionCallback> callbacks;
    protected SocketChannel channel;
    protected String host;
    protected int port;
    protected boolean connecting;
    protected boolean keyExchanged;
    protected boolean enabled;

    protected long lastActiveTime;

    protected Random random;

    public static ConnectHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        instanceLock.lock();
        if (instance != null) {
            instanceLock.unlock();
            return instance;
        }

        instance = new ConnectHolder();
        instanceLock.unlock();

        return instance;
    }

    public static int getTimeout() {
        return 10 * 1000;
    }

    private void updateUrls(final String domain) {
        // downloadUrl must be set before chatUidUrl and chatGroupUrl, which append to it. Every
        // URL here is built from ServerConfig.baseUrl; the domain argument only goes into
        // ServerConfig.domain.
        ServerConfig.messageIconUrl = ServerConfig.baseUrl + "statics/cdn/images/message-icon/";
        ServerConfig.downloadUrl = ServerConfig.baseUrl + "d";
        ServerConfig.chatUidUrl = ServerConfig.downloadUrl + "?uid=";
        ServerConfig.chatGroupUrl = ServerConfig.downloadUrl + "?groupId=";
        ServerConfig.domain = domain;

        ServerConfig.orgApproveDetailUrl = ServerConfig.baseUrl
                + "api/approve/1/index.html?orgId=%s#/detail/%s";
        ServerConfig.configManageUrl = ServerConfig.baseUrl + "h5-agg/config-manage/1/index.html";
        ServerConfig.approveRoomUrl = ServerConfig.baseUrl
                + "api/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E5%AE%A4%E5%AE%A1%E6%89%B9";
        ServerConfig.approveLeaveUrl = ServerConfig.baseUrl
                + "api/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E8%AF%B7%E5%81%87%E5%AE%A1%E6%89%B9";
        ServerConfig.approveDetailUrl = ServerConfig.baseUrl + "api/approve/1/index.html#/detail/";
        ServerConfig.visitorManageUrl = ServerConfig.baseUrl
                + "api/approve/1/index.html#/create/%E8%AE%BF%E5%AE%A2%E7%AE%A1%E7%90%86";
    }

    /**
     * Duplicates are found by reference, not by equals, and the method returns false when the same
     * object is already registered. The list is guarded by connectEvent because connect copies it
     * under that lock.
     */
    public boolean addCallback(ConnectionCallback connectionCallback) {
        boolean isNew = true;
        connectEvent.lock();
        for (ConnectionCallback cb : callbacks) {
            if (cb == connectionCallback) {
                isNew = false;
                break;
            }
        }
        if (isNew) {
            callbacks.add(connectionCallback);
        }
        connectEvent.unlock();

        return isNew;
    }

    /**
     * 获取连接
     *
     * @param ignoreCheck
     * @return
     */
    public SocketChannel getChannel(boolean ignoreCheck, ConnectRequest connRequest) {
        // Returns null when no connection could be made or another thread is already connecting;
        // otherwise it waits briefly for the channel.
        if (!ensureConnected(ignoreCheck, connRequest)) {
            return null;
        }
        return waitChannel();
    }

    public int getConnectStatus() {
        int connectStatus = 0;
        int timeout = getTimeout();

        connectEvent.lock();
        // With no channel the status is 3 while enabled and -1 after disable. With a channel, the
        // time since last activity gives 0 below getTimeout(), 2 above three times that value, and
        // 1 in between. With the 10000 timeout, 15000 and exactly 30000 both give 1.
        if (channel == null) {
            connectStatus = enabled ? 3 : -1;
        } else {
            long diff = System.currentTimeMillis() - lastActiveTime;
            if (diff < timeout) {
                connectStatus = 0;
            } else if (diff > timeout * 3) {
                connectStatus = 2;
            } else {
                connectStatus = 1;
            }
        }
        connectEvent.unlock();
        return connectStatus;
    }

    /**
     * 连接服务器
     *
     * @return
     */
    public boolean connect() {
        LogUtils.i("ConnectHolder.connect", "allotHost_=" + host + " start connect");

        if (connectSocket(host, port) == null) {
            return false;
        }

        if (!exchangeKey()) {
            return false;
        }

        connectEvent.lock();
        // Listeners are copied under the lock and then called outside it in the order they were
        // registered. The first one that returns false tears the connection down, and the rest are
        // not called.
        ArrayList<ConnectionCallback> listeners = new ArrayList<>(callbacks);
        connectEvent.unlock();
        for (ConnectionCallback cb : listeners) {
            if (!cb.onConnected()) {
                shutdownConnect();
                return false;
            }
        }

        connecting = false;
        enabled = true;
        return true;
    }

    //region 私有方法

    /**
     * 连接Socket
     *
     * @param host 服务器地址
     * @return
     */
    protected SocketChannel connectSocket(String host, int port) {
        // Drops any current channel before opening a new one; a null or empty host returns null
        // without trying.
        shutdownConnect();

        LogUtils.i("ConnectHolder.connectSrv", "host=" + host + "--port=" + port);

        if (host != null && !host.isEmpty()) {
            SocketChannel schannel = null;
            connectEvent.lock();
            try {
                schannel = SocketChannel.open();
                schannel.configureBlocking(false);
                // The non-blocking connect is polled every 100 ms for about one second; after that
                // the channel is closed and null returned. connectEvent stays locked through the
                // whole wait, so updateActiveTime, getConnectStatus and other locked calls block
                // meanwhile.
                if (!schannel.connect(new InetSocketAddress(host, port))) {
                    long startTime = System.currentTimeMillis();
                    while (!schannel.finishConnect()) {
                        if (System.currentTimeMillis() - startTime < 1000) {
                            Thread.sleep(100);
                        } else {
                            schannel.close();
                            return null;
                        }
                    }
                }
                schannel.configureBlocking(true);
                channel = schannel;

                LogUtils.i("ConnectHolder.connectSrv", host + ":" + port + "---连接成功");
                connectEvent.broadcast();
            } catch (Throwable e) {
                // Any failure, including an unresolvable host or an interrupted sleep, closes the
                // half-open channel and returns null.
                if (schannel != null) {
                    try {
                        schannel.close();
                    } catch (IOException ignored) {
                    }
                }
                return null;
            } finally {
                connectEvent.unlock();
            }
            return schannel;
        }

        return null;
    }
    //endregion


    /**
     * 禁用连接
     */
    public void disable() {
        enabled = false;
    }

    /**
     * 交换密钥
     *
     * @return
     */
    protected boolean exchangeKey() {
        if (channel == null) {
            return false;
        }
        // The public key must be in rsaCipher before the new key is encrypted with it, and every
        // failed step shuts the connection down.
        if (!fetchPublicKey()) {
            shutdownConnect();
            return false;
        }

        final int length = 16;
        byte[] key = new byte[length];
        random.nextBytes(key);
        byte[] encryKey = rsaCipher.encrypt(key);

        ExchangeKeyResult rsp1 = new ExchangeKeyResult();
        int iRet = -1;

        LogUtils.i("ConnectHolder.exchangeKey", "start xkey");
        // isDefaultMode picks between the two ImCore exchange calls; both use the same 10 * 1000
        // timeout.
        if (DisplayUtils.isDefaultMode(AppContext.getContext())) {
            iRet = com.belrebex.base.component.aace.imcore.ImCore.getInstance().exchangeKey(encryKey, 1, rsp1, 10 * 1000, false);
        } else {
            iRet = com.belrebex.base.component.aace.imcore.ImCore.getInstance().exchangeKeyAlt(encryKey, 1, rsp1, 10 * 1000, false);
        }
        if (iRet != 0) {
            LogUtils.i("ConnectHolder.exchangeKey", "iRet=" + iRet);
            shutdownConnect();
            return false;
        }

        LogUtils.i("ConnectHolder.reConnect", "exchangeKey success");

        connectEvent.lock();
        // The reply is decrypted with the random key just sent, and the result becomes the shared
        // key loaded into the cipher that getAesCipher hands out. keyExchanged is set only after
        // that, so isConnected cannot report true before the key is in place.
        AesCipher aesCipher = new AesCipher();
        aesCipher.setKey(key);
        sharedKey = aesCipher.decrypt(rsp1.getValue());
        if (this.aesCipher == null) {
            this.aesCipher = new AesCipher();
        }
        this.aesCipher.setKey(sharedKey);
        keyExchanged = true;
        connectEvent.unlock();

        return true;
    }

    public AesCipher getAesCipher() {
        connectEvent.lock();
        byte[] key = sharedKey;
        AesCipher ac = null;
        // Returns null unless a shared key of at least 16 bytes is held, for example after
        // shutdownConnect has cleared it.
        if (key != null && key.length >= 16)
            ac = aesCipher;
        connectEvent.unlock();
        return ac;
    }

    public String getHost() {
        return host;
    }

    protected boolean fetchPublicKey() {
        LoginResultHolder rsp1 = new LoginResultHolder();
        int iRet = -1;
        LogUtils.i("ConnectHolder.getPublicKey", "start gkey");
        if (DisplayUtils.isDefaultMode(AppContext.getContext())) {
            iRet = com.belrebex.base.component.aace.imcore.ImCore.getInstance().getPublicKey(rsp1, 10 * 1000, false);
        } else {
            iRet = com.belrebex.base.component.aace.imcore.ImCore.getInstance().getPublicKeyAlt(rsp1, 10 * 1000, false);
        }
        LogUtils.i("ConnectHolder.getPublicKey", "iRet:" + iRet);
        if (iRet != 0) {
            return false;
        }
        rsaCipher.setPublicKey(rsp1.getValue());
        LogUtils.i("ConnectHolder.getPublicKey", "getPublicKey success");
        return true;
    }

    public SocketChannel waitChannel() {
        connectEvent.lock();
        // Waits at most once, for up to 500, for connectSocket's broadcast; the result can still
        // be null.
        if (channel == null) {
            connectEvent.timeWait(500);
        }
        SocketChannel schannel = channel;
        connectEvent.unlock();

        return schannel;
    }

    /**
     * 连接是否可用
     *
     * @return
     */
    public boolean isConnected() {
        // Usable means key exchange is done and the channel is both present and connected; an open
        // socket with no key counts as not connected.
        if (!keyExchanged || channel == null || !channel.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * 确保连接，如果没有连接，去获取
     *
     * @return
     */
    public boolean ensureConnected(boolean check, ConnectRequest connRequest) {
        // With check false and a usable connection, the link is reused unless it has been idle for
        // more than three timeouts. 25000 since last activity returns true, while 31000 forces a
        // reconnect. check true always reconnects.
        if (isConnected() && !check) {
            long diff = System.currentTimeMillis() - lastActiveTime;
            if (diff <= getTimeout() * 3) {
                return true;
            } else {
                LogUtils.i("ConnectHolder.reConnect", "force shutdown socket");
                shutdownConnect();
            }
        }

        connectEvent.lock();
        // While a connect is already running, this call returns false at once instead of waiting
        // for it.
        if (connecting) {
            connectEvent.unlock();
            return false;
        }

        connecting = true;
        connectEvent.unlock();
        // connRequest must be non-null on this path; it is flagged before connect runs.
        connRequest.setReconnecting(true);
        shutdownConnect();
        boolean ret = connect();
        // Also reset here because connect returns early on failure without resetting it.
        connecting = false;

        return ret;
    }


    public void connectWithConfig() {
        setServer(ServerConfig.host, ServerConfig.port, connectType);
        updateUrls(ServerConfig.host);
    }


    public void setServer(String hostOrIP, int port, int connectType) {
        // Closing first means the next connect uses the new host and port. The close goes through
        // shutdownConnect, so listeners get no onDisconnected.
        getInstance().closeSocket(null);

        connectEvent.lock();
        host = hostOrIP;
        this.port = port;
        this.connectType = connectType;
        connectEvent.unlock();
    }

    /**
     * 关闭某个socket
     *
     * @param socketChannel
     */
    public void closeSocket(SocketChannel socketChannel) {
        ArrayList<ConnectionCallback> oldCallbacks = null;
        // A specific channel resets state and notifies listeners only when it is still the current
        // one; an older channel is just closed. onDisconnected runs outside the lock on a copy of
        // the list. With null the connection is shut down and nobody is notified.
        if (socketChannel != null) {
            try {
                socketChannel.close();
            } catch (IOException e) {
            }
            connectEvent.lock();
            if (channel == socketChannel) {
                keyExchanged = false;
                sharedKey = null;
                channel = null;
                oldCallbacks = new ArrayList<>(callbacks);
            }
            connectEvent.unlock();
        } else {
            shutdownConnect();
        }
        if (oldCallbacks != null) {
            for (ConnectionCallback cb : oldCallbacks) cb.onDisconnected();
        }
    }

    /**
     * 关闭连接
     */
    public void shutdownConnect() {
        LogUtils.i("ConnectHolder.shutdownConnect", "user shutdownConnect");
        // Without a channel only the key state is reset. Otherwise the channel is swapped out
        // under the lock before it is closed. Close errors are ignored and no listener is told.
        if (channel == null) {
            keyExchanged = false;
            sharedKey = null;
            return;
        }
        SocketChannel schannel;
        connectEvent.lock();
        schannel = channel;
        channel = null;
        try {
            schannel.close();
        } catch (IOException e) {
        }
        keyExchanged = false;
        sharedKey = null;
        connectEvent.unlock();
    }

    /**
     * 更新活跃时间
     */
    public void updateActiveTime() {
        connectEvent.lock();
        // Read by getConnectStatus and ensureConnected to judge whether the link has gone idle.
        lastActiveTime = System.currentTimeMillis();
        connectEvent.unlock();
    }
}
