package com.belrebex.base.component.aace.handler;

/**
 * Receives the server-initiated messages (pushes, packet type 3) for one (appId, device), as
 * registered with {@code AaceManager.sendWithCallback} ({@link RequestHandler#register}). Called on
 * the push thread ({@link PushHandler#start()}), one message at a time.
 */
public interface ResponseListener {
    /**
     * @param appId      the push's app id (the service name)
     * @param attachment the push's attachment (the device it was registered for)
     * @param body       the push body that follows the packet header
     */
    void onResponse(String appId, String attachment, byte[] body);
}
