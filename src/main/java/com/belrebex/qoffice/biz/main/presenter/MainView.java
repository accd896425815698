package com.belrebex.qoffice.biz.main.presenter;

import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;

import java.util.List;

/**
 * The main screen's portal page as MainPresenter's view: it gets the menu tree of its portal
 * group (the drawer's entries) or the message of a failure.
 */
public interface MainView {

    void onPortalMenusLoaded(List<AppMenuVo> menus);

    void showError(String error);
}
