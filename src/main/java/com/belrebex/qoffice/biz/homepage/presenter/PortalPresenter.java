package com.belrebex.qoffice.biz.homepage.presenter;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.homepage.data.PortalLoader;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Loads a portal for a {@link PortalView} through PortalLoader (the stored copy first when asked,
 * then the server's), the content of its elements (PortalCache keeps page 1 for the cards), and
 * the unread counts of marked functions. Requests run off the main thread; results and failures
 * come back on it.
 */
public class PortalPresenter {

    private final PortalView view;

    public PortalPresenter(PortalView view) {
        this.view = view;
    }

    /**
     * Loads portal id; with useCache a stored copy is shown before the server's answer.
     */
    public void loadPortal(long id, boolean useCache) {
        PortalLoader.getInstance().getPortal(id, useCache)
                .compose(RxSchedulers.ioToMain())
                .subscribe(view::onPortalLoaded,
                        e -> ErrorHandler.handle(e, (code, message) -> view.showError(message)));
    }

    /**
     * Fetches the content of the elements that show server content, then tells the view once.
     */
    public void presentElements(List<AppPortalElementVo> elements) {
        loadElementData(elements);
    }

    /**
     * Fetches page 1 of every element that needs portal content; the view is told when all have
     * answered (failed ones are left to the cards, which ask again).
     */
    public void loadElementData(List<AppPortalElementVo> elements) {
        if (CollectionUtils.isEmpty(elements)) {
            return;
        }
        List<Observable<?>> requests = new ArrayList<>();
        for (AppPortalElementVo element : elements) {
            if (element.needPortalContent() && element.getDataSource() > 0) {
                requests.add(PortalLoader.getInstance().getContent(element.toAppRequest())
                        .onErrorResumeNext(Observable.empty()));
            }
        }
        if (requests.isEmpty()) {
            return;
        }
        Observable.merge(requests)
                .ignoreElements()
                .compose(RxSchedulers.ioToMain())
                .subscribe(view::onPortalContentLoaded, e -> {
                });
    }

    /**
     * Reads the unread counts of the marked functions (kept as function_unread_count + app id),
     * then lets the cards rebind.
     */
    public void updateMarks(ArrayList<Integer> functionIds) {
        PortalLoader.getInstance().getUnreadCount(functionIds)
                .compose(RxSchedulers.ioToMain())
                .subscribe(view::onPortalContentLoaded, e -> {
                });
    }
}
