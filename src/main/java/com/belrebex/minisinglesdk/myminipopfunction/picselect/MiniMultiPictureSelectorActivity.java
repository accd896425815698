/*
 * Shows a grid of picture items loaded by MediaLoader and lets the user pick some of them,
 * returning the chosen paths to the caller as a String array. The static start methods put the
 * limits and options into the intent. onCreate reads them and, once the permission callback
 * reports granted, builds the views and loads the items on a background task, handing the list
 * back to the UI thread. selectedPaths is the shared selection: the grid listeners, the camera
 * result and the preview screen's result all change it, and markSelected copies it onto each
 * item's select state before the grid redraws. complete() turns it into the result and finishes.
 */
package com.belrebex.minisinglesdk.myminipopfunction.picselect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.config.MiniSdk;
import com.belrebex.minisinglesdk.threads.task.SimpleTask;
import com.belrebex.minisinglesdk.utils.CameraHelper;
import com.belrebex.minisinglesdk.utils.FileUtils2;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.HashUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.utils.permission.PermissionRequester;
import com.belrebex.minisinglesdk.widget.media.manager.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MiniMultiPictureSelectorActivity extends AppBaseActivity implements View.OnClickListener {
    private GridView gridView;
    private SelectedImageAdapter adapter;
    /**
     * Grid rows; the int tag read from a clicked view is an index into this list.
     */
    private ArrayList<MultiItem> items = new ArrayList<>();
    /**
     * Chosen paths in the order they were picked. Its size is checked against maxCount -
     * currentCount, the number of pictures still allowed.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private TextView saveButton;
    private TextView lookButton;
    /**
     * currentCount is how many pictures the caller already holds, and maxCount is the overall
     * limit (9 when the intent has none). Their difference is the room left: a limit of 9 with 3
     * held allows 6 more.
     */
    private int currentCount = 0;
    private int maxCount;
    private Uri cameraUri;
    private int mode; //0常规模式  1单选模式
    private boolean hasCamera = true;
    private long bucketId;
    /**
     * True only when opened through startWithSelection. It also makes a camera photo join the
     * existing picks instead of replacing them.
     */
    private boolean keepSelect=false;

    /**
     * Handles a tap on a thumbnail. The camera cell launches the camera, single mode returns that
     * one image at once, and otherwise the preview screen opens at the tapped image.
     */
    private View.OnClickListener previewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (int) view.getTag();
            MultiItem item = items.get(tag);
            // The camera cell is recognised as the first row with id 0.
            if (item.getId() == 0 && tag == 0) {
                //相机
                launchCamera();
            } else {
                if (mode == 1){
                    //单选模式
                    selectedPaths.clear();
                    selectedPaths.add(item.getPath());
                    complete();
                }else{
                    //看大图
                    ArrayList<MultiItem> cacheItems = new ArrayList<>();
                    cacheItems.addAll(items);
                    // When a camera cell is, or may be, at the head of the list and bucketId is 0,
                    // the copy passed to the preview drops that first row and the index shifts
                    // down by one. Grid tag 5 then becomes preview page 4.
                    if ((items.get(0).getId() == 0 && TextUtils.isEmpty(items.get(0).getPath())) || hasCamera) {
                        if (bucketId == 0) {
                            tag--;
                            cacheItems.remove(0);
                        }
                    }

                    // Request code 123 brings the preview's selection back into onActivityResult.
                    // The limit passed is the room left, not maxCount.
                    MiniShowAlbumImageActivity.start(MiniMultiPictureSelectorActivity.this, cacheItems, selectedPaths, tag, (maxCount - currentCount), 123);
                }
            }
        }
    };

    /**
     * Handles a tap on an item's select mark. It toggles the item in selectedPaths within the room
     * left, then refreshes the buttons and the grid.
     */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tag = (int) view.getTag();
            //点击选择后 需要更新条目
            MultiItem item = items.get(tag);

            if (item.getId() == 0 && tag == 0) {
                //相机的占位
                launchCamera();
            } else {
                // An unselected item is added only while fewer than maxCount - currentCount paths
                // are chosen. With a limit of 9 and 3 held, the seventh pick shows the full toast
                // and returns before the buttons or grid are refreshed.
                if (item.getSelectState() == 0) {
                    //选择的时候先判断是否超过了上限
                    if (selectedPaths.size() >= (maxCount - currentCount)) {
                        //当前已达到最大值，无法在选择更多
                        Toast.makeText(MiniMultiPictureSelectorActivity.this, getResources().getString(R.string.miniapp_multi_picture_selected_full), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.setSelectState(1);
                    if (!selectedPaths.contains(item.getPath())) {
                        //添加已选择的数据
                        String name = HashUtils.hash(FileUtils2.getFileName(item.getPath()));
                        // The cache file is named from HashUtils.hash of the source's file name.
                        // The copy is started on a background task only if no file by that name
                        // exists yet, and selectedPaths still records the original path, not the
                        // copy.
                        File file = new File(FileUtils3.getImageCacheDir(MiniSdk.getContext()), name);
                        if (!file.exists()) {
                            SimpleTask.runNow(()-> FileUtils2.copyFile( MiniSdk.getContext(), item.getPath(), file.getAbsolutePath()));
                        }
                        selectedPaths.add(item.getPath());
                    }
                } else{
                    // Deselecting clears the mark; the contains check makes removal a no-op for a
                    // path that was never recorded.
                    item.setSelectState(0);
                    if (selectedPaths.contains(item.getPath())) {
                        selectedPaths.remove(item.getPath());
                    }
                }
            }
            updateButtons();
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Loads the items off the UI thread and posts them back to it. A null result leaves the grid
     * unchanged and posts nothing.
     */
    private void loadImages() {
        SimpleTask.runNow(new Runnable() {
            @Override
            public void run() {
                final List<MultiItem> loaded = MediaLoader.getInstance().loadImages(MiniMultiPictureSelectorActivity.this, false, hasCamera);
                if (loaded != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateItems(loaded);
                        }
                    });
                }
            }
        });
    }

    private void launchCamera() {

        // This cap applies only when opened through startWithSelection. It compares against the
        // remaining count, the same cap the grid enforces.
        if (keepSelect) {
            if (selectedPaths != null && selectedPaths.size()>=(maxCount - currentCount)) {
                ToastUtils.showToastText(this, getResources().getString(R.string.miniapp_multi_picture_selected_full));
                return;
            }
        }
        // Request code 10000 is what onActivityResult matches. The photo's Uri is kept in
        // cameraUri so the result handler can read its path.
        cameraUri = CameraHelper.takePhoto(this, FileUtils3.getCameraDir(this).getAbsolutePath(), 10000);
    }

    /**
     * Replaces the rows with a fresh load. markSelected runs on the new list before it is added,
     * so preselected paths already show as selected.
     */
    private void updateItems(List<MultiItem> list) {
        items.clear();
        markSelected(list);
        items.addAll(list);


        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds each item's select state from selectedPaths by exact path match, resetting every
     * item to 0 first. The cost grows with items times selections. It ends by relabelling the
     * buttons, because callers use it after bulk selection changes.
     */
    private void markSelected(List<MultiItem> list) {
        if (selectedPaths.size() > 0) {
            for (MultiItem item : list) {
                //先置为初始状态
                item.setSelectState(0);
                for (String path : selectedPaths) {
                    if (item.getPath().equals(path)) {
                        item.setSelectState(1);
                    }
                }
            }
        } else {
            for (MultiItem item : list) {
                item.setSelectState(0);
            }
        }
        updateButtons();
    }

    /**
     * Uses the onCreate defaults: nothing held, a limit of 9, multi-select mode and the camera
     * cell on.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MiniMultiPictureSelectorActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * currentCount is subtracted from maxCount to get how many more pictures can be picked here.
     */
    public static void startWithCount(Activity activity, int currentCount, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, MiniMultiPictureSelectorActivity.class);
        intent.putExtra("current_count", currentCount);
        intent.putExtra("max_count", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithCameraOption(Activity activity, int currentCount, int requestCode, int maxCount,boolean hasCamera) {
        Intent intent = new Intent(activity, MiniMultiPictureSelectorActivity.class);
        intent.putExtra("current_count", currentCount);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("has_camera",hasCamera);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The given paths fill selectedPaths in onCreate. keepSelect makes the camera check the room
     * left and keep these paths when a photo is added.
     */
    public static void startWithSelection(Activity activity, int currentCount, int requestCode, int maxCount, boolean hasCamera, ArrayList<String> selections) {
        Intent intent = new Intent(activity, MiniMultiPictureSelectorActivity.class);
        intent.putExtra("current_count", currentCount);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("has_camera",hasCamera);
        intent.putExtra("hasselect",selections);
        intent.putExtra("keepSelect",true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Single mode hides the save and preview buttons and returns the first tapped image at once;
     * the limits stay at their defaults.
     */
    public static void startSingleMode(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MiniMultiPictureSelectorActivity.class);
        intent.putExtra("mode", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the chosen paths, in selection order, into a String array under bitmapUrls. With
     * nothing chosen the extra is left out, but RESULT_OK is still sent. Disabling save first
     * stops a second tap while finishing.
     */
    private void complete() {
        saveButton.setEnabled(false);


        int size = selectedPaths.size();
        Intent intent = new Intent();
        if (size > 1) {
            String[] photo = new String[size];
            for (int index = 0; index < size; index++) {
                photo[index] = selectedPaths.get(index);
            }
            intent.putExtra("bitmapUrls", photo);
        } else if (size == 1) {
            String[] photo = new String[1];
            photo[0] = selectedPaths.get(0);
            intent.putExtra("bitmapUrls", photo);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Both labels count the picks against the room left, for example 2 of (9 - 3) = 6. The buttons
     * stay disabled while nothing is chosen.
     */
    private void updateButtons() {
        int selectCount = selectedPaths.size();
        if (selectCount > 0) {
            saveButton.setText(getString(R.string.miniapp_multi_picture_selected_text, selectCount, maxCount - currentCount));
            lookButton.setText(getString(R.string.miniapp_pre_view_desc, String.valueOf(selectCount)));
            saveButton.setEnabled(true);
            lookButton.setEnabled(true);
        } else {
            saveButton.setText("确定(0/" + (maxCount - currentCount) + ")");
            lookButton.setText(getString(R.string.miniapp_pre_view));
            saveButton.setEnabled(false);
            lookButton.setEnabled(false);
        }
    }

    /**
     * Labels the buttons from any preselected paths before the asynchronous load fills the grid.
     */
    private void initData() {
        updateButtons();
        loadImages();
    }

    /**
     * mode must already be read from the intent, because both the adapter and the button
     * visibility depend on it.
     */
    private void initViews() {
        findViewById(R.id.multi_title_layout).setOnClickListener(this);
        gridView = findViewById(R.id.multi_picture_select_albums);
        adapter = new SelectedImageAdapter(this, this.items, selectedPaths, this.selectClickListener, this.previewClickListener, mode);
        gridView.setAdapter(adapter);
        saveButton = findViewById(R.id.picture_selector_save);
        saveButton.setOnClickListener(this);
        lookButton = findViewById(R.id.multi_look);
        lookButton.setOnClickListener(this);
        if (mode == 1) {
            saveButton.setVisibility(View.GONE);
            lookButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles two results: 10000 from the camera, which finishes with the new photo, and 123 from
     * the preview screen, which either finishes or re-marks the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                if (cameraUri != null) {
                    if(selectedPaths == null){
                        selectedPaths = new ArrayList<>();
                    }
                    // Without keepSelect, the photo becomes the only result and replaces any picks
                    // made in the grid.
                    if(!keepSelect){
                        selectedPaths.clear();
                    }
                    selectedPaths.add(cameraUri.getPath());
                    complete();
                }
            }else if(requestCode == 123){
                // The preview's finishWithResult always attaches an intent, so data is present
                // here. Its returned selection replaces ours wholesale.
                ArrayList<String> select = data.getStringArrayListExtra("select");
                if (select != null) {
                    selectedPaths.clear();
                    selectedPaths.addAll(select);
                }

                boolean finish = data.getBooleanExtra("isFinish", false);
                if (finish) {
                    complete();
                } else {
                    // When the preview did not finish, the select marks are rebuilt from the
                    // returned paths and the grid redraws.
                    markSelected(items);
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // A tap on the title bar scrolls the grid back to its first row.
        if (viewId == R.id.multi_title_layout) {
            //返回顶部
            gridView.setSelection(0);
        } else if (viewId == R.id.picture_selector_save) {
            complete();
        } else if (viewId == R.id.multi_look) {
            if (selectedPaths.size() == 0) {
                return;
            }
            // Only items that MediaLoader.getByPath finds for the chosen paths are shown, starting
            // at page 0. Paths it cannot resolve are skipped, so the preview can have fewer pages
            // than there are picks.
            ArrayList<MultiItem> cacheItems = new ArrayList<>();
            for (String pathTemp : selectedPaths) {
                MultiItem simpleBean = MediaLoader.getInstance().getByPath(pathTemp);
                if (simpleBean != null) {
                    cacheItems.add(simpleBean);
                }
            }
            MiniShowAlbumImageActivity.start(this, cacheItems, selectedPaths, 0, (maxCount - currentCount), 123);
        }
    }

    /**
     * Reads the limits and preselection before any view exists. setContentView, initViews and
     * initData run only inside the permission callback, so no view field may be used before it
     * reports granted. A refusal finishes without setting a result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //得到当前已选中的图片数量，得到最大数量
        Intent intent = getIntent();
        currentCount = intent.getIntExtra("current_count", 0);
        maxCount = intent.getIntExtra("max_count", 9);
        mode = intent.getIntExtra("mode", 0);
        hasCamera = intent.getBooleanExtra("has_camera",true);
        ArrayList<String > preselect = intent.getStringArrayListExtra("hasselect");
        keepSelect = intent.getBooleanExtra("keepSelect",false);
        if(preselect != null && preselect.size()>0){
            selectedPaths.addAll(preselect);
        }
        //读取数据
        new PermissionRequester(this).request((granted) -> {
                if (granted) {
                    setContentView(R.layout.miniapp_multi_mini_single_picture_selector);
                    initViews();
                    initData();
                } else {
                    finish();
                }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaLoader.getInstance().clear();
        if(MediaManager.getInstance().getPlayer() != null) {
            MediaManager.getInstance().getPlayer().release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing; all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
