package com.belrebex.qoffice.biz.homepage.presenter;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.data.PortalLoader;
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
     * Requests the content {@code request} names and hands it to {@code callback} on the main
     * thread, or null when the request fails (the card then shows its empty state).
     */
    public void requestContent(AppRequest request, androidx.core.util.Consumer<PortalContentVo> callback) {
        fetchContent(request)
                .compose(RxSchedulers.ioToMain())
                .subscribe(callback::accept, e -> callback.accept(null));
    }

    /**
     * The content comes from the portal service (AppPortalService.getContentById) through
     * PortalLoader; a repeat within a second is answered from PortalCache.
     */
    private Observable<PortalContentVo> fetchContent(AppRequest request) {
        return PortalLoader.getInstance().getContent(request);
    }
}
