/*
 * Shows a local image file in a zoomable SubsamplingScaleImageView, reading the path from the
 * inherited filePath field. newInstance passes the path as the "filePath" argument, and
 * onCreateView inflates the layout, binds the view and then calls loadImage. A path ending in
 * "gif" is first converted into a fresh temp image file, and that copy is shown. Any other file is
 * shown directly.
 */
package com.belrebex.minisinglesdk.download.office;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.FileUtils2;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.ToastUtils;

import java.io.File;

public class ImageFragment extends OfficeFragment {
    private SubsamplingScaleImageView imageView;

    public ImageFragment() {
    }

    /**
     * Passing the path through arguments lets it survive fragment recreation.
     */
    public static ImageFragment newInstance(String path) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("filePath", path);
        fragment.setArguments(args);

        return fragment;
    }

    private void loadImage() {
        File file = new File(filePath);
        // The check is case-sensitive: "photo.GIF" skips conversion and is loaded directly.
        if (filePath.endsWith("gif")) {

            String dstName = FileUtils3.createTempImageFile(getActivity()).getAbsolutePath();

            File dstImg = FileUtils2.convertImageFile(getActivity(), filePath, dstName);
            // A null result means conversion failed, so a toast is shown and the view stays empty.
            if (dstImg != null) {
                imageView.setImage(ImageSource.uri(Uri.fromFile(dstImg)));
            } else {
                ToastUtils.showToastText(getActivity(), getResources().getString(R.string.miniapp_open_image_fail));
            }
        } else {
            imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.miniapp_fragment_image_reader, container, false);
        imageView = (SubsamplingScaleImageView) view.findViewById(R.id.photo_view);
        // Must run after imageView is bound, since loadImage writes straight into it.
        loadImage();

        return view;
    }
}
