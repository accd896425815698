package com.belrebex.miniapp.model;

/**
 * Arguments of the bridge's "previewcard": which card to open (its app id), the version to
 * preview and the card component's symbol.
 */
public class PreViewCardBean {
    public int cardId;
    public String versionId;
    public String componentSymbol;
}
