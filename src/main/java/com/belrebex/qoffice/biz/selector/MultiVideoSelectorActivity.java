package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belrebex.minisinglesdk.myminipopfunction.picselect.MediaLoader;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MultiItem;
import com.belrebex.minisinglesdk.utils.ThreadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picker for videos on the device: a list of the media store's videos, newest first, of which up
 * to max_count can be ticked; "确定" returns RESULT_OK with their paths in the "VideoUrls"
 * string-array extra.
 */
public class MultiVideoSelectorActivity extends Activity {

    private static final String EXTRA_MAX_COUNT = "max_count";
    private static final int MENU_CONFIRM = 1;

    private final List<String> paths = new ArrayList<>();
    private ListView listView;
    private int maxCount;

    /** Opens the picker for a result under requestCode; maxCount 0 or less means no limit. */
    public static void startPicker(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, MultiVideoSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择视频");
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 0);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (maxCount > 0 && listView.getCheckedItemCount() > maxCount) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + maxCount + "个视频", Toast.LENGTH_SHORT).show();
            }
        });
        setContentView(listView);
        ThreadUtils.execute(() -> {
            List<MultiItem> videos = MediaLoader.getInstance().loadVideos(getApplicationContext());
            ThreadUtils.runOnUiThread(() -> showVideos(videos));
        });
    }

    private void showVideos(List<MultiItem> videos) {
        if (isFinishing()) {
            return;
        }
        List<String> names = new ArrayList<>();
        paths.clear();
        for (MultiItem item : videos) {
            paths.add(item.getPath());
            names.add(new File(item.getPath()).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_CONFIRM, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_CONFIRM) {
            List<String> chosen = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                if (listView.isItemChecked(i)) {
                    chosen.add(paths.get(i));
                }
            }
            Intent data = new Intent();
            data.putExtra("VideoUrls", chosen.toArray(new String[0]));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
