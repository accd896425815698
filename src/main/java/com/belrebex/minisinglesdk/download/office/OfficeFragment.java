package com.belrebex.minisinglesdk.download.office;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the file viewers (office, PDF, image, video). Each viewer's newInstance puts the local
 * path under "filePath"; it is read back here before the viewer builds its view.
 */
public class OfficeFragment extends Fragment {

    protected String filePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            filePath = getArguments().getString("filePath");
        }
    }
}
