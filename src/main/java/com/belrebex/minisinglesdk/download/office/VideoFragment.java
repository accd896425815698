/*
 * Shows a preview image for the video at the inherited filePath and opens MiniFullPlayActivity
 * when the view is tapped. The bitmap comes from FileUtils2.loadBitmap. The path is passed to the
 * player together with an empty second argument.
 */
package com.belrebex.minisinglesdk.download.office;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.FileUtils2;
import com.belrebex.minisinglesdk.video.MiniFullPlayActivity;

public class VideoFragment extends OfficeFragment {

    public VideoFragment() {
    }

    public static VideoFragment newInstance(String file) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("filePath", file);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.miniapp_fragment_video_reader, container, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final Bitmap bitmap = FileUtils2.loadBitmap(filePath);
        // When no bitmap is loaded, the ImageView keeps whatever the layout gives it.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        // The listener sits on the root view, so a tap anywhere in the fragment starts playback.
        view.setOnClickListener(v -> MiniFullPlayActivity.start(getActivity(), filePath, ""));
        return view;
    }

}
