package com.belrebex.qoffice.biz.homepage.presenter;

import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;

/**
 * A page that shows a portal (PortalPresenter's view): it gets the portal with its elements, is
 * told when element content has arrived (the cards then rebind), and gets the message of a
 * failure.
 */
public interface PortalView {

    void onPortalLoaded(AppPortalVo appPortalVo);

    void onPortalContentLoaded();

    void showError(String error);
}
