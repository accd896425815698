/*
 * Drives the file picker that the savefile call starts with type 4. The bridge shows a one-item
 * chooser, startThePicker picks it and reads the request the host started, and the picker is
 * launched from that intent. The test folder holds three files with content and one empty file, so
 * the first test can hit both the empty-file limit and the count limit. row waits until findRow
 * returns a laid-out row; findRow searches the decor view depth first for a shown RecyclerView
 * whose FileListAdapter holds the name. openMemoryCardFolder uses row to reach the folder on the
 * pager's second page.
 */
package com.belrebex.minisinglesdk;

import static com.belrebex.minisinglesdk.MiniScreenHarness.click;
import static com.belrebex.minisinglesdk.MiniScreenHarness.launch;
import static com.belrebex.minisinglesdk.MiniScreenHarness.returnResult;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.belrebex.minisinglesdk.selector.MiniDiskUploadSelectActivity;
import com.belrebex.minisinglesdk.selector.adapter.FileListAdapter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The page's savefile call with type 4 ("system files"): the file picker started from the bridge
 * lists the memory card, opens a folder made for the test, takes up to count non-empty files and
 * the page gets their file infos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskUploadSelectTest {
  private MiniScreenHarness app;
  /**
   * Made under external storage, so it is listed on the memory card page.
   */
  private File folder;

  @Before
  public void openTheAppAndMakeTheFolder() throws Exception {
    app = MiniScreenHarness.open();
    folder = new File(Environment.getExternalStorageDirectory(), "MeetingFiles");
    // mkdirs returns false when the folder already exists, so isDirectory covers that case.
    assertTrue(folder.mkdirs() || folder.isDirectory());
    // The text is 22 bytes in UTF-8, the fileSize the page's answer is checked for.
    Files.write(new File(folder, "minutes.txt").toPath(), "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
    Files.write(new File(folder, "budget.xls").toPath(), new byte[] {1, 2, 3});
    Files.write(new File(folder, "agenda.doc").toPath(), new byte[] {4, 5});
    // Zero bytes: picking it shows the not-empty toast and leaves it unselected.
    Files.write(new File(folder, "empty.txt").toPath(), new byte[0]);
  }

  @After
  public void closeTheApp() {
    app.close();
  }

  @Test
  public void filesPickedInAFolderReachThePageUpToTheCount() throws Exception {
    // count 2 caps the pick at two files.
    String callback = app.send("savefile", "{\"type\":4,\"count\":2}");
    IntentForResult started = startThePicker();
    MiniDiskUploadSelectActivity screen = launch(MiniDiskUploadSelectActivity.class, started).get();
    openMemoryCardFolder(screen);

    row(screen, "empty.txt").performClick();
    assertEquals(screen.getString(R.string.miniapp_most_file_not_empty), ShadowToast.getTextOfLatestToast());
    row(screen, "minutes.txt").performClick();
    row(screen, "budget.xls").performClick();
    // A third non-empty file is past the cap, so it is refused with the most-files toast and only
    // the first two stay picked.
    row(screen, "agenda.doc").performClick();
    assertEquals(screen.getString(R.string.miniapp_most_file_choice, 2), ShadowToast.getTextOfLatestToast());
    assertTrue(screen.isFileSelected(new File(folder, "minutes.txt")));
    assertFalse(screen.isFileSelected(new File(folder, "agenda.doc")));
    assertFalse(screen.isFileSelected(new File(folder, "empty.txt")));
    // await polls until the row's check box shows the tick.
    MiniScreenHarness.await("the ticks shown", () -> ((CheckBox) row(screen, "budget.xls").findViewById(R.id.item_cb)).isChecked());
    TextView save = screen.findViewById(R.id.picture_selector_save);
    assertTrue(save.isEnabled());
    // The save label shows the picked number and the cap, here 2 of 2.
    assertEquals(screen.getString(R.string.miniapp_selected, 2, 2), save.getText().toString());

    click(screen, R.id.picture_selector_save);
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    String minutes = new File(folder, "minutes.txt").getAbsolutePath();
    String budget = new File(folder, "budget.xls").getAbsolutePath();
    // Paths come back in the order they were picked.
    assertArrayEquals(new String[] {minutes, budget}, shadowOf(screen).getResultIntent().getStringArrayExtra("paths"));
    returnResult(screen, app.activity, started);

    // Each entry has path, fileName and fileSize; 22 and 3 are the byte counts written in setup.
    JSONArray files = app.answer(callback).getJSONArray("data");
    assertEquals(2, files.length());
    JSONObject first = files.getJSONObject(0);
    assertEquals(minutes, first.getString("path"));
    assertEquals("minutes.txt", first.getString("fileName"));
    assertEquals(22, first.getLong("fileSize"));
    assertEquals(budget, files.getJSONObject(1).getString("path"));
    assertEquals(3, files.getJSONObject(1).getLong("fileSize"));
  }

  @Test
  public void backingOutOfThePickerCancelsAndThePageGetsNothing() throws Exception {
    // No count is given, so one pick stays within the cap.
    String callback = app.send("savefile", "{\"type\":4}");
    IntentForResult started = startThePicker();
    MiniDiskUploadSelectActivity screen = launch(MiniDiskUploadSelectActivity.class, started).get();
    openMemoryCardFolder(screen);
    row(screen, "minutes.txt").performClick();

    screen.onBackPressed(); // back to the memory card's top folder
    assertFalse(screen.isFinishing());
    // Waiting for the folder row shows that the picker is back at the top folder.
    row(screen, folder.getName());
    // Leaving from the top finishes the picker with RESULT_CANCELED, and the picked file is not
    // returned.
    click(screen, R.id.back);
    assertTrue(screen.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    returnResult(screen, app.activity, started);
    // The cancelled result produces no reply under this callback.
    assertFalse("no files for a cancelled pick", app.answered(callback));
  }

  /** Picks "system files" in the bridge's chooser; the file picker is started for request 122. */
  private IntentForResult startThePicker() {
    // The chooser is the latest dialog, with a single entry for system files.
    AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(chooser.isShowing());
    assertEquals(1, chooser.getListView().getCount());
    assertEquals("系统文件", chooser.getListView().getItemAtPosition(0));
    // Clicking the entry and idling the main looper lets the bridge start the picker.
    chooser.getListView().performItemClick(null, 0, 0);
    shadowOf(Looper.getMainLooper()).idle();
    IntentForResult started = app.started(MiniDiskUploadSelectActivity.class);
    assertEquals(122, started.requestCode);
    return started;
  }

  private void openMemoryCardFolder(MiniDiskUploadSelectActivity screen) {
    ViewPager pager = screen.findViewById(R.id.view_pager);
    // Two pages; index 1 is the memory card, where the test folder sits.
    assertEquals(2, pager.getAdapter().getCount());
    pager.setCurrentItem(1);
    row(screen, folder.getName()).performClick();
    // Waiting for a file row confirms the folder's listing is shown.
    row(screen, "minutes.txt");
  }

  /** The shown list row titled name, once it is laid out. */
  private static View row(Activity screen, String name) {
    View[] found = new View[1];
    // The lambda stores each search result in the array as it tests it, so the found row is
    // returned without searching again.
    MiniScreenHarness.await("the row " + name, () -> (found[0] = findRow(screen.getWindow().getDecorView(), name)) != null);
    return found[0];
  }

  /** The row of the shown file list for the file called name, scrolled to. */
  private static View findRow(View view, String name) {
    // Only a shown list is searched, so pager pages that are not visible are skipped.
    if (view instanceof RecyclerView && view.isShown()) {
      RecyclerView list = (RecyclerView) view;
      FileListAdapter files = (FileListAdapter) list.getAdapter();
      for (int i = 0; i < files.getItemCount(); i++) {
        if (files.getFile(i).getName().equals(name)) {
          // Scrolls first so an off-screen row can get a view holder; until layout it is null, and
          // row keeps polling.
          list.scrollToPosition(i);
          RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
          return row == null ? null : row.itemView;
        }
      }
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View row = findRow(((ViewGroup) view).getChildAt(i), name);
        if (row != null) {
          return row;
        }
      }
    }
    return null;
  }
}
