/*
 * Shows one document's detail and its action history. start passes the DocAsstList as a
 * Serializable "doc" extra, and onCreate shows its title and urgency at once. It then asks
 * DocAsstDetailPresenter and DocAsstRecordPresenter, which answer through showDetail and
 * showRecords. showDetail replaces the attachments list that AttachAdapter draws. A tap on an
 * attachment row hands it to the Downloader, which gets a file URL from DocAsstManager, runs a
 * DownloadTask on it and gives the outcome to FileDownloadObserver.
 */
package com.belrebex.qoffice.biz.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.minisinglesdk.model.DownLoadFileInfo;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.protocol.documentasst.DocAsstAttach;
import com.belrebex.protocol.documentasst.DocAsstDetail;
import com.belrebex.protocol.documentasst.DocAsstList;
import com.belrebex.protocol.documentasst.DocAsstRecord;
import com.belrebex.qoffice.biz.clouddisk.DownloadTask;
import com.belrebex.qoffice.biz.document.docasst.DocAsstDetailPresenter;
import com.belrebex.qoffice.biz.document.docasst.DocAsstDetailView;
import com.belrebex.qoffice.biz.document.docasst.DocAsstRecordPresenter;
import com.belrebex.qoffice.biz.document.docasst.DocAsstRecordView;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;

/**
 * A document's details and history: title, urgency, creator and receiver with their times, the
 * attachments (a tap downloads and opens one) and the records of what was done with it.
 */
public class HistoryDetailsActivity extends AppBaseActivity<Object> implements DocAsstDetailView, DocAsstRecordView {

    /**
     * Views bound by ButterKnife.bind in onCreate; they stay null until that call.
     */
    @BindView(R.id.document_history_title)
    TextView title;
    @BindView(R.id.document_history_level)
    TextView level;
    @BindView(R.id.document_history_create_peo)
    TextView createUser;
    @BindView(R.id.document_history_approve_peo)
    TextView approveUser;
    @BindView(R.id.dorucment_history_create_time)
    TextView createTimec;
    @BindView(R.id.document_history_approve_time)
    TextView approveTime;
    @BindView(R.id.attachment_count)
    TextView count;
    @BindView(R.id.attach_file_rl)
    RecyclerView files;

    /**
     * Record action labels indexed by the record's action code; index 0 is empty, so code 0 shows
     * no label.
     */
    static final String[] ACTIONS = {"", "创建", "编辑", "送签", "签批", "退回", "办结"};

    /**
     * Used by time() for every timestamp on this screen, in the device time zone.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Backing list of AttachAdapter. showDetail clears and refills it and then notifies the
     * adapter, which keeps the two in step.
     */
    private final List<DocAsstAttach> attachments = new ArrayList<>();
    private LinearLayout recordsLl;
    /**
     * Holds this activity for the screen's whole life and serves every attachment tap.
     */
    private final Downloader downloader = new Downloader(this);

    public static void start(Context context, DocAsstList doc) {
        Intent intent = new Intent(context, HistoryDetailsActivity.class);
        intent.putExtra("doc", doc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);
        ButterKnife.bind(this);
        recordsLl = findViewById(R.id.document_history_records_ll);
        // The adapter is set before the early finish below, so the RecyclerView is set up even
        // when no document came.
        files.setLayoutManager(new LinearLayoutManager(this));
        files.setAdapter(new AttachAdapter());
        DocAsstList doc = (DocAsstList) getIntent().getSerializableExtra("doc");
        // With no document there is nothing to load, so the screen closes at once.
        if (doc == null) {
            finish();
            return;
        }
        // The list entry's title and urgency show immediately; showDetail later overwrites them
        // with the values it receives.
        title.setText(doc.getName());
        level.setText(DocumentAssistantActivity.urgency(doc.getType()));
        // The detail is asked for at the version the list entry carries.
        new DocAsstDetailPresenter(this).loadDetail(doc.getId(), doc.getVersion());
        // Both loads start here and answer through separate callbacks that write to different
        // views, so either may arrive first.
        new DocAsstRecordPresenter(this).loadRecords(doc.getId(), 1, 0);
    }

