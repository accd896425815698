package com.belrebex.protocol.security;

/**
 * Security strategy as the server sends it. SecurityStrategyMapper copies it into a
 * SecurityStrategyResponse.
 */
public class StrategyDTO {
    private long securityId; //行为审计配置信息id
    private String securityName; //行为审计配置信息名称
    private long strategyId; //管控策略id
    private String extValue; //策略附加信息 json
    private String disableMsg; //禁止消息

    public long getSecurityId() {
        return securityId;
    }

    public String getSecurityName() {
        return securityName;
    }

    public long getStrategyId() {
        return strategyId;
    }

    public String getExtValue() {
        return extValue;
    }

    public String getDisableMsg() {
        return disableMsg;
    }
}
