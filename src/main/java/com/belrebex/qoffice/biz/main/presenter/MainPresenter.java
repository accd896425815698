package com.belrebex.qoffice.biz.main.presenter;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.homepage.data.PortalLoader;

/**
 * Loads the menu tree of a portal group for the main screen's portal page (PortalRepository
 * keeps it as portal_portal_menu + group id, which the page shows while the request runs).
 */
public class MainPresenter {

    private final MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    public void requestMenus(long groupId) {
        PortalLoader.getInstance().getMenus(groupId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(view::onPortalMenusLoaded,
                        e -> ErrorHandler.handle(e, (code, message) -> view.showError(message)));
    }
}
