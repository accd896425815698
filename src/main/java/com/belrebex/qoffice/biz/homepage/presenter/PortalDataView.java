package com.belrebex.qoffice.biz.homepage.presenter;

import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

/**
 * What {@link PortalDirectoryPresenter} reports to while it loads portal content: the start and
 * end of a load, a failure's message, and the content that arrived for a request.
 */
public interface PortalDataView {

    void showLoading();

    void hideLoading();

    void showError(String message);

    /**
     * The content loaded for {@code request}; delivered on the main thread.
     */
    void onPortalContent(AppRequest request, PortalContentVo response);
}
