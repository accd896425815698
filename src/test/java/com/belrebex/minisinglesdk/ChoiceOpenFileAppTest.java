package com.belrebex.minisinglesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.selector.MiniChoiceOpenFileAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

/** B5: the "open with" chooser lists the installed apps that view or receive the file and starts the chosen one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoiceOpenFileAppTest {

    private static void installApp(String pkg, String label, String action) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".OpenActivity");
        pm.addActivityIfNotPresent(component);
        // The label set here is the text the chooser lists for the app.
        pm.getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(component, filter);
    }

    private static MiniChoiceOpenFileAppActivity open(File file) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // launch starts the chooser from caller; the recorded intent is replayed to build it.
        MiniChoiceOpenFileAppActivity.launch(caller, file.getAbsolutePath());
        Intent start = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(MiniChoiceOpenFileAppActivity.class, start).setup().get();
    }

    /**
     * Set by savedPicture; compared with the started intent's data and stream.
     */
    private Uri pictureRow;

    /**
     * A picture saved to the media store through the content resolver (row in pictureRow); its file
     * path. The chooser hands the chosen app the file's row in the image store.
     */
    private String savedPicture(Application app) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "whiteboard.png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/");
        pictureRow = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The _data column gives the file path the store assigned to the row.
        try (Cursor c = app.getContentResolver().query(pictureRow, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            // The parent folder is made before writing, in case it does not exist yet.
            file.getParentFile().mkdirs();
            // Writes the start of a PNG header so the file is not empty.
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            return file.getPath();
        }
    }

    @Test
    public void listsTheAppsForTheFileAndStartsTheChosenOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiniSdk.init(app, null);
        installApp("com.example.mailer", "Mailer", Intent.ACTION_SEND);
        installApp("com.example.viewer", "Viewer", Intent.ACTION_VIEW);
        String picture = savedPicture(app);

        MiniChoiceOpenFileAppActivity chooser = open(new File(picture));
        ListView list = chooser.findViewById(R.id.choiceapp_listview);
        // Both apps match the picture: one for viewing, one for sending.
        assertEquals(2, list.getAdapter().getCount());
        // Idles so the rows are laid out before they are read; the viewer is listed first.
        JsApiHost.idle();
        assertEquals("Viewer", ((TextView) list.getChildAt(0).findViewById(R.id.choicelist_text)).getText().toString());
        assertEquals("Mailer", ((TextView) list.getChildAt(1).findViewById(R.id.choicelist_text)).getText().toString());

        // Position 1 is Mailer; its activity is started with the send action, the picture's type,
        // and the row as data and as EXTRA_STREAM.
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.example.mailer", started.getPackage());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("image/png", started.getType());
        assertEquals("the picture's media-store row", pictureRow, started.getData());
        assertEquals(pictureRow, started.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(chooser.isFinishing());

        // A second chooser is cancelled: it finishes without starting any app.
        MiniChoiceOpenFileAppActivity again = open(new File(picture));
        again.findViewById(R.id.choiceapp_cancel).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
