/*
 * Shows one file in R.id.fl_container, picking the fragment from the launch extras. Mode 21
 * (startWithFile) opens a local file directly. Mode 11 (startWithDiskVo, also the default) opens
 * the DiskVo's own path if it exists; otherwise it opens an earlier download or a cached copy, or
 * shows a FileDownloadFragment that fetches the file. When that fragment reports through
 * onDownloaded, the path is stored and loadContent runs again, and this time it finds the file and
 * swaps in FileOpenFragment. currentFragment tracks the shown fragment so that activity results
 * reach it.
 */
package com.belrebex.minisinglesdk.download;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.minisinglesdk.utils.FileUtils3;

import java.io.File;

public class MiniDownloadFileActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener, FileDownloadFragment.DownloadCallback {

    ViewPager viewPager;

    private Fragment currentFragment;

    private int launchMode;
    private DiskVo diskVo;
    private boolean isForce = false;

    private String filePath;
    private String fileName;
    private long fileSize;



    private void loadContent() {
        switch (launchMode) {
            case 21:
                // Local mode passes the stored path, name and size with an empty URL.
                currentFragment = FileOpenFragment.newInstanceForLocalUrl("",filePath,fileName,fileSize,true);
                showFragment(currentFragment);
                break;
            case 11:
                // Mode 11 needs a DiskVo, and without one the screen closes.
                if (null == diskVo) {
                    finish();
                    break;
                }
                String url = diskVo.getFilePath();
                File file = null;
                // The literal text "null" is treated like a missing path.
                if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
                    file = new File(url);
                }
                if (null != file && file.exists()) {
                    currentFragment = FileOpenFragment.newInstanceForPath(url, diskVo);
                    showFragment(currentFragment);
                } else if (diskVo.getType() == DiskVo.TYPE_URL_FILE || !TextUtils.isEmpty(diskVo.getDownloadUrl())) {
                    // filePath comes from onDownloaded or the filePath extra, so this branch opens
                    // a file that was just downloaded. The name and size still come from diskVo.
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        currentFragment =  FileOpenFragment.newInstanceForUrl(diskVo
                                .getDownloadUrl(), filePath,diskVo.getFileName(),diskVo.getFileSize());
                        showFragment(currentFragment);
                    } else {
                        // The cache location is built from the file name and the download URL.
                        String filePathStr = FileUtils3.getCachePathStrippingToken(diskVo.getFileName(), diskVo.getDownloadUrl());
                        File file2 = new File(filePathStr) ;
                        if (file2.exists()) {
                            // isForce deletes the cached copy and downloads again; without it, the
                            // cached copy is opened.
                            if (isForce) {
                                file2.delete();
                                currentFragment = FileDownloadFragment.newInstance(diskVo);
                            } else {
                                currentFragment = FileOpenFragment.newInstanceForUrl(diskVo
                                        .getDownloadUrl(), filePathStr,diskVo.getFileName(),diskVo.getFileSize());
                            }

                        } else {
                            currentFragment = FileDownloadFragment.newInstance(diskVo);
                        }

                        showFragment(currentFragment);
                    }
                }
                break;
        }
    }

    /**
     * @param context
     * @param file    文件对象
     */
    public static void startWithDiskVo(Context context, DiskVo file, boolean isHide) {

        Intent intent = new Intent(context, MiniDownloadFileActivity.class);
        intent.putExtra("diskVo", file);
        intent.putExtra("launch", 11);
        intent.putExtra("isHide", isHide);
        context.startActivity(intent);
    }


    public static void startWithFile(Context context, String localPath, String fileName, long fileSize ) {
        Intent intent = new Intent(context, MiniDownloadFileActivity.class);
        intent.putExtra("launch", 21);
        intent.putExtra("filePath", localPath);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileSize", fileSize);

        context.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.fl_container, fragment);

        // commitAllowingStateLoss lets the swap happen even after the activity state has been
        // saved, e.g. when a download finishes while the screen is in the background. The change
        // may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDownloaded(long fileId,String path,String fileName,long fileSize) {

        // loadContent reads these fields; in mode 11 the new filePath is what lets the download
        // branch open the file.
        this.filePath = path;
        this.fileName = fileName;
        this.fileSize = fileSize;
        loadContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null!=currentFragment){
            // Forwards the result to the shown fragment through invokeOnActivityResult.
            invokeOnActivityResult(currentFragment,requestCode,resultCode,data);
        }

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The callback is set on attach, so every FileDownloadFragment this activity hosts reports
        // back to onDownloaded.
        if (fragment instanceof FileDownloadFragment) {
            ((FileDownloadFragment)fragment).setCallback(this) ;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {


        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_activity_download_file);
        viewPager = (ViewPager) findViewById(R.id.view_pager);


        // The launch mode defaults to 11 and isForce to false when the extras are absent.
        launchMode = getIntent().getIntExtra("launch", 11);
        diskVo = getIntent().getParcelableExtra("diskVo");
        isForce = getIntent().getBooleanExtra("isForce", false);

        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");
        fileSize = getIntent().getLongExtra("fileSize",0);


        // Picks and shows the first fragment as soon as the layout is set.
        loadContent();


    }



}
