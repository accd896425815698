/*
 * Callbacks for the document list: a page with its total page count, messages, and the position of
 * an item after an action succeeds.
 */
package com.belrebex.qoffice.biz.document.docasst;

import com.belrebex.base.core.BaseView;
import com.belrebex.protocol.documentasst.DocAsstList;

import java.util.ArrayList;

public interface DocAsstListView extends BaseView {
    void showList(ArrayList<DocAsstList> list, int totalPage);

    void showMessage(String message);

    void onActionDone(int position);
}
