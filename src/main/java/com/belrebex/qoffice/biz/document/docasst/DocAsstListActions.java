/*
 * Per-item list actions, each given a document id and the item's position.
 */
package com.belrebex.qoffice.biz.document.docasst;

public interface DocAsstListActions {
    void dismissItem(Long docId, int position);

    void finishItem(Long docId, int position);
}
