package com.belrebex.qoffice.biz.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belrebex.minisinglesdk.autograph.MiniNativeAnnotateActivity;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.NewDocumentMark;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The document mark screen of a page's "documentmark" call: one page of a document (a PDF page,
 * or a picture) is fetched and shown, the user marks on it, and the result (request 145) carries
 * a {@link DocumentMarkCallback} in the "documentMark" extra while the marked page travels in
 * {@link #markBitmap}. The drawing itself is the mini-app SDK's annotation screen.
 */
public class NativeMarkActivity extends MiniNativeAnnotateActivity {

    public static final int REQUEST_MARK = 145;

    /**
     * The marked page after a saved mark; the receiver clears it once used.
     */
    public static Bitmap markBitmap;

    /**
     * The page to mark and its description, handed from launch to the screen.
     */
    private static Bitmap pageBitmap;
    private static DocumentMarkCallback pageInfo;

    /**
     * Fetches the document (PdfFileLoader), renders the asked page (1-based targetPage; 0 is the
     * first) fitted to the screen, then opens the screen for result 145. A document that cannot be
     * fetched or read shows a toast and opens nothing.
     */
    public static void launch(Activity activity, NewDocumentMark mark) {
        if (mark == null || TextUtils.isEmpty(mark.getUrl())) {
            ToastUtils.showToastText(activity, "文档地址为空");
            return;
        }
        DocumentMarkCallback info = new DocumentMarkCallback();
        info.setUrl(mark.getUrl());
        int page = Math.max(1, mark.getTargetPage());
        info.setTargetPage(page);
        PdfFileLoader.download(mark.getUrl(), activity)
                .map(path -> render(activity, path, page, info))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    if (activity.isFinishing()) {
                        return;
                    }
                    pageBitmap = bitmap;
                    pageInfo = info;
                    activity.startActivityForResult(new Intent(activity, NativeMarkActivity.class), REQUEST_MARK);
                }, error -> {
                    error.printStackTrace();
                    ToastUtils.showToastText(activity, "文档加载失败");
                });
    }

    /**
     * The page as a bitmap: PDF files (starting with "%PDF") are rendered with Pdfium, anything
     * else is decoded as a picture. Fills the page count into info.
     */
    private static Bitmap render(Activity activity, String path, int page, DocumentMarkCallback info) throws Exception {
        File file = new File(path);
        if (!isPdf(file)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                throw new IllegalStateException("unreadable document: " + path);
            }
            info.setTotalPage(1);
            info.setTargetPage(1);
            return bitmap;
        }
        PdfiumCore core = new PdfiumCore(activity);
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfDocument document;
        try {
            document = core.newDocument(fd);
        } catch (Exception e) {
            fd.close();
            throw e;
        }
        try {
            int total = core.getPageCount(document);
            int index = Math.min(page, total) - 1;
            info.setTotalPage(total);
            info.setTargetPage(index + 1);
            core.openPage(document, index);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int pageWidth = core.getPageWidth(document, index);
            int pageHeight = core.getPageHeight(document, index);
            float ratio = Math.min((float) metrics.widthPixels / pageWidth, (float) metrics.heightPixels / pageHeight);
            int width = Math.max(1, (int) (pageWidth * ratio));
            int height = Math.max(1, (int) (pageHeight * ratio));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            core.renderPageBitmap(document, bitmap, index, 0, 0, width, height, true);
            return bitmap;
        } finally {
            core.closeDocument(document);
        }
    }

    private static boolean isPdf(File file) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 4 && head[0] == '%' && head[1] == 'P' && head[2] == 'D' && head[3] == 'F';
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sourceBitmap = pageBitmap;
        super.onCreate(savedInstanceState);
        if (sourceBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A saved mark leaves its picture in resultBitmap, which the SDK screen drops when it is
     * destroyed: it is handed to markBitmap here, with the page description as the result.
     */
    @Override
    public void finish() {
        if (resultBitmap != null) {
            markBitmap = resultBitmap;
            resultBitmap = null;
            Intent data = new Intent();
            data.putExtra("documentMark", pageInfo != null ? pageInfo : new DocumentMarkCallback());
            setResult(RESULT_OK, data);
        }
        pageBitmap = null;
        super.finish();
    }
}
