/*
 * Holds the app's server endpoints as static state. A static block fills a map of named
 * Environment2 entries, each made through Environment2.Builder, and selects one of them as
 * currentEnv. The static fields below are then initialised in textual order from that selection,
 * so the map and currentEnv must already be set when they run. Several URLs are formed by
 * appending paths to baseUrl or downloadUrl. setCurrentEnv later swaps the environment and
 * refreshes the fields it copies, and all fields except locale are mutable statics shared by every
 * caller.
 */
package com.belrebex.uban;

import com.belrebex.base.core.constant.CloudType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 服务端配置
 */

public class ServerConfig {


    /**
     * Keyed by display name; the static block below puts seven entries in it. get with any other
     * key returns null.
     */
    public static Map<String, Environment2> environments;
    /**
     * The static fields below are derived from this. If it is null at class initialisation, the
     * port initializer throws, and the class then fails to load with an
     * ExceptionInInitializerError.
     */
    public static Environment2 currentEnv;


    /**
     * Connection settings for one server, all held as strings. The constructor is private, so only
     * Builder creates instances. ServerConfig reads the fields directly, which Java allows from
     * the enclosing class, while getAppId is the one public accessor.
     */
    public static class Environment2 {

        private String host;
        private String baseUrl;
        /**
         * Parsed with Integer.parseInt when copied into ServerConfig.port, so it must hold decimal
         * digits; "13000" becomes 13000, and anything else throws NumberFormatException.
         */
        private String port;
        private String ip;
        private String sipPort;
        private String appId;
        private String domain;
        private String downloadUrl;

        private Environment2() {
        }

        public String getAppId() {
            return appId;
        }

        /**
         * Each setter returns this so calls can be chained, and a repeated setter keeps the last
         * value. A Builder can be reused, and each build call gives a separate Environment2.
         */
        public static class Builder {
            private String host;
            private String baseUrl;
            private String port;
            private String ip;
            private String sipPort;
            private String appId;
            private String domain;
            private String downloadUrl;


            public Builder setPort(String port) {
                this.port = port;
                return this;
            }

            /**
             * Copies only values that were set, so a setting never given leaves its field null in
             * the result.
             */
            public Environment2 build() {
                Environment2 environment = new Environment2();
                if (host != null) {
                    environment.host = host;
                }
                if (baseUrl != null) {
                    environment.baseUrl = baseUrl;
                }
                if (port != null) {
                    environment.port = port;
                }
                if (ip != null) {
                    environment.ip = ip;
                }
                if (sipPort != null) {
                    environment.sipPort = sipPort;
                }
                if (appId != null) {
                    environment.appId = appId;
                }
                if (downloadUrl != null) {
                    environment.downloadUrl = downloadUrl;
                }
                if (domain != null) {
                    environment.domain = domain;
                }

                return environment;
            }

            public Builder setDomain(String domain) {
                this.domain = domain;
                return this;
            }

            public Builder setDownloadUrl(String downloadUrl) {
                this.downloadUrl = downloadUrl;
                return this;
            }

            public Builder setHost(String host) {
                this.host = host;
                return this;
            }

            public Builder setBaseUrl(String baseUrl) {
                this.baseUrl = baseUrl;
                return this;
            }

            public Builder setIp(String ip) {
                this.ip = ip;
                return this;
            }

            public Builder setSipPort(String sipPort) {
                this.sipPort = sipPort;
                return this;
            }

            public Builder setAppId(String appId) {
                this.appId = appId;
                return this;
            }
        }
    }

