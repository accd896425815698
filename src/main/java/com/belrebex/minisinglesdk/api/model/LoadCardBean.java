package com.belrebex.minisinglesdk.api.model;

import java.io.Serializable;

/**
 * Result of loading one mini card, reported to the page: whether the card loaded and whether it
 * was updated to a newer package.
 */
public class LoadCardBean implements Serializable {
    public boolean loaded;
    public boolean updated;
}
