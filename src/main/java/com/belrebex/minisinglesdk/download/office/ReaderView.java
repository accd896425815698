/*
 * Wraps a TbsReaderView in a FrameLayout so a layout can host a document reader. openPath turns a
 * path into a File. openFile asks the reader whether the file's extension is supported and only
 * then hands it the file and temp-directory paths in a Bundle. stopReading stops the reader. The
 * inner reader is created in the constructor and fills the parent, and reader callbacks are
 * accepted but ignored.
 */
package com.belrebex.minisinglesdk.download.office;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class ReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {
    private TbsReaderView readerView;

    public ReaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readerView = createReaderView(context);
        addView(readerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns the text after the last dot: "report.docx" gives "docx", "README" gives "", and
     * "/a.b/c" gives "b/c" because dots in directory names count too.
     */
    private String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int pos = path.lastIndexOf('.');
        if (pos <= -1) {
            return "";
        }
        return path.substring(pos + 1);
    }

//    x5文档阅读：
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    private TbsReaderView createReaderView(Context context) {
        return new TbsReaderView(context, this);
    }

    public void openFile(File file) {

        // A null file or an empty path is ignored silently.
        if (file != null && !TextUtils.isEmpty(file.toString())) {
            FileUtils3.ensureTempDir();
            Bundle bundle = new Bundle();
            bundle.putString("filePath", file.toString());
            String tempFilePath = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";
            bundle.putString("tempPath", tempFilePath);
            // Normally set in the constructor; recreated only if it is null.
            if (readerView == null) {
                readerView = createReaderView(getContext());
            }
            // If preOpen rejects the extension, the file is not opened and no error is reported.
            if (readerView.preOpen(getFileExtension(file.toString()), false)) {
                readerView.openFile(bundle);
            }

        }
    }

    public void stopReading() {
        if (readerView != null) {
            readerView.onStop();
        }
    }

    public void openPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        openFile(file);
    }

}
