package com.belrebex.minisinglesdk.model;

/**
 * The built-in entries of the mini-app menu. The entries an app turns off are saved per app id
 * (as their names, in JSON) and hide the matching rows of the menu and the About page.
 */
public enum MenuBean {
    FLOAT,
    ADD_IN_DESK,
    EVALUATION,
    FEEDBACK,
    REFRESH,
    ABOUT,
    SHARE
}
