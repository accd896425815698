/*
 * Drives the page's selectpic bridge call end to end under Robolectric. Setup writes three small
 * PNGs to the public pictures folder and inserts one media-store row per file into MediaRows,
 * which the picture grid then reads through the content resolver. Each test sends the call through
 * MiniScreenHarness and launches the MiniMultiPictureSelectorActivity that the call started. It
 * then waits until the grid's adapter holds the camera cell plus the three pictures and ticks
 * cells, either directly or through the MiniShowAlbumImageActivity preview. Finally it hands the
 * grid's result back to the page's activity and reads the callback's answer. MediaRows.rows is
 * static and outlives each test, so teardown must clear it; otherwise the next setup adds three
 * more rows and the wait for four cells never holds.
 */
package com.belrebex.minisinglesdk;

import static com.belrebex.minisinglesdk.MiniScreenHarness.click;
import static com.belrebex.minisinglesdk.MiniScreenHarness.launch;
import static com.belrebex.minisinglesdk.MiniScreenHarness.returnResult;
import static com.belrebex.minisinglesdk.MiniScreenHarness.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniShowAlbumImageActivity;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The page's selectpic call: the picture grid started from the bridge lists the media store's
 * images (rows inserted through the content resolver for PNGs written by the test), takes up to
 * the maximum, also through the album preview, and the page gets the picked files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PictureSelectTest {
  /**
   * Opened fresh for every test in setup and closed in teardown.
   */
  private MiniScreenHarness app;
  /** Newest first, as the grid shows them after the camera cell. */
  private final List<String> photos = new ArrayList<>();

  @Before
  public void openTheAppWithPicturesInTheMediaStore() throws Exception {
    app = MiniScreenHarness.open();
    // Registers MediaRows under the media store's authority, so the inserts below and the grid's
    // later queries on MediaStore URIs both reach this one provider.
    Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // mkdirs returns false when the folder already exists, so isDirectory accepts a folder left by
    // an earlier test.
    assertTrue(dir.mkdirs() || dir.isDirectory());
    String[] names = {"whiteboard.png", "badge.png", "room.png"};
    for (int i = 0; i < names.length; i++) {
      File png = new File(dir, names[i]);
      // Widths 8, 9 and 10 give each file different bytes and a different length, so the size
      // check later can tell badge.png from the others.
      Bitmap bitmap = Bitmap.createBitmap(8 + i, 8, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(Color.BLUE);
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      ContentValues row = new ContentValues();
      row.put(MediaStore.Images.Media.DATA, png.getAbsolutePath());
      // Each file is taken one minute (60,000 ms) earlier than the one before: whiteboard is
      // newest and room oldest, matching the newest-first order of photos.
      row.put(MediaStore.Images.Media.DATE_TAKEN, 1_700_000_000_000L - i * 60_000L);
      // Read after the try block has closed the stream, so this is the full written length.
      row.put(MediaStore.Images.Media.SIZE, png.length());
      row.put(MediaStore.Images.Media.BUCKET_ID, "pictures");
      // The provider copies these values and adds an _ID counted from 1, in insertion order.
      RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
      photos.add(png.getAbsolutePath());
    }
  }

  @After
  public void closeTheApp() {
    app.close();
    MediaRows.rows.clear();
  }

  @Test
  public void picturesTickedUpToTheMaximumReachThePage() throws Exception {
    // With max 2, the third tick below must be refused.
    String callback = app.send("selectpic", "{\"max\":2}");
    IntentForResult started = app.started(MiniMultiPictureSelectorActivity.class);
    // The request code under which the page's activity expects the grid's result.
    assertEquals(114, started.requestCode);
    MiniMultiPictureSelectorActivity grid = launch(MiniMultiPictureSelectorActivity.class, started).get();
    GridView cells = grid.findViewById(R.id.multi_picture_select_albums);
    // Four cells: the camera cell plus the three inserted pictures. The grid may load them off the
    // main thread, hence the wait.
    MiniScreenHarness.await("the media store's pictures", () -> cells.getAdapter().getCount() == 4);
    // Real rows get ids from 1 upward in MediaRows.insert, so id 0 marks the camera cell.
    assertEquals("the camera cell first", 0, ((MultiItem) cells.getAdapter().getItem(0)).getId());

    // Ticks badge first, then whiteboard, then room. The third tick exceeds max 2, so the grid
    // shows the full toast and keeps only two.
    cell(cells, photos.get(1)).findViewById(R.id.image_checkbox).performClick();
    cell(cells, photos.get(0)).findViewById(R.id.image_checkbox).performClick();
    cell(cells, photos.get(2)).findViewById(R.id.image_checkbox).performClick();
    assertEquals(grid.getString(R.string.miniapp_multi_picture_selected_full), ShadowToast.getTextOfLatestToast());
    TextView save = grid.findViewById(R.id.picture_selector_save);
    // Formatted with the selected count and the maximum, both 2 here.
    assertEquals(grid.getString(R.string.miniapp_multi_picture_selected_text, 2, 2), save.getText().toString());
    // Whiteboard was ticked second, so its cell shows order number 2.
    assertEquals("2", ((TextView) cell(cells, photos.get(0)).findViewById(R.id.image_count)).getText().toString());

    click(grid, R.id.picture_selector_save);
    assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
    // The result follows tick order, not grid order: badge, then whiteboard.
    assertArrayEquals(new String[] {photos.get(1), photos.get(0)},
        shadowOf(grid).getResultIntent().getStringArrayExtra("bitmapUrls"));
    // Delivers the grid's result to the page's activity under the request code that started it,
    // which triggers the answer to the callback.
    returnResult(grid, app.activity, started);

    JSONArray picked = app.answer(callback).getJSONArray("data");
    assertEquals(2, picked.length());
    assertEquals(photos.get(1), picked.getJSONObject(0).getString("path"));
    // The name is the last segment of the picked path.
    assertEquals("badge.png", picked.getJSONObject(0).getString("name"));
    // The size comes back as a string holding the file's byte length.
    assertEquals(String.valueOf(new File(photos.get(1)).length()), picked.getJSONObject(0).getString("size"));
    assertEquals(photos.get(0), picked.getJSONObject(1).getString("path"));
  }

  @Test
  public void aPictureTickedInTheAlbumPreviewIsReturned() throws Exception {
    // Max 3 leaves room, so the single tick in the preview is not capped.
    String callback = app.send("selectpic", "{\"max\":3}");
    IntentForResult started = app.started(MiniMultiPictureSelectorActivity.class);
    MiniMultiPictureSelectorActivity grid = launch(MiniMultiPictureSelectorActivity.class, started).get();
    GridView cells = grid.findViewById(R.id.multi_picture_select_albums);
    MiniScreenHarness.await("the media store's pictures", () -> cells.getAdapter().getCount() == 4);

    // tapping the second picture opens the preview on it, without the camera cell
    cell(cells, photos.get(1)).findViewById(R.id.image_item).performClick();
    IntentForResult preview = started(grid, MiniShowAlbumImageActivity.class);
    // The preview is started from the grid with its own request code, separate from the page's
    // 114.
    assertEquals(123, preview.requestCode);
    // a turn of the screen recreates the preview, which stays open on the same picture
    MiniShowAlbumImageActivity album = launch(MiniShowAlbumImageActivity.class, preview).recreate().get();
    assertFalse(album.isFinishing());
    // Position 2 of 3: the preview counts only the three pictures, so badge, second in the list,
    // is 2.
    assertEquals("2/3", ((TextView) album.findViewById(R.id.title)).getText().toString());
    TextView complete = album.findViewById(R.id.show_album_complete);
    // Complete stays disabled until something is ticked.
    assertFalse(complete.isEnabled());
    click(album, R.id.image_checkbox);
    // One ticked out of a maximum of 3.
    assertEquals(album.getString(R.string.miniapp_multi_picture_selected_text, 1, 3), complete.getText().toString());
    assertEquals("1", ((TextView) album.findViewById(R.id.image_count)).getText().toString());

    click(album, R.id.show_album_complete);
    assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
    // isFinish true tells the grid to end at once with the preview's selection instead of staying
    // open.
    assertTrue(shadowOf(album).getResultIntent().getBooleanExtra("isFinish", false));
    returnResult(album, grid, preview);
    // The grid finishes as soon as it receives a result with isFinish set, with no tap on its own
    // save button.
    assertTrue("the grid completes with the preview's pick", grid.isFinishing());
    assertArrayEquals(new String[] {photos.get(1)}, shadowOf(grid).getResultIntent().getStringArrayExtra("bitmapUrls"));
    returnResult(grid, app.activity, started);
    assertEquals(photos.get(1), app.answer(callback).getJSONArray("data").getJSONObject(0).getString("path"));
  }

  @Test
  public void backingOutCancelsAndThePageGetsNothing() throws Exception {
    String callback = app.send("selectpic", "{\"max\":2}");
    IntentForResult started = app.started(MiniMultiPictureSelectorActivity.class);
    MiniMultiPictureSelectorActivity grid = launch(MiniMultiPictureSelectorActivity.class, started).get();
    GridView cells = grid.findViewById(R.id.multi_picture_select_albums);
    MiniScreenHarness.await("the media store's pictures", () -> cells.getAdapter().getCount() == 4);
    // Ticks whiteboard only, so the preview below opens over that single picture.
    cell(cells, photos.get(0)).findViewById(R.id.image_checkbox).performClick();

    // back from the preview keeps the grid open with the preview's selection (here: untick)
    click(grid, R.id.multi_look);
    IntentForResult preview = started(grid, MiniShowAlbumImageActivity.class);
    MiniShowAlbumImageActivity album = launch(MiniShowAlbumImageActivity.class, preview).get();
    assertEquals("1/1", ((TextView) album.findViewById(R.id.title)).getText().toString());
    // Unticks the only ticked picture.
    click(album, R.id.image_checkbox);
    album.onBackPressed();
    assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
    // Back from the preview still returns RESULT_OK, but with isFinish false, so the grid adopts
    // the selection and stays open.
    assertFalse(shadowOf(album).getResultIntent().getBooleanExtra("isFinish", true));
    returnResult(album, grid, preview);
    assertFalse(grid.isFinishing());
    // After the untick nothing is selected, so save is disabled.
    assertFalse(grid.findViewById(R.id.picture_selector_save).isEnabled());

    // Back on the grid itself cancels the whole pick.
    grid.onBackPressed();
    assertTrue(grid.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(grid).getResultCode());
    returnResult(grid, app.activity, started);
    // A cancelled pick sends no answer to the page at all.
    assertFalse("no pictures for a cancelled pick", app.answered(callback));
  }

  /** The grid cell of the picture at path, scrolled to and laid out. */
  private static View cell(GridView cells, String path) {
    // A one-slot array lets the lambda below hand the found view out.
    View[] found = new View[1];
    // Retries until the cell exists, letting the harness's await run the looper between attempts
    // so that layout and scrolling can happen.
    MiniScreenHarness.await("the cell of " + path, () -> {
      for (int i = 0; i < cells.getAdapter().getCount(); i++) {
        if (path.equals(((MultiItem) cells.getAdapter().getItem(i)).getPath())) {
          // An off-screen position has no child view. setSelection scrolls there, and returning
          // false lets the next pass find the view after layout.
          if (i < cells.getFirstVisiblePosition() || i > cells.getLastVisiblePosition()) {
            cells.setSelection(i);
            return false;
          }
          // Child views are indexed from the first visible position; for example, adapter position
          // 3 with first visible 1 is child 2.
          found[0] = cells.getChildAt(i - cells.getFirstVisiblePosition());
          // Stays null until the scrolled grid has been laid out, which keeps the wait going.
          return found[0] != null;
        }
      }
      // The picture is not in the adapter yet, for example while the grid is still loading its
      // rows.
      return false;
    });
    return found[0];
  }

  /** The media store's tables (images; videos for selectvideo): rows inserted through the content resolver, answered by column. */
  public static class MediaRows extends ContentProvider {
    /**
     * Static, so the rows inserted in setup are seen by whatever provider instance the grid
     * queries. Teardown clears it.
     */
    public static final List<ContentValues> rows = new ArrayList<>();

    @Override public boolean onCreate() {
      return true;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      ContentValues row = new ContentValues(values);
      // The id is one more than the row count before the add, so the first row is 1 and id 0 never
      // occurs.
      row.put(MediaStore.Images.Media._ID, rows.size() + 1L);
      rows.add(row);
      // rows.size() after the add equals the _ID just stored, so the returned URI ends in the
      // row's id.
      return ContentUris.withAppendedId(uri, rows.size());
    }

    /**
     * Ignores selection, arguments and sort order and returns every row in insertion order, which
     * here is newest first.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // The cursor has exactly the caller's columns, so a null projection is not supported.
      MatrixCursor cursor = new MatrixCursor(projection);
      for (ContentValues row : rows) {
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
          // A column that a row lacks yields null in that cell.
          values[i] = row.get(projection[i]);
        }
        cursor.addRow(values);
      }
      return cursor;
    }

    @Override public String getType(Uri uri) {
      // Every URI is reported as a PNG, whichever table it names.
      return "image/png";
    }

    /**
     * Delete and update change nothing and report zero rows.
     */
    @Override public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}
