package com.belrebex.core.eventbus;

import com.belrebex.base.core.db.entity.CustomSmileEntity;

/**
 * Announces that a custom smile was added. entity may be null, which listeners ignore.
 */
public class EventAddSmile {
    public CustomSmileEntity entity;

    public EventAddSmile(CustomSmileEntity entity) {
        this.entity = entity;
    }
}