    static {
        // Double-brace initialisation: an anonymous HashMap subclass whose instance initializer
        // calls put for each environment. A repeated key would silently replace the earlier entry.
        environments = new HashMap<String, Environment2>() {{

            ///baas基准环境
            put("baas基准", new Environment2.Builder()
                    .setHost("base.example")
                    .setBaseUrl("https://base.example/")
                    .setPort("13000")
                    .setIp("203.0.113.35")
                    .setSipPort("5061")
                    .setAppId("577")
                    .setDomain("base.example")
                    .setDownloadUrl("http://base.example/d")
                    .build());
            ///baas测试
            put("baas测试", new Environment2.Builder()
                    .setHost("testing.example")
                    .setBaseUrl("http://testing.example:21006/")
                    .setPort("13000")
                    .setIp("203.0.113.35")
                    .setSipPort("5061")
                    .setAppId("577")
                    .setDomain("testing.example")
                    .setDownloadUrl("http://testing.example/d")
                    .build());
            ///华为云环境
            put("华为云", new Environment2.Builder()
                    .setHost("cloud.example")
                    .setBaseUrl("https://cloud.example:443/")
                    .setPort("13000")
                    .setIp("203.0.113.35")
                    .setSipPort("5061")
                    .setAppId("577")
                    .setDomain("cloud.example")
                    .setDownloadUrl("http://cloud.example/d")
                    .build());
            ///南京测试环境
            put("南京测试环境", new Environment2.Builder()
                    .setHost("203.0.113.12")
                    .setBaseUrl("http://203.0.113.12:21006/")
                    .setPort("13000")
                    .setIp("203.0.113.35")
                    .setSipPort("5061")
                    .setAppId("577")
                    .setDomain("203.0.113.12")
                    .setDownloadUrl("http://203.0.113.12:21006/d")
                    .build());

            ///南京开发环境
            put("南京开发环境", new Environment2.Builder()
                    .setHost("10.0.13.152")
                    .setBaseUrl("http://10.0.13.152:21006/")
                    .setPort("13000")
                    .setIp("203.0.113.35")
                    .setSipPort("5061")
                    .setAppId("577")
                    .setDomain("10.0.13.152")
                    .setDownloadUrl("http://10.0.13.152:21006/d")
                    .build());

            put("baas-dev", new Environment2.Builder()
                    .setHost("develop.example")
                    .setBaseUrl("http://develop.example:21006/")
                    .setPort("13000")
                    .setIp("203.0.113.35")
                    .setSipPort("5061")
                    .setAppId("577")
                    .setDomain("10.0.13.152")
                    .setDownloadUrl("http://develop.example/d")
                    .build());

            // This machine: the stand-in servers of stubs/ (saved as sharepref_env_name "local").
            put("local", new Environment2.Builder()
                    .setHost("127.0.0.1")
                    .setBaseUrl("http://127.0.0.1:21006/")
                    .setPort("13000")
                    .setIp("127.0.0.1")
                    .setSipPort("5061")
                    .setAppId("577")
                    .setDomain("127.0.0.1")
                    .setDownloadUrl("http://127.0.0.1:21006/d")
                    .build());
        }};

        // The key must match one of the puts above character for character; otherwise currentEnv
        // is null and the initializers below fail.
        currentEnv = environments.get("华为云");
    }

    // 通讯端口号
    public static int port = Integer.parseInt(currentEnv.port);

    /**
     * These values are copied at class initialization. Assigning currentEnv later changes neither
     * them nor the URLs built from them: setCurrentEnv sets all of them.
     */
    public static String host = currentEnv.host;

    /**
     * URLs below are made by plain concatenation, so this value must end in "/". With it, baseUrl
     * followed by "statics/cdn/..." gives a valid path; without it, the last host or port segment
     * would run into the path.
     */
    public static String baseUrl = currentEnv.baseUrl;

    /**
     * Prefix for chatUidUrl and chatGroupUrl. Those append a query start such as "?uid=", so an
     * identifier can be added directly after it.
     */
    public static String downloadUrl = currentEnv.downloadUrl;

    public static String domain = currentEnv.domain;

