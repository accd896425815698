/*
 * Event carrying the id of a component, read back through its getter.
 */
package com.belrebex.core.eventbus;

public class EventEditGroup {
    private String componentId;

    public EventEditGroup(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentId() {
        return this.componentId;
    }
}
