/*
 * Binds the thirteen view fields that NewCreateActivity declares and clears them on unbind. The
 * fields of the parent screen class are handled by BaseUploadAttachmentActivity_ViewBinding.
 * Construction binds the parent's fields first through super, then the fields here. unbind clears
 * this class's fields before handing off to the parent's unbind. Every lookup is required, so a
 * layout that lacks any of these ids or uses a different view class fails at binding time. A
 * second unbind throws here, before the parent is reached.
 */
package com.belrebex.qoffice.biz.document;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.switchbutton.SwitchButton;

public class NewCreateActivity_ViewBinding extends BaseUploadAttachmentActivity_ViewBinding {
    /**
     * A reference kept apart from the parent binding's own, so this class can check for a second
     * unbind and null its own fields.
     */
    private NewCreateActivity activity;

    public NewCreateActivity_ViewBinding(NewCreateActivity activity, View source) {
        // The parent binding runs first, so the base activity's views are set before these fields
        // are filled.
        super(activity, source);
        this.activity = activity;

        activity.whetherGiveOtherSb = Utils.findRequiredViewAsType(source, R.id.whether_give_other_sb, "field 'whetherGiveOtherSb'", SwitchButton.class);
        activity.documentPeopleCl = Utils.findRequiredViewAsType(source, R.id.document_people_cl, "field 'documentPeopleCl'", ConstraintLayout.class);
        activity.signItRg = Utils.findRequiredViewAsType(source, R.id.sign_it_rg, "field 'signItRg'", RadioGroup.class);
        activity.extraUrgentRb = Utils.findRequiredViewAsType(source, R.id.extra_urgent_rb, "field 'extraUrgentRb'", RadioButton.class);
        activity.UrgentRb = Utils.findRequiredViewAsType(source, R.id.urgent_rb, "field 'UrgentRb'", RadioButton.class);
        activity.generalRb = Utils.findRequiredViewAsType(source, R.id.general_rb, "field 'generalRb'", RadioButton.class);
        activity.nothingRb = Utils.findRequiredViewAsType(source, R.id.nothing_rb, "field 'nothingRb'", RadioButton.class);
        activity.automaticAcquisitionTv = Utils.findRequiredViewAsType(source, R.id.automatic_acquisition_tv, "field 'automaticAcquisitionTv'", TextView.class);
        activity.automaticAcquisitionNameTv = Utils.findRequiredViewAsType(source, R.id.automatic_acquisition_name_tv, "field 'automaticAcquisitionNameTv'", EditText.class);
        activity.saveBt = Utils.findRequiredViewAsType(source, R.id.save_bt, "field 'saveBt'", TextView.class);
        activity.documentYesOrNoCl = Utils.findRequiredViewAsType(source, R.id.document_yesOrno_cl, "field 'documentYesOrNoCl'", ConstraintLayout.class);
        activity.member1AvatarView = Utils.findRequiredViewAsType(source, R.id.member1_avatar_view, "field 'member1AvatarView'", AvatarImageView.class);
        activity.pleaseCheckTv = Utils.findRequiredViewAsType(source, R.id.please_check_tv, "field 'pleaseCheckTv'", TextView.class);
    }

    @Override
    public void unbind() {
        NewCreateActivity activity = this.activity;
        // The guard runs before super.unbind, so a repeated call fails here without touching the
        // parent.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.whetherGiveOtherSb = null;
        activity.documentPeopleCl = null;
        activity.signItRg = null;
        activity.extraUrgentRb = null;
        activity.UrgentRb = null;
        activity.generalRb = null;
        activity.nothingRb = null;
        activity.automaticAcquisitionTv = null;
        activity.automaticAcquisitionNameTv = null;
        activity.saveBt = null;
        activity.documentYesOrNoCl = null;
        activity.member1AvatarView = null;
        activity.pleaseCheckTv = null;

        // The parent's fields are cleared last, after every field this class declares.
        super.unbind();
    }
}
