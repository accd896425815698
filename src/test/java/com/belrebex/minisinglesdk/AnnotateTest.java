/*
 * Drives the annotate bridge call end to end under Robolectric with native graphics, so real
 * pixels can be read back. The page's send starts the annotation screen, the test launches it from
 * the recorded intent and draws on it through Sheet. The text input and writing pad are started as
 * child screens, and their results are handed back with returnResult. Sheet maps fractions of the
 * scaled capture to view coordinates, so every drag lands on the image whatever the container's
 * size. The saved JPEG is then decoded and sampled against the source capture through isDark,
 * sameAsSource and countChanged.
 */
package com.belrebex.minisinglesdk;

import static com.belrebex.minisinglesdk.MiniScreenHarness.click;
import static com.belrebex.minisinglesdk.MiniScreenHarness.drag;
import static com.belrebex.minisinglesdk.MiniScreenHarness.launch;
import static com.belrebex.minisinglesdk.MiniScreenHarness.returnResult;
import static com.belrebex.minisinglesdk.MiniScreenHarness.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import com.belrebex.minisinglesdk.autograph.MiniInputActivity;
import com.belrebex.minisinglesdk.autograph.MiniNativeAnnotateActivity;
import com.belrebex.minisinglesdk.autograph.MiniWritingActivity;
import com.belrebex.minisinglesdk.widget.annotationview.AnnotationView;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WordBlock;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WritingView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * The page's annotate call: the annotation screen over a capture of the app's window, with strokes,
 * eraser, undo, a handwritten block (writing pad) and a text block (text input), saved to an image
 * file whose path the page gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotateTest {
  /** A line of text as wide as the input, so that it crosses the middle of the image. */
  private static final String AGREED = "同意同意同意同意同意同意同意同意同意同意同意同意同意同意同意同意同意同意同意同意";
  /**
   * Opened anew before each test and closed after it; its activity is the host that receives the
   * annotation screen's result at the end.
   */
  private MiniScreenHarness app;

  @Before
  public void openTheApp() throws Exception {
    app = MiniScreenHarness.open();
  }

  @After
  public void closeTheApp() {
    app.close();
  }

  @Test
  public void strokesAndBlocksAreSavedToAnImageWhosePathThePageGets() throws Exception {
    // send returns the callback id under which answer later finds the page's reply, or under which
    // answered reports that none came.
    String callback = app.send("annotate", "{}");
    IntentForResult started = app.started(MiniNativeAnnotateActivity.class);
    // The screen is started for result with this request code; the same IntentForResult is needed
    // later to return its result to the host.
    assertEquals(137, started.requestCode);
    // The capture is kept in a static field and read before launch, so the pixel checks compare
    // against the bitmap the screen was given.
    Bitmap source = MiniNativeAnnotateActivity.sourceBitmap;
    MiniNativeAnnotateActivity screen = launch(MiniNativeAnnotateActivity.class, started).get();
    // Sheet waits until the annotation view is in the container before measuring where the image
    // sits.
    Sheet sheet = new Sheet(screen, source);

    // three strokes; the eraser takes the second, undo the third
    sheet.stroke(0.2f);
    // Strokes at rows 0.2, 0.8 and 0.9 of the image height each add one entry to the static
    // savedAnnotations, hence the count of 3.
    sheet.stroke(0.8f);
    sheet.stroke(0.9f);
    assertEquals(3, MiniNativeAnnotateActivity.savedAnnotations.size());
    click(screen, R.id.ll_eraser);
    // With the eraser on, a vertical drag down the middle column from 0.1 to 0.3 of the height
    // crosses only the stroke at row 0.2.
    drag(sheet.view, sheet.x(0.5f), sheet.y(0.1f), sheet.x(0.5f), sheet.y(0.3f));
    // await polls until the count drops from 3 to 2.
    MiniScreenHarness.await("the crossed stroke erased", () -> MiniNativeAnnotateActivity.savedAnnotations.size() == 2);
    click(screen, R.id.ll_eraser);
    // The second eraser click toggles it back before undo, which removes the most recent stroke at
    // row 0.9, leaving one.
    click(screen, R.id.fi_undo);
    assertEquals(1, MiniNativeAnnotateActivity.savedAnnotations.size());

    // a text block from the text input
    click(screen, R.id.fi_type_text);
    // started(screen, ...) reads the intent the annotation screen started, not one started by the
    // host.
    IntentForResult input = started(screen, MiniInputActivity.class);
    assertEquals(1004, input.requestCode);
    MiniInputActivity inputScreen = launch(MiniInputActivity.class, input).get();
    ((EditText) inputScreen.findViewById(R.id.edt_content)).setText("  " + AGREED + " ");
    click(inputScreen, R.id.btn_confirm);
    // The confirmed block comes back through a static field, with the trimmed text and bounds set.
    WordBlock text = MiniInputActivity.annotation;
    assertEquals(Activity.RESULT_OK, shadowOf(inputScreen).getResultCode());
    assertEquals(3, text.getType());
    assertEquals(AGREED, text.getText());
    assertNotNull(text.getBounds());
    // Delivers the input screen's result to the annotation screen, so that screen adds the text
    // block.
    returnResult(inputScreen, screen, input);

    // a handwritten block from the writing pad: one glyph captured after the pause
    click(screen, R.id.fi_writing_status);
    IntentForResult writing = started(screen, MiniWritingActivity.class);
    assertEquals(1001, writing.requestCode);
    MiniWritingActivity pad = launch(MiniWritingActivity.class, writing).get();
    ViewGroup padContainer = pad.findViewById(R.id.rl_writing_container);
    // The pad's drawing surface is the last child of its container.
    AnnotationView padView = (AnnotationView) padContainer.getChildAt(padContainer.getChildCount() - 1);
    WritingView glyphs = pad.findViewById(R.id.writing_view);
    // Two drags form a cross; until the pause passes, no glyph is made from them.
    drag(padView, padView.getWidth() * 0.3f, padView.getHeight() * 0.3f, padView.getWidth() * 0.7f, padView.getHeight() * 0.3f);
    drag(padView, padView.getWidth() * 0.5f, padView.getHeight() * 0.2f, padView.getWidth() * 0.5f, padView.getHeight() * 0.6f);
    assertTrue("no glyph before the pause", glyphs.isEmpty());
    // Advancing the main looper 700 ms lets the pause pass; the strokes then become one glyph and
    // the pad is cleared.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    assertFalse("the strokes became a glyph", glyphs.isEmpty());
    assertNull(padView.getCropPathBitmap()); // the pad was cleared for the next glyph
    click(pad, R.id.btn_confirm);
    assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
    WordBlock handwriting = MiniWritingActivity.writingWords;
    // One row holding one glyph, whose height equals WritingView.ROW_SPACING.
    assertEquals(1, handwriting.getPaths().size());
    assertEquals(1, handwriting.getPaths().get(0).size());
    assertEquals(WritingView.ROW_SPACING, handwriting.getPaths().get(0).get(0).getHeight());
    returnResult(pad, screen, writing);

    click(screen, R.id.txt_save);
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    // Returning the annotation screen's result to the host makes the bridge answer the page.
    returnResult(screen, app.activity, started);
    // The reply carries the saved file's path under data.
    String path = app.answer(callback).getString("data");

    File saved = new File(path);
    assertTrue(path, saved.isFile());
    byte[] jpeg = Files.readAllBytes(saved.toPath());
    Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    // The file's size must equal the image as scaled on screen, not the capture's size.
    assertEquals(sheet.width, image.getWidth());
    assertEquals(sheet.height, image.getHeight());
    int x = sheet.width / 2;
    // Rows are sampled at the middle column: 0.8 must be ink, while 0.2 and 0.9 must match the
    // capture.
    assertTrue("the kept stroke is drawn", isDark(image.getPixel(x, (int) (sheet.height * 0.8f))));
    assertTrue("the erased stroke is gone", sameAsSource(image, sheet, x, (int) (sheet.height * 0.2f)));
    assertTrue("the undone stroke is gone", sameAsSource(image, sheet, x, (int) (sheet.height * 0.9f)));
    // The text block spans the width (see AGREED), so more than 10 pixels of the middle row differ
    // from the capture.
    assertTrue("the blocks are drawn in the middle", countChanged(image, sheet, sheet.height / 2) > 10);
  }

  @Test
  public void leavingWithoutSavingCancelsAndThePageGetsNoPath() throws Exception {
    String callback = app.send("annotate", "{}");
    IntentForResult started = app.started(MiniNativeAnnotateActivity.class);
    MiniNativeAnnotateActivity screen = launch(MiniNativeAnnotateActivity.class, started).get();
    Sheet sheet = new Sheet(screen, MiniNativeAnnotateActivity.sourceBitmap);

    // an empty text input cancels and adds nothing
    click(screen, R.id.fi_type_text);
    IntentForResult input = started(screen, MiniInputActivity.class);
    MiniInputActivity inputScreen = launch(MiniInputActivity.class, input).get();
    ((EditText) inputScreen.findViewById(R.id.edt_content)).setText("   ");
    click(inputScreen, R.id.btn_confirm);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(inputScreen).getResultCode());
    returnResult(inputScreen, screen, input);

    // with a stroke drawn, back asks first; confirming leaves with RESULT_CANCELED
    click(screen, R.id.fi_mark_status); // the pen back on after the text input
    sheet.stroke(0.5f);
    // With a stroke drawn, back shows a prompt instead of finishing.
    screen.onBackPressed();
    Dialog ask = ShadowDialog.getLatestDialog();
    assertTrue("the leave prompt is shown", ask != null && ask.isShowing());
    assertFalse(screen.isFinishing());
    ask.findViewById(R.id.confirm_ok_tv).performClick();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    returnResult(screen, app.activity, started);
    // The cancelled result produces no reply under this callback.
    assertFalse("no path for a cancelled annotation", app.answered(callback));
  }

  private static boolean isDark(int pixel) {
    // A pixel counts as ink when each channel is below 90 of 255.
    return Color.red(pixel) < 90 && Color.green(pixel) < 90 && Color.blue(pixel) < 90;
  }

  /**
   * Compares with the capture pixel under the same spot, allowing 40 per channel for JPEG loss and
   * scaling.
   */
  private static boolean sameAsSource(Bitmap image, Sheet sheet, int x, int y) {
    int a = image.getPixel(x, y);
    int b = sheet.sourcePixel(x, y);
    return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
        && Math.abs(Color.blue(a) - Color.blue(b)) < 40;
  }

  /**
   * Counts the columns in row y that differ from the capture; for example, a 300-wide row with 15
   * such pixels returns 15.
   */
  private static int countChanged(Bitmap image, Sheet sheet, int y) {
    int changed = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      if (!sameAsSource(image, sheet, x, y)) {
        changed++;
      }
    }
    return changed;
  }

  /** The screen's annotation view and where the (scaled) image sits in it. */
  private static final class Sheet {
    final AnnotationView view;
    final Bitmap source;
    final float scale;
    final int width;
    final int height;
    final int left;
    final int top;

    Sheet(MiniNativeAnnotateActivity screen, Bitmap source) {
      ViewGroup container = screen.findViewById(R.id.fl_container);
      MiniScreenHarness.await("the annotation view", () -> container.getChildCount() > 0);
      view = (AnnotationView) container.getChildAt(0);
      this.source = source;
      // Fit-inside factor. For a 1080x1920 capture in a 540x800 container: min(0.5, 0.4167) =
      // 0.4167, giving 450x800 on screen.
      scale = Math.min(container.getWidth() / (float) source.getWidth(), container.getHeight() / (float) source.getHeight());
      width = Math.round(source.getWidth() * scale);
      height = Math.round(source.getHeight() * scale);
      // The image is taken as centered in the view, so left and top are half the spare room; in
      // the example, (540 - 450) / 2 = 45 and 0.
      left = (view.getWidth() - width) / 2;
      top = (view.getHeight() - height) / 2;
      // Guards the drags and samples against an image too small to hit rows reliably.
      assertTrue("the image has room: " + width + "x" + height, width > 100 && height > 100);
    }

    float x(float fraction) {
      return left + width * fraction;
    }

    float y(float fraction) {
      return top + height * fraction;
    }

    /** A pen stroke across the image at the height fraction. */
    void stroke(float row) {
      // Runs from 10% to 90% of the width, so the middle column always crosses the stroke.
      drag(view, x(0.1f), y(row), x(0.9f), y(row));
    }

    int sourcePixel(int x, int y) {
      // Divides by scale to reach the capture's pixel, clamped to the last column and row because
      // rounding can push x / scale past the edge.
      return source.getPixel(Math.min(source.getWidth() - 1, (int) (x / scale)), Math.min(source.getHeight() - 1, (int) (y / scale)));
    }
  }
}
