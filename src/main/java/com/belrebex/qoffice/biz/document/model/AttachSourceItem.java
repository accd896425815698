package com.belrebex.qoffice.biz.document.model;

import java.io.Serializable;

/**
 * One place an attachment can come from, as the source dialog lists it: icon, name and the type
 * the pick is handled by (1 photos, 2 cloud disk, 3 camera, 4 smart scan).
 */
public class AttachSourceItem implements Serializable {
    private final int icon;
    private final String name;
    private final int type;

    public AttachSourceItem(int icon, String name, int type) {
        this.icon = icon;
        this.name = name;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
