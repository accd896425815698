package com.belrebex.qoffice.biz.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.documentasst.DocAsstAttach;
import com.belrebex.qoffice.biz.document.common.AttachSourceDialog;
import com.belrebex.qoffice.biz.document.docasst.DocAsstDetailPresenter;
import com.belrebex.qoffice.biz.document.model.AttachSourceItem;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the screens that collect a document's attachments: the attachment list (name, size,
 * remove), the source dialog behind the add button ({@link AttachSourceListener} handles the pick)
 * and the results of the pickers it starts (photos 10001, camera 10000, scan 11111), whose files
 * are uploaded through the document assistant and added to the list. The subclass keeps the list
 * ({@link #getAttachments()} / {@link #setAttachments(ArrayList)}) and sets the presenter.
 */
public abstract class BaseUploadAttachmentActivity extends AppBaseActivity<Object> {

    @BindView(R.id.attach_list_ll)
    LinearLayout attachListLl;
    @BindView(R.id.add_attach_tv)
    TextView addAttachTv;

    protected DocAsstDetailPresenter presenter;
    AttachSourceDialog sourceDialog;
    /** Where the camera writes the photo being taken (request 10000). */
    String photoPath;

    private final CompositeDisposable uploads = new CompositeDisposable();

    protected abstract List<DocAsstAttach> getAttachments();

    protected abstract void setAttachments(ArrayList attachments);

    /** The sources the add button offers (in this order). */
    protected void setAttachSources(ArrayList<AttachSourceItem> sources) {
        sourceDialog = new AttachSourceDialog(this, sources, new AttachSourceListener(this, sources));
        addAttachTv.setOnClickListener(v -> sourceDialog.show());
    }

    /** Shows the attachments again after the list changed. */
    protected void notifyAttachChanged() {
        attachListLl.removeAllViews();
        List<DocAsstAttach> attachments = getAttachments();
        if (attachments == null) {
            return;
        }
        int pad = DisplayUtils.dp2px(this, 12);
        for (DocAsstAttach attach : new ArrayList<>(attachments)) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(this);
            name.setText(attach.getFileName());
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView size = new TextView(this);
            size.setText(com.belrebex.minisinglesdk.utils.FileUtils3.formatFileSize(attach.getFileSize()));
            row.addView(size);
            TextView remove = new TextView(this);
            remove.setText("删除");
            remove.setPadding(pad, 0, 0, 0);
            remove.setOnClickListener(v -> {
                ArrayList<DocAsstAttach> left = new ArrayList<>(getAttachments());
                left.remove(attach);
                setAttachments(left);
                notifyAttachChanged();
            });
            row.addView(remove);
            attachListLl.addView(row);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (photoPath == null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == 10001 && data != null && data.getStringArrayExtra("bitmapUrls") != null) {
            for (String path : data.getStringArrayExtra("bitmapUrls")) {
                paths.add(path);
            }
        } else if (requestCode == 10000 && photoPath != null) {
            paths.add(photoPath);
        } else if (requestCode == 11111 && data != null && data.getStringExtra("path") != null) {
            paths.add(data.getStringExtra("path"));
        }
        uploadAttachments(paths);
    }

    /** Uploads the files (in order) and adds each to the list once its upload answered. */
    private void uploadAttachments(List<String> paths) {
        List<String> files = new ArrayList<>();
        for (String path : paths) {
            if (path != null && new File(path).isFile()) {
                files.add(path);
            }
        }
        if (files.isEmpty()) {
            return;
        }
        showLoading();
        uploads.add(Observable.fromIterable(files)
                .concatMap(path -> AppContext.getInstance().getDocAsstManager().uploadAttach(path))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(attach -> {
                    ArrayList<DocAsstAttach> all = getAttachments() == null ? new ArrayList<>()
                            : new ArrayList<>(getAttachments());
                    all.add(attach);
                    setAttachments(all);
                    notifyAttachChanged();
                }, e -> {
                    hideLoading();
                    ErrorHandler.handle(e, (code, message) -> showError(message));
                }, this::hideLoading));
    }

    /** The field values a signing form saved; screens without form fields have nothing to submit. */
    public void submitFields(Map<String, String> map, String newRemark) {
    }

    public void showError(String message) {
        toast(message);
    }

    @Override
    protected void onDestroy() {
        uploads.dispose();
        super.onDestroy();
    }
}
