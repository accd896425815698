package com.belrebex.qoffice.biz.clouddisk.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;

/**
 * Picks a file (or, in select mode, a target folder) in the cloud disk. A pick comes back with
 * RESULT_OK: "info" (the file as a DiskVo), "content" (its name) and "diskFileInfoVo" (the disk
 * entry). The disk's listing comes from the server (CloudDiskClient); until that client is in the
 * app the screen says the disk cannot be loaded and returns RESULT_CANCELED.
 */
public class DiskSelectDirOrFileActivity extends AppBaseActivity {
    public static final String EXTRA_MODE = "mode";
    /** Pick a file to send or attach. */
    public static final int MODE_FILE = 0;
    /** Pick the folder an upload goes to. */
    public static final int MODE_DIR = 1;

    public static void startForResult(Activity activity, int requestCode) {
        start(activity, MODE_FILE, requestCode);
    }

    public static void launch(Activity activity, int requestCode) {
        start(activity, MODE_FILE, requestCode);
    }

    public static void startSelect(Activity activity, int requestCode) {
        start(activity, MODE_DIR, requestCode);
    }

    private static void start(Activity activity, int mode, int requestCode) {
        Intent intent = new Intent(activity, DiskSelectDirOrFileActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(getIntent().getIntExtra(EXTRA_MODE, MODE_FILE) == MODE_DIR ? "选择云盘目录" : "选择云盘文件");
        root.addView(title);
        TextView message = new TextView(this);
        message.setPadding(0, pad, 0, pad);
        message.setText("云盘服务暂不可用");
        root.addView(message);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        root.addView(back);
        setContentView(root);
    }
}
