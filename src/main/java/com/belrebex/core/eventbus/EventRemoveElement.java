/*
 * Event carrying the id of an element.
 */
package com.belrebex.core.eventbus;

public class EventRemoveElement {
    private String elementId;

    public EventRemoveElement(String elementId) {
        this.elementId = elementId;
    }

    public String getElementId() {
        return this.elementId;
    }
}
