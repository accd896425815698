/*
 * Binds a received row's views to an OpenReceiveHolder and releases them again. The constructor
 * looks up twelve child views of the inflated row by resource id and stores each in the matching
 * holder field. unbind() later sets every one of those fields back to null. The two calls pair up:
 * construct once per row view, then unbind at most once, because a second unbind throws.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

public class OpenReceiveHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private OpenReceiveHolder target;

  /**
   * Binding happens immediately in the constructor, so the holder's fields are usable as soon as
   * this object exists. Each findRequiredView call fails if the id is absent from source, and the
   * quoted field name appears in that error.
   */
  public OpenReceiveHolder_ViewBinding(OpenReceiveHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", SimpleDraweeView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.subject = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.subject, "field 'subject'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.content, "field 'content'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.image, "field 'image'", SimpleDraweeView.class);
    target.descLayout = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.desc_layout, "field 'descLayout'", LinearLayout.class);
    target.attachmentText = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.attachment_text, "field 'attachmentText'", TextView.class);
    target.attachmentLayout = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.attachment_layout, "field 'attachmentLayout'", LinearLayout.class);
    // Kept as a plain View with no type check, since only visibility-level access is needed from
    // the field type.
    target.divide = Utils.findRequiredView(source, com.chinamobile.baas.zhengqibangong.R.id.divide, "field 'divide'");
    target.lookDetail = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.look_detail, "field 'lookDetail'", TextView.class);
    target.openRoot = Utils.findRequiredViewAsType(source, com.chinamobile.baas.zhengqibangong.R.id.open_root, "field 'openRoot'", LinearLayout.class);
  }

  /**
   * Clears this.target before nulling the holder fields, so a second call sees null and throws
   * IllegalStateException instead of clearing again.
   */
  @Override
  public void unbind() {
    OpenReceiveHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.titleLayout = null;
    target.subject = null;
    target.content = null;
    target.image = null;
    target.descLayout = null;
    target.attachmentText = null;
    target.attachmentLayout = null;
    target.divide = null;
    target.lookDetail = null;
    target.openRoot = null;
  }
}
