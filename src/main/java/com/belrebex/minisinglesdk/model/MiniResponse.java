package com.belrebex.minisinglesdk.model;

import java.util.Map;

/**
 * Answer of the bridge's request call, sent to the page as JSON: the HTTP status and its text,
 * whether it succeeded, the body, and the response headers both as raw text and as a map.
 */
public class MiniResponse {
    private int status;
    private String statusText;
    private boolean ok;
    private String body;
    private String headers;
    private Map<String, String> headersMap;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setHeadersMap(Map<String, String> headersMap) {
        this.headersMap = headersMap;
    }
}
