/*
 * Callback contract with two no-argument events: refresh and clear.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

public interface PortalCallback {

    void onRefresh();

    void onClear();
}
