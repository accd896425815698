/*
 * Checks the custom smiley screen against the CustomSmile service for user 10001: it adds a
 * picture through the picture selector, moves it to the front, then deletes it. Each step's result
 * is read both from the screen title's "(n)" count and from the service's icon id list. The grid
 * helper forces a measure and layout so cells have view holders. Edit mode is needed before cells
 * select, and the lefttext and righttext actions apply to the selected cell.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.belrebex.qoffice.AppHost;
import com.belrebex.qoffice.HostApplication;
import com.belrebex.stub.aace.CustomSmileService;
import com.chinamobile.baas.zhengqibangong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The custom smiley screen against the smiley service: the list, adding one from a picture picked,
 * moving one to the front and deleting one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class CustomSmileFlowTest {

    /**
     * Upper bound in milliseconds for each wait and screen lookup below.
     */
    private static final long WAIT = 15000;

    @Before
    public void signIn() {
        // Same start as the app's: services, then a session for uid 10001, then the SDKs the
        // picture selector relies on.
        AppHost.startStandIns();
        AppHost.seedSession(true, "10001", "13800000001");
        // the splash's SDK start, which the app runs before any screen (the picture picker needs it)
        ((com.belrebex.qoffice.YbApplication) RuntimeEnvironment.getApplication()).initSdks();
    }

    private static CustomSmileService smiles() {
        // The service AppHost registered under "CustomSmile"; its icon ids per user are what the
        // asserts compare.
        return (CustomSmileService) AppHost.aaceServer().service("CustomSmile");
    }

    private static RecyclerView grid(Activity screen) {
        RecyclerView grid = screen.findViewById(R.id.recycleview);
        // The test never draws the grid, so it is measured and laid out here by hand; without this
        // no cells are bound and findViewHolderForAdapterPosition finds nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /** Clicks the cell at position, as a tap on the grid does. */
    private static void tapCell(Activity screen, int position) {
        RecyclerView grid = grid(screen);
        // Cells are laid out freshly before each lookup, so positions added since the last tap can
        // be found.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        AppHost.idle();
    }

    private static String title(Activity screen) {
        return ((android.widget.TextView) screen.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void smileysAreListedAddedMovedAndDeleted() throws Exception {
        // Read before the screen opens; later the list must come back equal to it, in the same
        // order.
        List<Long> before = smiles().iconIds(10001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomSmileActivity.class);
        CustomSmileActivity screen = (CustomSmileActivity) AppHost.launch(intent);
        int n = before.size();
        // The title ends with the smiley count in parentheses once the list has loaded, e.g. "(3)"
        // for three.
        AppHost.waitFor(() -> title(screen).endsWith("(" + n + ")"), WAIT);

        // add: the cell after the last smiley opens the picker; the picture picked is uploaded
        tapCell(screen, n);
        // The cell at position n, just past the last smiley, opens the selector; its result is
        // then delivered by follow.
        MiniMultiPictureSelectorActivity picker = AppHost.awaitScreen(MiniMultiPictureSelectorActivity.class, WAIT);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "smile.png");
        // A small file at the picked path is enough for the upload.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        picker.setResult(Activity.RESULT_OK, new Intent().putExtra("bitmapUrls", new String[]{picture.getPath()}));
        picker.finish();
        AppHost.follow();
        AppHost.waitFor(() -> title(screen).endsWith("(" + (n + 1) + ")"), WAIT);
        List<Long> added = smiles().iconIds(10001);
        assertEquals(n + 1, added.size());
        // The new smiley is appended to the end of the list, at index n.
        long newId = added.get(n);

        // move the new one to the front
        screen.findViewById(R.id.edit).performClick();
        // In edit mode a tap selects a cell instead of opening the selector, and lefttext becomes
        // enabled.
        AppHost.idle();
        tapCell(screen, n);
        assertTrue(screen.findViewById(R.id.lefttext).isEnabled());
        screen.findViewById(R.id.lefttext).performClick();
        // lefttext moves the selected smiley to index 0 on the server, and afterwards the action
        // is disabled again.
        AppHost.waitFor(() -> smiles().iconIds(10001).get(0) == newId, WAIT);
        AppHost.waitFor(() -> !screen.findViewById(R.id.lefttext).isEnabled(), WAIT);

        // delete it again, after the confirmation
        tapCell(screen, 0);
        // righttext asks for confirmation in a dialog; only confirm_ok_tv deletes.
        screen.findViewById(R.id.righttext).performClick();
        AppHost.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.confirm_ok_tv).performClick();
        AppHost.waitFor(() -> title(screen).endsWith("(" + n + ")"), WAIT);
        // Removing the moved smiley leaves the original ids in their original order.
        assertEquals(before, smiles().iconIds(10001));
        assertFalse(smiles().iconIds(10001).contains(newId));
    }

    @Test
    public void deleteWithNothingSelectedAsksNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomSmileActivity.class);
        CustomSmileActivity screen = (CustomSmileActivity) AppHost.launch(intent);
        screen.findViewById(R.id.edit).performClick();
        AppHost.idle();
        // With nothing selected, delete must show no new dialog, so the latest dialog stays the
        // one from before.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.righttext).performClick();
        AppHost.idle();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertFalse(screen.findViewById(R.id.righttext).isEnabled());
    }
}
