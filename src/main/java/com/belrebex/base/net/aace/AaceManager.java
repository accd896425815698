/*
 * Process-wide entry point for sending Aace messages and matching their replies. sendPacket puts a
 * PacketBuilder header in front of the payload and queues the result on the write thread. request
 * and syncRequest first register a fresh request id with the response handler; if the send then
 * fails, that entry is removed and its callback receives code -90002. start must run before any
 * traffic flows, and connection state lives in the ConnectHolder singleton that exit, disconnect
 * and refreshConnection act on.
 */
package com.belrebex.base.net.aace;

import com.belrebex.base.net.aace.callback.ChannelProvider;
import com.belrebex.base.net.aace.callback.ConnectionCallback;
import com.belrebex.base.core.rpc.callback.RequestCallback;
import com.belrebex.base.net.aace.worker.MessageQueue;
import com.belrebex.base.net.aace.worker.SendThread;
import com.belrebex.base.net.aace.worker.WriteThread;
import com.belrebex.base.component.aace.handler.PushHandler;
import com.belrebex.base.component.aace.handler.ReceiveHandler;
import com.belrebex.base.component.aace.handler.RequestHandler;
import com.belrebex.base.component.aace.handler.ResponseHandler;
import com.belrebex.base.component.aace.handler.ResponseListener;
import com.belrebex.base.component.aace.handler.TaskScheduler;
import com.belrebex.base.component.aace.model.Event;
import com.belrebex.base.component.aace.model.RequestNode;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.model.SndPkgNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PacketBuilder;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.component.AppContext;

