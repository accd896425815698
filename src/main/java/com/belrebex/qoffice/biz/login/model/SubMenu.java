package com.belrebex.qoffice.biz.login.model;

/**
 * One entry of a {@link PremissionItem}'s "subMenu" list (a tab's menu configuration). Nothing in the
 * app reads an entry's fields yet, so no keys are mapped; Gson fills only what a later reader declares.
 */
public class SubMenu {
}
