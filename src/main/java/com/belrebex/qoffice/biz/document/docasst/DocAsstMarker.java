/*
 * Declares no methods; DocAsstDetailPresenter implements it.
 */
package com.belrebex.qoffice.biz.document.docasst;

public interface DocAsstMarker {
}
