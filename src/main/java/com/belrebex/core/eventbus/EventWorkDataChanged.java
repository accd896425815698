package com.belrebex.core.eventbus;

/**
 * Announces that the data of a workbench module changed. orgId stays 0 when the sender gives only
 * the module.
 */
public class EventWorkDataChanged {
    public int moduleId;
    public long orgId;

    public EventWorkDataChanged(int moduleId) {
        this.moduleId = moduleId;
    }

    public EventWorkDataChanged(int moduleId, long orgId) {
        this.moduleId = moduleId;
        this.orgId = orgId;
    }
}