    private String time(long ms) {
        // Zero or negative times show as empty text; for example, 0 gives "" rather than the 1970
        // epoch date.
        return ms <= 0 ? "" : format.format(new Date(ms));
    }

    @Override
    public void showDetail(DocAsstDetail detail) {
        title.setText(detail.getName());
        level.setText(DocumentAssistantActivity.urgency(detail.getType()));
        createUser.setText(detail.getCreateUser());
        createTimec.setText(time(detail.getCreateTime()));
        approveUser.setText(detail.getApproveUser());
        approveTime.setText(time(detail.getApproveTime()));
        attachments.clear();
        attachments.addAll(detail.getAttach());
        // The count comes from the refilled list itself; three attachments show as 3个附件.
        count.setText(attachments.size() + "个附件");
        files.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showRecords(ArrayList<DocAsstRecord> records, int totalPage) {
        // Rows are rebuilt on each call, so a second answer replaces the first rather than adding
        // to it.
        recordsLl.removeAllViews();
        int pad = DisplayUtils.dp2px(this, 8);
        for (DocAsstRecord record : records) {
            TextView row = new TextView(this);
            row.setPadding(0, pad, 0, pad);
            // Codes 1 to 6 map to a label; 0, negatives and 7 or more give an empty label.
            String action = record.getAction() > 0 && record.getAction() < ACTIONS.length ? ACTIONS[record.getAction()] : "";
            row.setText(time(record.getTime()) + " " + record.getUserName() + " " + action
                    + (record.getContent() == null || record.getContent().isEmpty() ? "" : "：" + record.getContent()));
            recordsLl.addView(row);
        }
    }

    @Override
    public void showMessage(String m) {
        toast(m);
    }

    @Override
    public void submitFields(Map<String, String> map, String newRemark) {
    }

    @Override
    public void showError(String message) {
        toast(message);
    }

    /**
     * Downloads an attachment into the download cache and opens it (FileDownloadObserver); an
     * attachment already there opens at once.
     */
    static class Downloader {
        /**
         * Used for the loading indicator and the error toast.
         */
        final HistoryDetailsActivity activity;

        Downloader(HistoryDetailsActivity activity) {
            this.activity = activity;
        }

        void download(DocAsstAttach attach) {
            // Loading shows before the URL request. The error branch below hides it, and on
            // success the download and its outcome go to FileDownloadObserver.
            activity.showLoading();
            // As DocAsstManager shows, getAttachUrl fetches the bytes into the cache when
            // subscribed and emits a file: URL.
            AppContext.getInstance().getDocAsstManager().getAttachUrl(attach.getFileCode())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(url -> {
                        // The info records the attachment's name, size and code, and its savePath
                        // is where DownloadTask writes the file fetched from url.
                        DownLoadFileInfo info = new DownLoadFileInfo(0, attach.getFileName(), attach.getFileSize(),
                                attach.getFileCode(), url);
                        Observable.create(new DownloadTask(url, info.savePath))
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new FileDownloadObserver(this, info, attach));
                    }, e -> {
                        activity.hideLoading();
                        // ErrorHandler turns the exception into a code and message; only the
                        // message is shown.
                        ErrorHandler.handle(e, (code, message) -> activity.showError(message));
                    });
        }
    }

    /**
     * An inner class, so it reads this activity's attachments list and downloader directly.
     */
    private class AttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            int pad = DisplayUtils.dp2px(parent.getContext(), 8);
            view.setPadding(0, pad, 0, pad);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the row needs no
            // extra fields.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DocAsstAttach attach = attachments.get(position);
            ((TextView) holder.itemView).setText(attach.getFileName() + "  " + FileUtils3.formatFileSize(attach.getFileSize()));
            // The listener is set on every bind, so a recycled row downloads the attachment it now
            // shows.
            holder.itemView.setOnClickListener(v -> downloader.download(attach));
        }

        @Override
        public int getItemCount() {
            return attachments.size();
        }
    }
}
