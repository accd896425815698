/*
 * Picks an in-app preview for a local file by its extension and shows the file icon and name until
 * a preview replaces them. One of three factories fills the arguments, and onCreate reads path,
 * name and size from them. onCreateView then binds the views and calls refreshView, which runs
 * openFileByType. Images, PDFs, videos, HTML and supported office or text types become a child
 * fragment in fl_container; other files are installed as an apk or passed to an app chooser, and
 * the host activity then finishes.
 */
package com.belrebex.minisinglesdk.download;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.download.office.ImageFragment;
import com.belrebex.minisinglesdk.download.office.OfficeFragment2;
import com.belrebex.minisinglesdk.download.office.PdfFragment;
import com.belrebex.minisinglesdk.download.office.VideoFragment;
import com.belrebex.minisinglesdk.download.office.WebViewFragment;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.minisinglesdk.selector.MiniChoiceOpenFileAppActivity;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.FileTypeUtils;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.widget.FileIcon;
import com.belrebex.minisinglesdk.widget.TitleMiniTopBar;

import java.io.File;

/**
 * 按文件后缀选择预览方式，加载预览前展示文件图标和文件名。
 * 无法预览的文件交给其他应用打开。
 */

public class FileOpenFragment extends Fragment  implements  AppBaseActivity.ActivityResultListener {
    private String filePath;
    private String fileName;
    private long fileSize;
    FileIcon fileIcon;
    TextView fileNameView;
    TextView tipView;
    LinearLayout fileInfoLayout;
    TitleMiniTopBar titleBar;
    private boolean isOffice = false;
    /**
     * When present, its name and size take the place of the fileName and fileSize arguments.
     */
    private DiskVo diskVo;

    private void openFileByType() {
        Fragment fragment;
        String suffix;

        isOffice = false;
        // The suffix comes from the path when there is one, otherwise from the display name.
        if(!TextUtils.isEmpty(filePath)){

            suffix = FileUtils3.getFileExtension(filePath);
        }else{
            suffix = FileUtils3.getFileExtension(fileName);

        }

        // Branches are tried in order and the first match wins, so a suffix in the image set never
        // reaches the later checks.
        if (isOffice = FileTypeUtils.IMAGE_SUFFIXES.contains(suffix)) {
            fragment = ImageFragment.newInstance(filePath);
        } else if ("pdf".equals(suffix)) {
            // PDFs go to OfficeFragment2 when CommonUtils reports support for the suffix, and to
            // PdfFragment otherwise.
            boolean supported = CommonUtils.isFileSupported(getActivity(), suffix);
            if (supported) {
                fragment = OfficeFragment2.newInstance(filePath);
            } else {
                fragment = PdfFragment.newInstance(filePath);
            }
        } else if (FileTypeUtils.VIDEO_SUFFIXES.contains(suffix)) {
            fragment = VideoFragment.newInstance(filePath);
        } else if ("html".equals(suffix) || "htm".equals(suffix)) {
            showFragment(WebViewFragment.newInstance("file://" + filePath));
            return;
        }else if (isSupportedType(suffix) && CommonUtils.isFileSupported(getActivity(), suffix)) {
            fragment = OfficeFragment2.newInstance(filePath);
        } else {
            // The test is on the path's ending, not on the suffix computed above.
            if (filePath.endsWith(".apk")){
                CommonUtils.installApp(getActivity(), new File(filePath));
            }else{
                MiniChoiceOpenFileAppActivity.launch(getActivity(), filePath);
            }

            // The host activity closes after handing the file to the installer or the app chooser.
            getActivity().finish();
            return;
        }

        showFragment(fragment);
    }

    /**
     * Name and size come from diskVo in onCreate; only the path is read from the arguments
     * directly.
     */
    public static FileOpenFragment newInstanceForPath(String filePath, DiskVo diskVo) {
        FileOpenFragment fragment = new FileOpenFragment();
        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        args.putParcelable("diskVo", diskVo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores path, name and size under the keys onCreate reads when no diskVo is given.
     */
    public static FileOpenFragment newInstanceForUrl(String fileUrl, String localPath, String fileName, long fileSize) {
        FileOpenFragment fragment = new FileOpenFragment();
        Bundle args = new Bundle();
        args.putString("fileUrl", fileUrl);
        args.putString("filePath", localPath);
        args.putString("fileName", fileName);
        args.putLong("fileSize", fileSize);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same keys as newInstanceForUrl plus the fileLocal flag.
     */
    public static FileOpenFragment newInstanceForLocalUrl(String fileUrl, String localPath, String fileName, long fileSize,boolean isLocal) {
        FileOpenFragment fragment = new FileOpenFragment();
        Bundle args = new Bundle();
        args.putString("fileUrl", fileUrl);
        args.putString("filePath", localPath);
        args.putString("fileName", fileName);
        args.putLong("fileSize", fileSize);
        args.putBoolean("fileLocal",isLocal);
        fragment.setArguments(args);
        return fragment;
    }

    private void showFragment(Fragment fragment) {
        // A null fragment leaves the icon layout showing; otherwise the preview replaces whatever
        // is in fl_container through the child fragment manager.
        if (fragment != null) {
            fileInfoLayout.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_container, fragment);
            fragmentTransaction.commit();
        }
    }


    /**
     * Runs from onCreateView after the views are bound, since it writes to them before choosing a
     * preview.
     */
    private void refreshView() {
        fileInfoLayout.setVisibility(View.VISIBLE);
        FileTypeUtils.setFileIcon(fileIcon, fileName, "");
        fileNameView.setText(fileName);
        titleBar.setTitle(fileName);
        openFileByType();
    }

    private boolean isSupportedType(String suffix) {
        // True for any suffix in the reader-extra, PPT, Word, Excel or text sets.
        return FileTypeUtils.READER_EXTRA_SUFFIXES.contains(suffix) || FileTypeUtils.PPT_SUFFIXES.contains(suffix) || FileTypeUtils.WORD_SUFFIXES.contains(suffix) || FileTypeUtils.EXCEL_SUFFIXES.contains(suffix) || FileTypeUtils.TEXT_SUFFIXES.contains(suffix);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }

        filePath = getArguments().getString("filePath");
        diskVo = getArguments().getParcelable("diskVo");
        if (diskVo != null) {
            fileName = diskVo.getFileName();
            fileSize = diskVo.getFileSize();
        }else {
            String fileUrl = getArguments().getString("fileUrl");
            fileName = getArguments().getString("fileName");
            fileSize = getArguments().getLong("fileSize",0);
        }
        // A size of 0 or less is replaced by the local file's length when the file exists: size 0
        // and a 2048-byte file give 2048, while a missing file keeps 0.
        if (fileSize <= 0 && !TextUtils.isEmpty(filePath)) {
            File openFile = new File(filePath);
            if(openFile.exists()){
                fileSize = openFile.length();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.miniapp_fragment_reader, container, false);
        fileIcon = rootView.findViewById(R.id.file_type);
        fileNameView = rootView.findViewById(R.id.file_name);
        tipView = rootView.findViewById(R.id.tip_tv);
        fileInfoLayout = rootView.findViewById(R.id.file_info_layout);
        titleBar = rootView.findViewById(R.id.title_layout);
        // Back goes through the activity's onBackPressed instead of finishing it directly.
        rootView.findViewById(R.id.back).setOnClickListener((view -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }));
        refreshView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