import java.nio.channels.SocketChannel;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class AaceManager {

    private static AtomicInteger sequence = new AtomicInteger(0);

    private static volatile AaceManager instance = null;

    private static ReentrantLock instanceLock = new ReentrantLock();

    protected boolean started = false;

    /**
     * 网络链接监听器
     */
    private ChannelProvider connectionListener = null;

    //region 变量

    protected SendThread sendThread = new SendThread(this);
    protected MessageQueue messageQueue = new MessageQueue(this);
    protected WriteThread writeThread = new WriteThread(this);

    public RequestHandler getRequestHandler() {
        return requestHandler;
    }

    protected RequestHandler requestHandler = new RequestHandler();

    protected PushHandler pushHandler = new PushHandler(this);

    public MessageQueue getMessageQueue() {
        return messageQueue;
    }

    public ChannelProvider getConnectionListener() {
        return connectionListener;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    protected ResponseHandler responseHandler = new ResponseHandler(this);
    protected ReceiveHandler receiveHandler = new ReceiveHandler();
    //endregion

    //region 调度
    protected TaskScheduler scheduler = new TaskScheduler();
    //endregion

    //region 构造函数

    protected AaceManager() {

    }
    //endregion

    //region 私有方法

    private static long generateRequestId() {
        // Past Integer.MAX_VALUE the counter wraps to a negative value; it is then reset and 0 is
        // used.
        int value = sequence.incrementAndGet();
        if (value < 0) {
            value = 0;
            sequence.set(0);
        }

        // Seconds since the epoch take the bits from 31 upward and the counter, which never
        // exceeds 2^31 - 1, takes the low bits. At second 1000 with counter 5 the id is 1000 *
        // 2^31 + 5 = 2147483648005.
        return ((System.currentTimeMillis() / 1000) << 31) + value;
    }
    //endregion

    //region 成员方法

    /**
     * 获取AaceManager对象
     *
     * @return
     */
    public static AaceManager getInstance() {
        // Double-checked creation: the volatile field lets the unlocked check see a finished
        // instance, and the second check under the lock stops two threads that both saw null from
        // building two managers.
        if (instance != null) {
            return instance;
        }
        instanceLock.lock();
        if (instance != null) {
            instanceLock.unlock();
            return instance;
        }
        instance = new AaceManager();
        instanceLock.unlock();

        return instance;
    }

    /**
     * 开启连接Aace线程
     *
     * @return
     */
    public synchronized boolean start() {
        // The method is synchronized and checks the started flag, so a repeated call returns true
        // without starting the threads a second time.
        if (started) {
            return true;
        }
        writeThread.start();
        sendThread.start();
        pushHandler.start();

        //加入调度
        scheduler.schedule(responseHandler, 1000);
        scheduler.schedule(receiveHandler, ConnectHolder.getTimeout());

        //开始调度
        scheduler.start();
        started = true;

        return true;
    }

    /**
     * 关闭连接
     */
    public void exit() {
        LogUtils.i("AaceMgr.exit", "user connect exit");
        // Besides stopping the write thread and dropping queued messages, this disables the
        // holder. getConnectStatus then reports -1 until a successful connect sets enabled again.
        writeThread.shutdown();
        messageQueue.clear();
        ConnectHolder.getInstance().disable();
        ConnectHolder.getInstance().closeSocket(null);
    }

    /**
     * 处理推送
     *
     * @param data
     */
    public void handlePush(byte[] data) {
        // A push the handler rejects drops the whole current connection. An accepted push counts
        // as activity, which keeps ensureConnected from treating the link as stale.
        if (!pushHandler.handle(data)) {
            this.disconnect(null);
        } else {
            ConnectHolder.getInstance().updateActiveTime();
        }
    }

    /**
     * 关闭当前的连接
     */
    public void disconnect(SocketChannel socketChannel) {
        // With a given channel, the close is queued on the write thread as a type-0 node bound to
        // that channel; with null, the holder's current connection is shut down at once. Queued
        // messages are cleared in both cases.
        if (socketChannel != null) {
            SndPkgNode node = new SndPkgNode(0, null, false);
            node.setChannel(socketChannel);
            writeThread.addNode(node);
        } else {
            ConnectHolder.getInstance().shutdownConnect();
        }
        messageQueue.clear();
    }


    /**
     * 设置网络状态监听
     *
     * @param listener
     */
    public void setConnectionListener(ChannelProvider listener) {
        connectionListener = listener;
    }


    /**
     * 增加连接Aace状态监听器
     *
     * @param listener 监听器
     */
    public void addConnection(ConnectionCallback listener) {
        ConnectHolder.getInstance().addCallback(listener);
    }

    /**
     * 发送消息
     *
     * @param appId
     * @param attachment 扩展字段
     * @param data 要发送的Aace消息体
     * @return
     */
    public int sendAsync(String appId, String attachment, byte[] data, boolean isPushMessage) {
        // Type 2 with request id 0: nothing is registered with the response handler, so a failed
        // send returns -90002 and no callback runs.
        return sendPacket(0, 2, appId, attachment, data, isPushMessage);
    }


    public boolean writeNode(SndPkgNode node) {
        return writeThread.addNode(node);
    }

    /**
     * Connects on the write thread when there is no usable connection (key exchange and the
     * {@code ConnectionCallback.onConnected} login included), as a send would.
     */
    public boolean reconnect() {
        return writeThread.addNode(new SndPkgNode(SndPkgNode.TYPE_CONNECT, null, false));
    }

    /**
     * 刷新长连接
     */
    public void refreshConnection() {
        ConnectHolder.getInstance().updateActiveTime();
    }


    /**
     * 发送消息，并获取消息返回
     *
     * @param appId
     * @param attachment
     * @param data
     * @param timeout
     * @param requestCallback
     * @return
     */
    public int request(String appId, String attachment, byte[] data,
                       RequestCallback requestCallback, int timeout, boolean isPushMessage) {
        //生成未占用ID和加入等待回执队列
        long requestId;
        // Ids are drawn until responseHandler.addRequest accepts one. The callback and its timeout
        // are therefore registered before any byte is sent.
        while (true) {
            requestId = generateRequestId();
            if (responseHandler.addRequest(requestId, appId, attachment, requestCallback, timeout)) {
                break;
            }
        }
        // On failure sendPacket has already removed the entry and given the callback a -90002
        // response, so the caller gets both the code and the callback.
        int iRet = sendPacket(requestId, 0, appId, attachment, data, isPushMessage);
        if (iRet != 0) {
            return iRet;
        } else {
            return 0;
        }
    }


    /**
     * 发送消息
     *
     * @param appId
     * @param device
     * @param data
     * @return
     */
    protected int sendPacket(long requestId, int type, String appId, String device, byte[] data, boolean isPush) {
        //网络断连的情况下
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext()) && type == 0) {
            // A request (type 0) with no network fails before any packet is built. Its pending
            // entry is taken out and, if it has a callback, that callback gets a ResponseNode with
            // -90002; exceptions thrown by the callback are swallowed, so -90002 is still
            // returned.
            RequestNode rqNode = responseHandler.removeRequest(requestId, appId, device);
            if (rqNode != null) {
                if (rqNode.getCallback() != null) {
                    rqNode.setResponse(new ResponseNode(-90002));
                    try {
                        rqNode.getCallback().__process(rqNode.getResponse());
                    } catch (Throwable e) {
                    }
                }
            }

            return -90002;
        }

        PacketBuilder builder = new PacketBuilder();
        builder.setType((byte) type);
        builder.setRequestId(requestId);
        builder.setAppId(appId);
        builder.setAttachment(device);

        // The packet is the header followed by the payload, which is copied in at the offset the
        // writer reached after packing the header. A 20-byte header and 100 bytes of data give a
        // 120-byte packet. data must not be null, because its length is read here.
        byte[] packet = new byte[builder.size() + data.length];
        ByteWriter h = new ByteWriter();
        h.setBuffer(packet);
        builder.packData(h);

        System.arraycopy(data, 0, packet, h.getPosition(), data.length);

        SndPkgNode node = new SndPkgNode(1, packet, isPush);
        // Other types skip the first network check, so offline they reach this point and fall
        // through to the -90002 return.
        if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            if (writeThread.addNode(node)) {
                return 0;
            }
        }


        // Reached when offline or when the write thread refuses the node; only requests have a
        // pending entry to remove and notify.
        if (type == 0) {
            RequestNode rqNode = responseHandler.removeRequest(requestId, appId, device);
            if (rqNode != null) {

                if (rqNode.getCallback() != null) {
                    rqNode.setResponse(new ResponseNode(-90002));
                    try {
                        rqNode.getCallback().__process(rqNode.getResponse());
                    } catch (Throwable e) {
                    }
                }
            }

        }
        return -90002;

    }

    public boolean sendWithCallback(String appId, String device,
                                    ResponseListener listener, String instanceId, int timeout) {
        // Only registers the listener with the request handler under appId, device and instanceId;
        // nothing is built or queued here.
        return requestHandler.register(appId, device, listener, instanceId, timeout);
    }


    public ResponseNode syncRequest(String appId, String device,
                                    byte[] data, int timeout, boolean isPushMessage) {
        Event sendEvent = new Event();
        long requestId = 0;
        // Starts at -90001, which is what the caller gets if nothing fills the node before the
        // wait ends; a failed send overwrites it with its own code and skips the wait.
        ResponseNode rspNode = new ResponseNode(-90001);
        while (true) {
            requestId = generateRequestId();
            if (responseHandler.addSyncRequest(requestId, appId, device, sendEvent, rspNode, timeout)) {
                break;
            }
        }
        // The event stays locked from before the send until after the timed wait, so sending and
        // starting the wait happen inside one hold of the lock.
        sendEvent.lock();
        try {
            int sndRet = sendPacket(requestId, 0, appId, device, data, isPushMessage);
            if (sndRet != 0) {
                //发送失败直接返回
                rspNode.setRetcode(sndRet);
            } else {
                sendEvent.timeWait(timeout);
            }
        } finally {
            sendEvent.unlock();
        }
        return rspNode;
    }


}