    //会议室审批
    public static String approveRoomUrl = baseUrl + "api/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E5%AE%A4%E5%AE%A1%E6%89%B9";
    //请假审批
    public static String approveLeaveUrl = baseUrl + "api/approve/1/index.html#/create/%E4%BC%9A%E8%AE%AE%E8%AF%B7%E5%81%87%E5%AE%A1%E6%89%B9";
    //审批详情查看
    public static String approveDetailUrl = baseUrl + "api/approve/1/index.html#/detail/";

    static {
        String ip = currentEnv.ip;
        String sipPort = currentEnv.sipPort;
        currentEnv.getAppId();
    }

    //消息列表图标
    public static String messageIconUrl = baseUrl + "statics/cdn/images/message-icon/";
    //单聊
    public static String chatUidUrl = downloadUrl + "?uid=";
    //群聊
    public static String chatGroupUrl = downloadUrl + "?groupId=";

    /**
     * Read once from the CloudType enum during class initialisation; setCurrentEnv leaves it
     * unchanged.
     */
    public static int cloudType = CloudType.CAIYUN.getValue();

    /**
     * Template with two %s placeholders: the first sits in the query string before the fragment,
     * and the second follows "#/detail/". The approve URLs above hold percent-encoded text instead
     * of placeholders.
     */
    public static String orgApproveDetailUrl = baseUrl + "api/approve/1/index.html?orgId=%s#/detail/%s";

    public static String visitorManageUrl = baseUrl +
            "api/approve/1/index.html#/create/%E8%AE%BF%E5%AE%A2%E7%AE%A1%E7%90%86";

    public static String privacyPolicyUrl = baseUrl + "statics/cdn/htmls/privacy-policy/index.html";

    public static String serviceContractUrl = baseUrl + "statics/cdn/htmls/service-contract/index.html";

    /**
     * From here on the URLs are fixed strings that are not derived from currentEnv, so switching
     * environment leaves them unchanged.
     */
    public static String ocrBaseUrl = "https://scan.example/cardserver/";
    public static String adminUrl = "https://console.example/";
    public static String adminHost = "console.example";

    public static String openAccountMsgUrl = "https://pages.example/sop/assets/pages/openaccount/his_msg.html";

    public static String resourcesUrl = "https://pages.example/sop/assets/pages/resources/index.html";
    public static String inviteColleagueUrl = "https://pages.example/sop/invite-colleague/share.html";
    public static String authorizeUrl = "https://console.example/htmls/authorize/index.html";
    public static String createOrgSuccessUrl = "https://console.example/htmls/createorg/success.html";


    public static String customServiceUrl = "https://console.example/htmls/org-mgr/custom-service.html";

    public static String adminRoleUrl = "https://console.example/htmls/admin-role/admin/index.html";

    public static String configManageUrl = "https://pages.example/h5-agg/config-manage/1/index.html";

    /**
     * The only final field in the class, fixed to the China locale.
     */
    public static final Locale locale = Locale.CHINA;

    /**
     * Selects env and recomputes the fields taken from it, as the initialisers above do. The other
     * URLs built from baseUrl are rebuilt by ConnectHolder.connectWithConfig.
     */
    public static void setCurrentEnv(Environment2 env) {
        // currentEnv is replaced before the port is parsed. A null env or a non-numeric port
        // therefore throws with currentEnv already changed, while host, baseUrl and the other
        // fields still hold the previous environment's values.
        currentEnv = env;
        port = Integer.parseInt(env.port);
        host = env.host;
        // Assigned before the two lines below, because they concatenate the new value. chatUidUrl
        // and chatGroupUrl, which are built from downloadUrl, are not rebuilt in this method.
        baseUrl = env.baseUrl;
        downloadUrl = env.downloadUrl;
        domain = env.domain;
        privacyPolicyUrl = baseUrl + "statics/cdn/htmls/privacy-policy/index.html";
        serviceContractUrl = baseUrl + "statics/cdn/htmls/service-contract/index.html";
    }
}
