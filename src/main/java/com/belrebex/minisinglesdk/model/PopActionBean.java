package com.belrebex.minisinglesdk.model;

/**
 * One action of the bottom modal: its label and its icon, given as a url or as base64 image
 * data (base64 is shown when set).
 */
public class PopActionBean {
    public String label;
    public String icon;
    public String base64;
}
