package com.belrebex.minisinglesdk.api.model;

import java.io.Serializable;

/**
 * Answer carrying the access token (token request); feedback gets the same envelope with no data.
 */
public class ResponseBaseBean extends ResponseSimpleBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String accessToken;
    }
}
