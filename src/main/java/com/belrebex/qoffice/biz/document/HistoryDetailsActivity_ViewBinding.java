/*
 * Binds the eight views of the history details layout into fields of HistoryDetailsActivity and
 * clears them again on unbind. The constructor looks up every view by id under the given root.
 * unbind may run only once per binding.
 */
package com.belrebex.qoffice.biz.document;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class HistoryDetailsActivity_ViewBinding implements Unbinder {
    private HistoryDetailsActivity target;

    public HistoryDetailsActivity_ViewBinding(HistoryDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from the layout or the view is not of
        // the stated class; the quoted field name is used in that error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.document_history_title, "field 'title'", TextView.class);
        target.level = Utils.findRequiredViewAsType(source, R.id.document_history_level, "field 'level'", TextView.class);
        target.createUser = Utils.findRequiredViewAsType(source, R.id.document_history_create_peo, "field 'createUser'", TextView.class);
        target.approveUser = Utils.findRequiredViewAsType(source, R.id.document_history_approve_peo, "field 'approveUser'", TextView.class);
        target.createTimec = Utils.findRequiredViewAsType(source, R.id.dorucment_history_create_time, "field 'createTimec'", TextView.class);
        target.approveTime = Utils.findRequiredViewAsType(source, R.id.document_history_approve_time, "field 'approveTime'", TextView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.attachment_count, "field 'count'", TextView.class);
        target.files = Utils.findRequiredViewAsType(source, R.id.attach_file_rl, "field 'files'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HistoryDetailsActivity target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the activity
        // once unbind returns.
        this.target = null;

        target.title = null;
        target.level = null;
        target.createUser = null;
        target.approveUser = null;
        target.createTimec = null;
        target.approveTime = null;
        target.count = null;
        target.files = null;
    }
}
