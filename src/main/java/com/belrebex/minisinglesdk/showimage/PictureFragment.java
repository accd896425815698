/*
 * One page of the image viewer, showing a single picture from a local path or an http URL in a
 * zoomable SubsamplingScaleImageView. onCreate keeps only the "url" argument. onCreateView shows a
 * spinner, hides the image and calls loadImage, which resolves the URL to a file and, once that
 * file is on disk, calls showImage to swap the spinner for the image. A tap on the image or the
 * page background finishes the host activity.
 */
package com.belrebex.minisinglesdk.showimage;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.utils.FileUtils2;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.HashUtils;
import com.belrebex.minisinglesdk.utils.HttpFileTransfer;
import com.belrebex.minisinglesdk.utils.ToastUtils;

import java.io.File;

public class PictureFragment extends Fragment {

    private SubsamplingScaleImageView imageView;
    private ProgressBar progressBar;
    private String url;
    /**
     * Guarded so a tap while detached or while the activity is already finishing does not call
     * finish again.
     */
    private View.OnClickListener clickListener = v -> {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }

    };

    private void showImage(File originFile) {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        final String absolutePath = originFile.getAbsolutePath();
        // GIFs, detected only by the path's ending, are first converted by FileUtils2.convertGif
        // into the temp directory and the result is shown; when conversion yields null a failure
        // toast appears and the image view stays empty.
        if (absolutePath.endsWith("gif")) {
            File target = FileUtils2.convertGif(getActivity(), absolutePath, FileUtils3.getTempDir(getActivity()).getAbsolutePath());
            if (target != null) {
                imageView.setImage(ImageSource.uri(Uri.fromFile(target)));
            } else {
                ToastUtils.show(getActivity(), getResources().getString(R.string.miniapp_open_image_fail));
            }

        } else {
            imageView.setImage(ImageSource.uri(Uri.fromFile(originFile)));
        }
    }

    private void loadImage() {

        final File originFile;
        String imageName;
        // Anything not starting with "http" is taken as a local file path. http URLs map to a file
        // in the image cache directory named by HashUtils.hash(url), so the same URL reuses the
        // same cached file on later opens.
        if (!url.startsWith("http")) {
            originFile = new File(url);
        } else {
            imageName = HashUtils.hash(url);
            String path = FileUtils3.getImageCachePath(getActivity());
            originFile = new File(path, imageName);
        }
        final String absolutePath = originFile.getAbsolutePath();
        // A cached or local file is shown at once; a missing local file is never downloaded, so
        // the spinner stays.
        if (originFile.exists()) {
            showImage(originFile);
        } else if (url.startsWith("http")) {
            String temp = FileUtils3.getImageCachePath(getActivity());
            HttpFileTransfer.getInstance().download(url, temp, new DataCallback2<String>(getActivity()) {
                @Override
                protected void onDataSuccess(String localPath) {
                    // The download result is used only when it landed at the path computed above,
                    // so a file saved under another name is not shown.
                    if (absolutePath.equals(localPath)) {
                        File newFile = new File(localPath);
                        if (newFile.exists()) {
                            showImage(newFile);
                        }
                    }
                }
            });
        }

    }

    /**
     * onCreate reads back only "url"; the other values are stored in the argument bundle.
     */
    public static PictureFragment newInstance(String url, String path1, int width, int height, boolean isGif) {
        PictureFragment fragment = new PictureFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("width", width);
        args.putInt("height", height);
        args.putString("path", path1);
        args.putBoolean("isGif", isGif);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments() != null ? getArguments().getString("url") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout main = (RelativeLayout) inflater.inflate(R.layout.miniapp_show_goods_image_item, container, false);
        imageView = main.findViewById(R.id.show_goods_image_origin);
        imageView.setEnabled(true);
        progressBar = main.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.miniapp_progress_image));
        // Starts in the loading state, spinner visible and image hidden, until showImage flips
        // them.
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        imageView.setOnClickListener(clickListener);
        main.setOnClickListener(clickListener);
        loadImage();
        return main;
    }
}
