/*
 * Lets the user browse storage in up to two tabs and pick files, then returns their absolute paths
 * to the caller. Tab 0 starts from DiskSelectFragment.newInstance(null, 3), and tab 1 starts from
 * newInstance(null, 1) when showMemoryTab is set, which it is here. Entering a folder pushes the
 * current fragment onto that tab's stack and swaps in a new one through the pager adapter. Back
 * pops that stack, and when the stack is empty it finishes. Tapping a file toggles it in
 * selectedFiles, capped by the "count" extra, and the save button returns the paths as a "paths"
 * String array with RESULT_OK.
 */
package com.belrebex.minisinglesdk.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.selector.adapter.TabPagerAdapter;
import com.belrebex.minisinglesdk.selector.fragment.DiskSelectFragment;
import com.belrebex.minisinglesdk.selector.fragment.DiskSelectFragment.OnFileClickListener;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.widget.CustomizedButton;
import com.belrebex.minisinglesdk.widget.designtablayout.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MiniDiskUploadSelectActivity extends AppBaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, OnFileClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CustomizedButton saveButton;

    private FragmentManager fragmentManager;
    private TabPagerAdapter pagerAdapter;

    private boolean showMemoryTab = true;
    /**
     * Keyed by absolute path, and the LinkedHashMap keeps the order files were chosen, which
     * becomes the order of the returned paths.
     */
    private Map<String, File> selectedFiles;
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Read from the "count" extra; zero or less means no limit on how many files can be chosen.
     */
    private int maxCount;

    /**
     * Each tab has its own stack of fragments for the parent folders, so back returns through them
     * in reverse order of entry.
     */
    private Stack<DiskSelectFragment> commonFolderStack = new Stack<>();
    private Stack<DiskSelectFragment> memoryFolderStack = new Stack<>();

    private void setupTabs(boolean showMemoryTab) {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        saveButton = findViewById(R.id.picture_selector_save);
        saveButton.setOnClickListener(this);
        saveButton.setEnabled(false);

        fragments.add(DiskSelectFragment.newInstance(null, 3));
        if (showMemoryTab) {
            fragments.add(DiskSelectFragment.newInstance(null, 1));
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // Both titles are always passed; when only one fragment exists the tab strip was hidden
        // above.
        pagerAdapter = new TabPagerAdapter(fragmentManager, fragments, new String[]{
                getString(R.string.miniapp_disk_common),
                getString(R.string.miniapp_disk_memory_card),
        });

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Callers check that the stack is not empty first. The popped fragment is the one shown before
     * the folder was entered, and it is put back in place.
     */
    private void popFolder(Stack<DiskSelectFragment> stack, int tab) {
        DiskSelectFragment fragment = stack.pop();
        pagerAdapter.replaceFragment(fragment, tab);
    }

    /**
     * The fragment that was showing, not the new one, is pushed, so popFolder can restore it
     * later.
     */
    private void pushFolder(Stack<DiskSelectFragment> stack, DiskSelectFragment old, File target, int tab) {
        DiskSelectFragment newFrag = DiskSelectFragment.newInstance(target.getPath(), tab);
        stack.push(old);
        pagerAdapter.replaceFragment(newFrag, tab);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    /**
     * The caller gets the chosen paths back in the "paths" extra of the result for requestCode.
     */
    public static void launch(Activity context, int maxCount, int requestCode) {
        Intent intent = new Intent(context, MiniDiskUploadSelectActivity.class);
        intent.putExtra("count", maxCount);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onFileClick(DiskSelectFragment fragment, File file, int position) {
        int tab = viewPager.getCurrentItem();
        // Folders open in place on the current tab, and other files toggle their selection. A
        // folder on a tab other than 0 or 1 does nothing.
        if (file.isDirectory()) {
            switch (tab) {
                case 0:
                    pushFolder(commonFolderStack, fragment, file, tab);
                    break;
                case 1:
                    pushFolder(memoryFolderStack, fragment, file, tab);
                    break;
            }
        } else {
            toggleFileSelection(file, position);
        }
    }

    public void toggleFileSelection(File file, int position) {
        // An unselected file must pass the limit and then the length check. For example, with
        // maxCount 3 and three files already chosen, a toast shows and nothing changes.
        if (selectedFiles.get(file.getAbsolutePath()) == null) {
            if (maxCount > 0 && selectedFiles.size() >= maxCount) {
                ToastUtils.showToastText(
                        this,
                        getString(R.string.miniapp_most_file_choice, maxCount)
                );
                return;
            }
            long length;
            try {
                // If the length can't be read, the file stays unselected and its row is not
                // refreshed.
                length = com.belrebex.minisinglesdk.utils.FileUtils3.getFileLength(file);
            } catch (Exception e) {
                selectedFiles.remove(file.getAbsolutePath());
                return;
            }
            // Empty files are refused with a toast, and the file stays unselected.
            if (length == 0) {
                ToastUtils.showToastText(
                        this,
                        getString(R.string.miniapp_most_file_not_empty)
                );
                selectedFiles.remove(file.getAbsolutePath());
                return;
            }
            selectedFiles.put(file.getAbsolutePath(), file);
        } else {
            selectedFiles.remove(file.getAbsolutePath());
        }
        int tab = viewPager.getCurrentItem();
        // The row is refreshed through the fragment stored in fragments for the current tab.
        DiskSelectFragment fragment = (DiskSelectFragment) fragments.get(tab);
        fragment.refreshItem(position);
        // With a limit, the button shows the count against the limit, such as 2 of 5. Without one
        // it shows the count alone, or a separate text at zero. It is enabled only while at least
        // one file is chosen.
        if (selectedFiles.size() > 0) {
            if (maxCount > 0) {
                saveButton.setText(getString(R.string.miniapp_selected, selectedFiles.size(), maxCount));
            } else {
                saveButton.setText(getString(R.string.miniapp_disk_upload, String.valueOf(selectedFiles.size())));
            }
            saveButton.setEnabled(true);
        } else {
            if (maxCount > 0) {
                saveButton.setText(getString(R.string.miniapp_selected, selectedFiles.size(), maxCount));
            } else {
                saveButton.setText(getString(R.string.miniapp_disk_upload2));
            }
            saveButton.setEnabled(false);
        }
    }

    public boolean isFileSelected(File file) {
        return selectedFiles.get(file.getAbsolutePath()) != null;
    }

    @Override
    public void onBackPressed() {
        // Back first walks up the current tab's folder stack, and only at the tab's root folder
        // does it close the activity.
        int tab = viewPager.getCurrentItem();
        switch (tab) {
            case 0:
                if (!commonFolderStack.isEmpty()) {
                    popFolder(commonFolderStack, tab);
                } else {
                    finish();
                }
                break;
            case 1:
                if (!memoryFolderStack.isEmpty()) {
                    popFolder(memoryFolderStack, tab);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The back view and the save button share this listener.
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.picture_selector_save) {
            // The paths come from the map keys in selection order, and the array is sized to
            // match.
            String[] paths = new String[selectedFiles.size()];
            List<String> names = new ArrayList<>();
            for (Map.Entry<String, File> entry : selectedFiles.entrySet()) {
                names.add(entry.getKey());
            }
            names.toArray(paths);

            Intent intent = new Intent();
            intent.putExtra("paths", paths);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_activity_upload_select);

        // This map must exist before any file click, because toggleFileSelection and
        // isFileSelected read it.
        selectedFiles = new LinkedHashMap<>();

        // This must be set before setupTabs, which hands it to the pager adapter.
        fragmentManager = getSupportFragmentManager();

        int type = getIntent().getIntExtra("type", 0);
        // This extra is set by launch; when it is missing the value is 0, which means no limit.
        maxCount = getIntent().getIntExtra("count", 0);

        findViewById(R.id.back).setOnClickListener(this);

        setupTabs(showMemoryTab);
    }
}
