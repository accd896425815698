/*
 * Callbacks the detail presenter uses to show a document, messages, and saved field results with
 * their remark, on top of BaseView.
 */
package com.belrebex.qoffice.biz.document.docasst;

import com.belrebex.base.core.BaseView;
import com.belrebex.protocol.documentasst.DocAsstDetail;

import java.util.Map;

public interface DocAsstDetailView extends BaseView {

    void showDetail(DocAsstDetail detail);

    void showMessage(String m);

    void submitFields(Map<String,String> map,String newRemark);

}
