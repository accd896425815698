/*
 * Shows a document from the inherited filePath inside a ReaderView taken from the office reader
 * layout. The file is opened as soon as the view is created. onDestroyView stops the reader before
 * the view hierarchy is torn down.
 */
package com.belrebex.minisinglesdk.download.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrebex.minisinglesdk.R;

public class OfficeFragment2 extends OfficeFragment {

    ReaderView readerView;

    public OfficeFragment2() {
    }

    public static OfficeFragment2 newInstance(String filePath) {
        OfficeFragment2 fragment = new OfficeFragment2();
        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.miniapp_fragment_office_reader, container, false);
        this.readerView = view.findViewById(R.id.mSuperFileView);
        // An empty path returns without opening anything.
        readerView.openPath(filePath);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (readerView != null) {
            // Called before super so the reader stops while its view is still attached.
            readerView.stopReading();
        }
        super.onDestroyView();
    }
}
