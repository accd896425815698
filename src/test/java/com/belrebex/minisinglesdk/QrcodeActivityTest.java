/*
 * Checks the QR scanner's album path. A camerascan call through JsApiHost starts QrcodeActivity,
 * and its album button starts the picture grid in mode 1. A cancelled pick leaves the scanner
 * open. A picked PNG holding a QR code generated here with ZXing makes the scanner finish with the
 * encoded text. The decode is awaited by polling with a time bound, idling JsApiHost between short
 * sleeps until the scanner finishes.
 */
package com.belrebex.minisinglesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/** B1: the QR scanner started by the camerascan JS API decodes an album picture and returns its text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrcodeActivityTest {

    @Test
    public void pickedPictureDecodesToItsText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the call, so camerascan goes on to start the scanner, as the next
        // assertion expects.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        JsApiHost host = new JsApiHost();
        host.api.camerascan("scan", null);
        Intent start = host.startedForResult();
        assertEquals(QrcodeActivity.class.getName(), start.getComponent().getClassName());

        QrcodeActivity scanner = Robolectric.buildActivity(QrcodeActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(scanner);
        scanner.findViewById(R.id.my_album).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MiniMultiPictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The scanner asks the grid for mode 1; the default of 0 here makes a missing extra fail.
        assertEquals(1, pick.getIntExtra("mode", 0));

        // a cancelled pick leaves the scanner open, with no result
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(scanner.isFinishing());

        // The text mixes ASCII and CJK characters, so the UTF-8 hint on the encoder is needed for
        // it to decode back unchanged.
        String text = "https://belrebex.example/meeting/room-101?会议室";
        File png = new File(app.getCacheDir(), "qr.png");
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // The matrix has the 400 by 400 size requested; each set module becomes a black pixel and
        // each clear one white.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", png);

        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("bitmapUrls", new String[]{png.getAbsolutePath()}));
        // Waits at most 10 seconds times the machine factor, sleeping 20 ms and letting JsApiHost
        // idle on each pass.
        long end = System.currentTimeMillis() + 10_000 * com.belrebex.qoffice.AppHost.LOADED_MACHINE_FACTOR;
        while (!scanner.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            JsApiHost.idle();
        }
        assertTrue("the scanner finishes with the decoded text", scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(text, shadow.getResultIntent().getStringExtra("data"));
    }
}
