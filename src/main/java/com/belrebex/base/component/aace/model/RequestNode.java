package com.belrebex.base.component.aace.model;

import com.belrebex.base.core.rpc.callback.RequestCallback;

/**
 * A request waiting for its reply, kept by the response handler under (requestId, appId,
 * attachment) until the reply arrives or the timeout passes.
 * <ul>
 * <li>Asynchronous ({@code AaceManager.request}): a {@link #getCallback() callback}; the handler
 * sets the {@link #setResponse(ResponseNode) response} and calls
 * {@code getCallback().__process(getResponse())}.</li>
 * <li>Synchronous ({@code AaceManager.syncRequest}): no callback, an {@link #getEvent() event} and
 * the caller's preset response node (retcode -90001); the handler fills that node in under the
 * event's lock and calls {@code broadcast()}.</li>
 * </ul>
 */
public class RequestNode {

	private final long requestId;

	private final String appId;

	private final String attachment;

	private final RequestCallback callback;

	private final Event event;

	private final int timeout;

	/** System.currentTimeMillis() after which the request counts as timed out. */
	private final long deadline;

	private ResponseNode response;

	/** An asynchronous request answered through {@code callback}. */
	public RequestNode(long requestId, String appId, String attachment, RequestCallback callback,
			int timeout) {
		this(requestId, appId, attachment, callback, null, null, timeout);
	}

	/** A synchronous request: the reply goes into {@code response} and {@code event} is broadcast. */
	public RequestNode(long requestId, String appId, String attachment, Event event,
			ResponseNode response, int timeout) {
		this(requestId, appId, attachment, null, event, response, timeout);
	}

	private RequestNode(long requestId, String appId, String attachment, RequestCallback callback,
			Event event, ResponseNode response, int timeout) {
		this.requestId = requestId;
		this.appId = appId;
		this.attachment = attachment;
		this.callback = callback;
		this.event = event;
		this.response = response;
		this.timeout = timeout;
		this.deadline = System.currentTimeMillis() + Math.max(0, timeout);
	}

	public long getRequestId() {
		return requestId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAttachment() {
		return attachment;
	}

	/** The callback of an asynchronous request; null for a synchronous one. */
	public RequestCallback getCallback() {
		return callback;
	}

	/** The event a synchronous caller waits on; null for an asynchronous request. */
	public Event getEvent() {
		return event;
	}

	public int getTimeout() {
		return timeout;
	}

	public long getDeadline() {
		return deadline;
	}

	public boolean isExpired(long now) {
		return now >= deadline;
	}

	public ResponseNode getResponse() {
		return response;
	}

	public void setResponse(ResponseNode response) {
		this.response = response;
	}
}
