/*
 * Event with two forms. One carries an origin portal id and a list of menu entries. The other
 * carries only a type code. Each constructor leaves the other form's fields at their defaults.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;

import java.util.List;

public class EventOpenPortalDrawer {
    /**
     * The only named type value. The list constructor leaves type at 0, which does not equal this
     * constant.
     */
    public static final int TYPE_MY = 1;
    private List<AppMenuVo> list;
    private long originPortalId;
    private int type;

    public EventOpenPortalDrawer(long originPortalId, List<AppMenuVo> list) {
        this.originPortalId = originPortalId;
        this.list = list;
    }

    public List<AppMenuVo> getList() {
        return this.list;
    }

    public long getOriginPortalId() {
        return this.originPortalId;
    }

    public int getType() {
        return this.type;
    }

    /**
     * list stays null and originPortalId stays 0, so receivers must check type before reading
     * them.
     */
    public EventOpenPortalDrawer(int type) {
        this.type = type;
    }
}
