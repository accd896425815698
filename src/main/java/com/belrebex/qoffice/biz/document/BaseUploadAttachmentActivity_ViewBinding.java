/*
 * Binds the attachment list and the add button of BaseUploadAttachmentActivity by looking up their
 * ids in the source view; a view that cannot be found there makes the lookup fail. unbind clears
 * both fields and drops the target.
 */
package com.belrebex.qoffice.biz.document;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

/**
 * Binds BaseUploadAttachmentActivity's view fields (the attachment list and the add button) and
 * clears them again on unbind.
 */
public class BaseUploadAttachmentActivity_ViewBinding implements Unbinder {
    private BaseUploadAttachmentActivity target;

    public BaseUploadAttachmentActivity_ViewBinding(BaseUploadAttachmentActivity target, View source) {
        this.target = target;
        target.attachListLl = Utils.findRequiredViewAsType(source, R.id.attach_list_ll, "field 'attachListLl'", LinearLayout.class);
        target.addAttachTv = Utils.findRequiredViewAsType(source, R.id.add_attach_tv, "field 'addAttachTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseUploadAttachmentActivity target = this.target;
        // The first unbind sets target to null, so a second call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.attachListLl = null;
        target.addAttachTv = null;
    }
}
