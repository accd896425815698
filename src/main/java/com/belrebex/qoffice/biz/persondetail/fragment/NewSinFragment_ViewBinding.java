package com.belrebex.qoffice.biz.persondetail.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.core.widget.ChatBgView;

/**
 * Binds NewSinFragment's row container and watermark to the inflated fragment_new_sin layout;
 * unbind() clears them.
 */
public class NewSinFragment_ViewBinding implements Unbinder {
  private NewSinFragment target;

  public NewSinFragment_ViewBinding(NewSinFragment target, View source) {
    this.target = target;

    // Required lookups throw if the layout lacks the id.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.water = Utils.findRequiredViewAsType(source, R.id.water, "field 'water'", ChatBgView.class);
  }

  @Override
  public void unbind() {
    NewSinFragment target = this.target;
    // unbind() works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.water = null;
  }
}
