/*
 * Renders the PDF at the inherited filePath in a PDFView from the pdf reader layout. Loading
 * starts inside onCreateView, so the file is read again each time the view is recreated.
 */
package com.belrebex.minisinglesdk.download.office;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.belrebex.minisinglesdk.R;

import java.io.File;

public class PdfFragment extends OfficeFragment {
    PDFView pdfView;

    public PdfFragment() {
    }

    public static PdfFragment newInstance(String filePath) {
        PdfFragment fragment = new PdfFragment();
        Bundle args = new Bundle();
        args.putString("filePath", filePath);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.miniapp_fragment_pdf_reader, container, false);
        pdfView = (PDFView) view.findViewById(R.id.pdfView);
        // fromFile only builds a configurator, and load() starts rendering; without load() nothing
        // is displayed.
        pdfView.fromFile(new File(filePath)).load();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Only defers to the base class; the PDFView gets no explicit cleanup here.
        super.onDestroyView();
    }

}
