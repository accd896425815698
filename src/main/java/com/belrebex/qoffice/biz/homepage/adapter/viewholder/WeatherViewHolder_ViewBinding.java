/*
 * Binds the WeatherViewHolder's WebView and error layout by id, and routes clicks on the reload
 * view to onViewClicked through a debouncing listener. The reload view is kept in reloadView so
 * that unbind can detach that listener as well as clearing the holder's fields.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class WeatherViewHolder_ViewBinding implements Unbinder {
  private WeatherViewHolder target;

  private View reloadView;

  public WeatherViewHolder_ViewBinding(WeatherViewHolder target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.errorLayout = Utils.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WeatherViewHolder target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.errorLayout = null;

    // Removing the listener drops the callback's reference to the holder.
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
