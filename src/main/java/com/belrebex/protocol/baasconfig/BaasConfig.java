package com.belrebex.protocol.baasconfig;

/**
 * One server-side setting: its key and its content, a JSON object of string values.
 */
public class BaasConfig {
    private String key;
    private String content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
