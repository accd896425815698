/*
 * Holds one security strategy entry as plain fields with getters and setters, without validation
 * or defaults. SecurityStrategyMapperImpl fills it from a StrategyDTO field by field, and extValue
 * stays as unparsed text.
 */
package com.belrebex.qoffice.biz.contacts.data.model;

public class SecurityStrategyResponse {
    private long securityId; //行为审计配置信息id
    private String securityName; //行为审计配置信息名称
    private long strategyId; //管控策略id
    private String extValue; //策略附加信息 json
    private String disableMsg; //禁止消息

    public String getDisableMsg() {
        return disableMsg;
    }

    public String getExtValue() {
        return extValue;
    }

    public long getSecurityId() {
        return securityId;
    }

    public String getSecurityName() {
        return securityName;
    }

    public long getStrategyId() {
        return strategyId;
    }

    public void setDisableMsg(String disableMsg) {
        this.disableMsg = disableMsg;
    }

    public void setExtValue(String extValue) {
        this.extValue = extValue;
    }

    public void setSecurityId(long securityId) {
        this.securityId = securityId;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public void setStrategyId(long strategyId) {
        this.strategyId = strategyId;
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names: strategyId appears as controlId and
        // extValue as expInfo, so log searches must use those labels. Null strings print as null.
        return "SecurityStrategyResponse{" +
                "securityId=" + securityId +
                ", securityName='" + securityName + '\'' +
                ", controlId=" + strategyId +
                ", expInfo='" + extValue + '\'' +
                ", disableMsg='" + disableMsg + '\'' +
                '}';
    }
}
