/*
 * Binds DownloadFragment's views and click handlers from its inflated layout, and clears them
 * again on unbind. The constructor looks up each view by id, assigns it to the fragment's field,
 * and wires stop, cancel and back to onViewClicked through debouncing listeners; unbind nulls
 * every field and detaches those listeners.
 */
package com.belrebex.qoffice.biz.clouddisk.download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.minisinglesdk.widget.FileIcon;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  private View stopTvView;

  private View cancleTvView;

  private View backView;

  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception naming the field when an id is missing from the
    // layout, so every bound id must exist in fragment_download.
    target.fileType = Utils.findRequiredViewAsType(source, R.id.file_type, "field 'fileType'", FileIcon.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.tipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTv'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_size, "field 'fileSize'", TextView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", LinearLayout.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.download_tv, "field 'downloadTv'", CustomizedButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.stop_tv, "field 'stopTv' and method 'onViewClicked'");
    target.stopTv = Utils.castView(view, R.id.stop_tv, "field 'stopTv'", CustomizedButton.class);
    // stop_tv is both a field and a click target, so its raw view is kept here for detaching the
    // listener on unbind; cancel is handled the same way.
    stopTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_tv, "field 'cancleTv' and method 'onViewClicked'");
    target.cancleTv = Utils.castView(view, R.id.cancle_tv, "field 'cancleTv'", CustomizedButton.class);
    cancleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.download_layout, "field 'downloadLayout'", LinearLayout.class);
    // back has no field in the fragment; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadFragment target = this.target;
    // A second unbind throws, so each binding can be cleared only once; the fragment does this in
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileType = null;
    target.fileName = null;
    target.statusTv = null;
    target.tipTv = null;
    target.fileSize = null;
    target.statusLayout = null;
    target.downloadTv = null;
    target.progressBar = null;
    target.stopTv = null;
    target.cancleTv = null;
    target.downloadLayout = null;

    // Detaching the listeners drops the views' references back to the fragment.
    stopTvView.setOnClickListener(null);
    stopTvView = null;
    cancleTvView.setOnClickListener(null);
    cancleTvView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
