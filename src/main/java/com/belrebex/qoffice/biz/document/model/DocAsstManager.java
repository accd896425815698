package com.belrebex.qoffice.biz.document.model;

import android.util.Pair;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.core.util.Triple;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.base.net.rpc.holder.CreateResultHolder;
import com.belrebex.protocol.documentasst.DocAsstAttach;
import com.belrebex.protocol.documentasst.DocAsstDetail;
import com.belrebex.protocol.documentasst.DocAsstInfo;
import com.belrebex.protocol.documentasst.DocAsstList;
import com.belrebex.protocol.documentasst.DocAsstRecord;
import com.belrebex.protocol.documentasst.DocumentAsstClient;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The document assistant over its service ({@link DocumentAsstClient}): each call runs the RPC
 * when subscribed and fails with an {@link AceException} carrying a nonzero result code. The
 * LoginResultHolder in the answers carries the server's message (empty when it sent none).
 */
public class DocAsstManager {

    private static void check(int code) throws AceException {
        if (code != 0) {
            throw new AceException(code);
        }
    }

    /** Uploads the file at path as an attachment (named as the file). */
    public Observable<DocAsstAttach> uploadAttach(String path) {
        return Observable.fromCallable(() -> {
            File file = new File(path);
            StringHolder code = new StringHolder();
            check(DocumentAsstClient.get().uploadAttach(file.getName(), Files.readAllBytes(file.toPath()), code));
            return new DocAsstAttach(file.getName(), code.get(), file.length());
        });
    }

    /** Creates the document, for receiver (a uid in orgId; null: none); the first holder has its id. */
    public Observable<Pair<CreateResultHolder, LoginResultHolder>> createDoc(DocAsstInfo info, long orgId, String receiver) {
        return Observable.fromCallable(() -> {
            LongHolder id = new LongHolder();
            check(DocumentAsstClient.get().createDoc(info, orgId, receiver, id));
            CreateResultHolder created = new CreateResultHolder();
            created.set(id.get());
            return new Pair<>(created, new LoginResultHolder(""));
        });
    }

    public Observable<LoginResultHolder> editDoc(DocAsstInfo info) {
        return Observable.fromCallable(() -> {
            check(DocumentAsstClient.get().editDoc(info));
            return new LoginResultHolder("");
        });
    }

    public Observable<LoginResultHolder> approve(DocAsstInfo info) {
        return Observable.fromCallable(() -> {
            check(DocumentAsstClient.get().approve(info));
            return new LoginResultHolder("");
        });
    }

    public Observable<LoginResultHolder> dismissDoc(Long docId) {
        return Observable.fromCallable(() -> {
            check(DocumentAsstClient.get().dismissDoc(docId));
            return new LoginResultHolder("");
        });
    }

    public Observable<LoginResultHolder> finishDoc(Long docId) {
        return Observable.fromCallable(() -> {
            check(DocumentAsstClient.get().finishDoc(docId));
            return new LoginResultHolder("");
        });
    }

    public Observable<LoginResultHolder> sendForSign(Long docId, Long ruleId, String content) {
        return Observable.fromCallable(() -> {
            check(DocumentAsstClient.get().sendForSign(docId, ruleId == null ? 0 : ruleId, content));
            return new LoginResultHolder("");
        });
    }

    /** One page (from 1) of the user's documents (type 0 created, 1 received) and the page count. */
    public Observable<Triple<ArrayList<DocAsstList>, IntHolder, LoginResultHolder>> getDocList(Integer type, Integer page,
            Integer size) {
        return Observable.fromCallable(() -> {
            ArrayList<DocAsstList> list = new ArrayList<>();
            IntHolder total = new IntHolder();
            check(DocumentAsstClient.get().getDocList(type, page, size, list, total));
            return new Triple<>(list, total, new LoginResultHolder(""));
        });
    }

    /** The document docId at version (0: the latest). */
    public Observable<Pair<DocAsstDetail, LoginResultHolder>> getDetail(Long docId, Long version) {
        return Observable.fromCallable(() -> {
            DocAsstDetail detail = new DocAsstDetail();
            check(DocumentAsstClient.get().getDetail(docId, version == null ? 0 : version, detail));
            return new Pair<>(detail, new LoginResultHolder(""));
        });
    }

    public Observable<Triple<ArrayList<DocAsstRecord>, IntHolder, LoginResultHolder>> getRecords(Long docId, Integer page,
            Integer size) {
        return Observable.fromCallable(() -> {
            ArrayList<DocAsstRecord> records = new ArrayList<>();
            IntHolder total = new IntHolder();
            check(DocumentAsstClient.get().getRecords(docId, page, size, records, total));
            return new Triple<>(records, total, new LoginResultHolder(""));
        });
    }

    /** Saves one signing-form field (key, value); the first holder gets the saved value. */
    public Observable<Pair<LoginResultHolder, LoginResultHolder>> saveField(String key, String value) {
        return Observable.fromCallable(() -> {
            LoginResultHolder saved = new LoginResultHolder();
            check(DocumentAsstClient.get().saveField(key, value, saved));
            return new Pair<>(saved, new LoginResultHolder(key));
        });
    }

    /**
     * The address of an attachment: its bytes fetched from the service into the app's cache
     * (docasst/&lt;fileCode&gt;), as a file: URL.
     */
    public Observable<String> getAttachUrl(String fileCode) {
        return Observable.fromCallable(() -> {
            java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
            check(DocumentAsstClient.get().downloadAttach(fileCode, data));
            File dir = new File(com.belrebex.component.AppContext.getContext().getCacheDir(), "docasst");
            dir.mkdirs();
            File file = new File(dir, fileCode.replaceAll("[^A-Za-z0-9._-]", "_"));
            Files.write(file.toPath(), data.toByteArray());
            return android.net.Uri.fromFile(file).toString();
        });
    }
}
