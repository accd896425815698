package com.belrebex.minisinglesdk.model;

/**
 * One entry of the menu a page sets through native://menu: the name shown in the bottom sheet
 * and the native:// url run when it is chosen.
 */
public class WebMenu {
    private String name;
    private String action;

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }
}
