package com.belrebex.qoffice.biz.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.List;

/**
 * The app's QR scanner. Started for a result (startForResult) it hands the scanned text back in
 * the "data" extra with RESULT_OK, as the SDK scanner does. Started plainly (start) it hands each
 * scanned text to {@link QrcodeScanHandler}, which opens what the code is for (the app's own codes,
 * web login, a web page, a mini app, else a text dialog); scanning goes on while the handler is not
 * busy with a code and again when the scanner comes back to the front. Both ask for the camera
 * first; a refusal starts nothing.
 */
public class QrcodeActivity extends AppBaseActivity {
    private static final String EXTRA_FOR_RESULT = "forResult";

    private CompoundBarcodeView barcodeView;
    private boolean forResult;
    private boolean handled;
    private QrcodeScanHandler scanHandler;

    public static void start(Activity activity) {
        launch(activity, false, 0);
    }

    public static void startForResult(Activity activity, int requestCode) {
        launch(activity, true, requestCode);
    }

    private static void launch(Activity activity, boolean forResult, int requestCode) {
        new PermissionRequester((FragmentActivity) activity).requestPermission(granted -> {
            if (!granted) {
                return;
            }
            Intent intent = new Intent(activity, QrcodeActivity.class);
            intent.putExtra(EXTRA_FOR_RESULT, forResult);
            if (forResult) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }, Manifest.permission.CAMERA);
    }

    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result == null || TextUtils.isEmpty(result.getText())) {
                return;
            }
            onScanned(result.getText());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_qrcode);
        forResult = getIntent().getBooleanExtra(EXTRA_FOR_RESULT, false);
        scanHandler = new QrcodeScanHandler(this);
        barcodeView = findViewById(R.id.barcode_scanner);
        Intent prompt = new Intent();
        prompt.putExtra("PROMPT_MESSAGE", "");
        barcodeView.initializeFromIntent(prompt);
        barcodeView.decodeContinuous(callback);
    }

    /** A scanned text: the result when started for one, else the scan handler's to open. */
    void onScanned(String text) {
        if (forResult) {
            if (handled) {
                return;
            }
            handled = true;
            Intent data = new Intent();
            data.putExtra("data", text);
            setResult(RESULT_OK, data);
            finish();
        } else if (!scanHandler.isHandling()) {
            scanHandler.handleScanResult(text, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanHandler.setHandling(false);
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }
}
