/*
 * Scans a QR code either from the live camera or from one picture picked in the album, and returns
 * the decoded text to the caller as the "data" extra with RESULT_OK. startForResult asks for
 * camera permission first and only then launches with type 1; scanType holds that value, and both
 * the camera and album paths finish with a result only when it is 1. The album path decodes the
 * bitmap on the calling thread, runs the QR decode in a SimpleTask, and posts the reply back to
 * the UI thread before setResult and finish.
 */
package com.belrebex.minisinglesdk;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.belrebex.minisinglesdk.threads.task.SimpleTask;
import com.belrebex.minisinglesdk.utils.BitmapSaveUtil;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;

import java.util.List;

public class QrcodeActivity extends AppBaseActivity {
    CompoundBarcodeView barcodeView;
    private int scanType;

    /**
     * resultCode is used as the request code for startActivityForResult; if the permission is
     * refused nothing is launched and the caller gets no result.
     */
    public static void startForResult(final FragmentActivity activity, final int resultCode) {
        new PermissionRequester(activity).requestPermission(allPermissionAccess -> {
            if (!allPermissionAccess) {
                return;
            }

            Intent intent = new Intent(activity, QrcodeActivity.class);
            intent.putExtra("type", 1);
            activity.startActivityForResult(intent, resultCode);
        }, Manifest.permission.CAMERA);
    }

    /**
     * Continuous decoding calls this for each read; empty text or a scanType other than 1 is
     * ignored and the activity stays open.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result != null && !TextUtils.isEmpty(result.getText()) && scanType == 1) {
                Intent it = new Intent();
                it.putExtra("data", result.getText());
                setResult(RESULT_OK, it);
                finish();
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_qrcode);
        barcodeView = findViewById(R.id.barcode_scanner);
        findViewById(R.id.my_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAlbum();
            }
        });
        barcodeView.decodeContinuous(callback);
        // Initialize the scanner with an empty prompt message.
        Intent intent = new Intent();
        intent.putExtra("PROMPT_MESSAGE", "");
        barcodeView.initializeFromIntent(intent);

        // A launch without the "type" extra gets 0, and then neither the camera nor the album path
        // ever returns a result.
        scanType = getIntent().getIntExtra("type", 0);
    }

    void clickAlbum() {
        // 111 is the request code; onActivityResult does not compare it, so any OK result carrying
        // bitmapUrls is handled as an album pick.
        MiniMultiPictureSelectorActivity.startSingleMode(this, 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String[] bitmapUrls = data.getStringArrayExtra("bitmapUrls");
            // Only the first picked path is decoded.
            if (bitmapUrls != null && bitmapUrls.length > 0) {
                Bitmap source = BitmapSaveUtil.decodeBitmap(bitmapUrls[0]);
                SimpleTask.runNow(new Runnable() {
                    @Override
                    public void run() {
                        if (source != null) {
                            final Result result = CommonUtils.decodeQrCode(source);
                            // The bitmap is recycled right after decoding, before the result
                            // check, so it is freed whether or not a code was found.
                            source.recycle();
                            if (result == null || TextUtils.isEmpty(result.getText())) {
                                return;
                            }
                            // The reply is posted back to the UI thread rather than made from the
                            // worker task.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (scanType == 1) {
                                        Intent intent = new Intent();
                                        intent.putExtra("data", result.getText());
                                        DebugLog.log("Qrcode:response===>" + result.getText());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first; the activity handles it only when the view does not
        // consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner is resumed here and paused in onPause, so it runs only while the activity is
        // in the foreground.
        barcodeView.resume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();

    }

    protected void onRestart() {
        super.onRestart();
    }
}
