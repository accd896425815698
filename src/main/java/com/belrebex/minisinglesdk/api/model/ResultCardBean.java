/*
 * Serializable holder that groups a LoadCardBean, a callback id, a size count, a WebViewProxy and
 * a string-keyed map of LoadCardBean entries, which starts empty.
 */
package com.belrebex.minisinglesdk.api.model;

import com.belrebex.minisinglesdk.bridge.WebViewProxy;

import java.io.Serializable;
import java.util.HashMap;

public class ResultCardBean implements Serializable {
    public LoadCardBean loadCardBean;
    public String callbackId;
    public int dataSize;
    public WebViewProxy mWebView;
    public HashMap<String, LoadCardBean> result=new HashMap<>();
}
