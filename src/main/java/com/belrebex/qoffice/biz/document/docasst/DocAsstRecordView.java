/*
 * Callback receiving one page of records and the total number of pages.
 */
package com.belrebex.qoffice.biz.document.docasst;

import com.belrebex.base.core.BaseView;
import com.belrebex.protocol.documentasst.DocAsstRecord;

import java.util.ArrayList;

public interface DocAsstRecordView extends BaseView {

    void showRecords(ArrayList<DocAsstRecord> records, int totalPage);

}
