package com.belrebex.core.eventbus;

/**
 * Announces a change to a person's detail, e.g. that the phone number may now be shown.
 */
public class EventPerson {
    public boolean isShowPhone;
}
