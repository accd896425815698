package com.belrebex.qoffice.biz.homepage.presenter;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

import io.reactivex.Observable;

/**
 * Loads the content of portal elements (card items, directory listings) for a
 * {@link PortalDataView}: the request runs off the main thread and its result, or the message of
 * its failure, comes back to the view on the main thread.
 */
public class PortalDirectoryPresenter {

    private final PortalDataView view;

    public PortalDirectoryPresenter(PortalDataView view) {
        this.view = view;
    }

    /**
     * Requests the content {@code request} names; the view gets showLoading, then either
     * onPortalContent and hideLoading, or hideLoading and showError.
     */
    public void loadPortalContent(AppRequest request) {
        view.showLoading();
        fetchContent(request)
                .compose(RxSchedulers.ioToMain())
                .subscribe(content -> view.onPortalContent(request, content),
                        e -> {
                            view.hideLoading();
                            ErrorHandler.handle(e, (code, message) -> view.showError(message));
                        },
                        view::hideLoading);
    }

    /**
     * The content comes from the portal service (AppPortalService.getContentById), whose client
     * is not in the app yet, so every request fails with that service's absence.
     */
    private Observable<PortalContentVo> fetchContent(AppRequest request) {
        return Observable.error(new AceException(AceException.CODE_UNKNOWN,
                "service AppPortalService not available"));
    }
}
