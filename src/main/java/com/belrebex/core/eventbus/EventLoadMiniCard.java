/*
 * Event carrying an element id string.
 */
package com.belrebex.core.eventbus;

public class EventLoadMiniCard {
    private String eleId;

    public EventLoadMiniCard(String eleId) {
        this.eleId = eleId;
    }

    public String getEleId() {
        return this.eleId;
    }
}
