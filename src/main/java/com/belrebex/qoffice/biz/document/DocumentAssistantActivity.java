/*
 * Lists the user's documents as rows built in code. onCreate wires the layout and asks
 * DocAsstListPresenter for type 0, page 1, 20 per page, and the presenter answers through the
 * DocAsstListView callbacks. showList rebuilds every row each time it is called. showMessage and
 * onActionDone reload that same first page so the list reflects a change. The urgency helper is
 * also used by HistoryDetailsActivity for its level text.
 */
package com.belrebex.qoffice.biz.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.protocol.documentasst.DocAsstList;
import com.belrebex.qoffice.biz.document.docasst.DocAsstListPresenter;
import com.belrebex.qoffice.biz.document.docasst.DocAsstListView;
import com.chinamobile.baas.zhengqibangong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The document assistant: the documents the user created (title, urgency, attachment count,
 * status, time), newest first; a tap opens the document's history, "新建公文" a new document.
 * from says who opened it ("NEWCREATE" after a document was saved).
 */
public class DocumentAssistantActivity extends AppBaseActivity<Object> implements DocAsstListView {

    /**
     * Urgency labels indexed by a document's type; lookups go through urgency() so a bad index
     * cannot throw.
     */
    static final String[] URGENCY = {"无", "一般", "紧急", "特急"};
    /**
     * Status labels indexed by a document's status; showList bounds-checks the index and shows
     * empty text outside 0 to 3.
     */
    static final String[] STATUS = {"待签批", "已签批", "已退回", "已办结"};

    private LinearLayout listLl;
    private TextView emptyTv;
    private DocAsstListPresenter presenter;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, DocumentAssistantActivity.class);
        intent.putExtra("from", from);
        // A non-activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity to succeed.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_assistant);
        listLl = findViewById(R.id.doc_list_ll);
        emptyTv = findViewById(R.id.doc_empty_tv);
        findViewById(R.id.doc_new_tv).setOnClickListener(v -> NewCreateActivity.startCreateForResult(this, 100));
        presenter = new DocAsstListPresenter(this, this);
        // The reloads in showMessage and onActionDone ask for exactly this page again.
        presenter.loadList(0, 1, 20);
    }

    static String urgency(int type) {
        // Bounds-checked lookup: type 2 gives URGENCY[2], while -1 or 4 give an empty string
        // instead of an exception.
        return type >= 0 && type < URGENCY.length ? URGENCY[type] : "";
    }

    @Override
    public void showList(ArrayList<DocAsstList> list, int totalPage) {
        // Old rows go first, so a reload replaces the list rather than appending to it. The empty
        // hint shows for null or an empty list, and null returns before any row is built.
        listLl.removeAllViews();
        emptyTv.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        if (list == null) {
            return;
        }
        int pad = DisplayUtils.dp2px(this, 12);
        // One formatter is made per call, with Locale.CHINA and the device time zone, for creation
        // times given as epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        for (DocAsstList doc : list) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(this);
            name.setText(doc.getName());
            name.setTextSize(16);
            row.addView(name);
            TextView info = new TextView(this);
            info.setText(urgency(doc.getType()) + " · " + doc.getCount() + "个附件 · "
                    + (doc.getStatus() >= 0 && doc.getStatus() < STATUS.length ? STATUS[doc.getStatus()] : "")
                    + " · " + format.format(new Date(doc.getCreateTime())));
            row.addView(info);
            // Each lambda captures its own doc, so a tap opens the history of the row that was
            // tapped.
            row.setOnClickListener(v -> HistoryDetailsActivity.start(this, doc));
            listLl.addView(row);
        }
    }

    @Override
    public void showMessage(String message) {
        toast(message);
        // A message from the presenter follows an action, so after the toast the first page is
        // loaded again.
        presenter.loadList(0, 1, 20);
    }

    @Override
    public void onActionDone(int position) {
        presenter.loadList(0, 1, 20);
    }

    @Override
    public void showError(String message) {
        toast(message);
    }
}
