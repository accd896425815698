/*
 * Screen for creating a document entry, or editing one, with an urgency level, a title and
 * attachments. Launchers pass a DocAsstList in the "DOCUMENT_NEW_CREATE" extra. A nonzero id means
 * edit: the title and urgency are prefilled, the forwarding section is hidden and the attachments
 * are loaded through presenter.loadDetail into showDetail. Attachments live in docInfo, which
 * backs the base class's list through getAttachments and setAttachments. Save checks the input,
 * then calls editDoc or createDoc. The presenter's showMessage then closes this screen and its
 * launcher and opens DocumentAssistantActivity.
 */
package com.belrebex.qoffice.biz.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.protocol.documentasst.DocAsstAttach;
import com.belrebex.protocol.documentasst.DocAsstDetail;
import com.belrebex.protocol.documentasst.DocAsstInfo;
import com.belrebex.protocol.documentasst.DocAsstList;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.document.common.DocAsstChecker;
import com.belrebex.qoffice.biz.document.docasst.DocAsstDetailPresenter;
import com.belrebex.qoffice.biz.document.docasst.DocAsstDetailView;
import com.belrebex.qoffice.biz.document.model.AttachSourceItem;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class NewCreateActivity extends BaseUploadAttachmentActivity implements DocAsstDetailView {

    @BindView(R.id.member1_avatar_view)
    AvatarImageView member1AvatarView;
    @BindView(R.id.please_check_tv)
    TextView pleaseCheckTv;
    @BindView(R.id.whether_give_other_sb)
    SwitchButton whetherGiveOtherSb;


    /**
     * Filled only from the person picker result; 0 means no receiver or organization was picked.
     */
    private long orgId = 0;
    private long uid = 0;
    /**
     * The request being built; the urgency type, title, count and attachments are all written here
     * before saving.
     */
    private DocAsstInfo docInfo;
    /**
     * The launch extra; its id decides between create and edit, both in fillFromDetail and on
     * save.
     */
    private DocAsstList docList;
    @BindView(R.id.document_people_cl)
    ConstraintLayout documentPeopleCl;
    @BindView(R.id.sign_it_rg)
    RadioGroup signItRg;
    @BindView(R.id.extra_urgent_rb)
    RadioButton extraUrgentRb;
    @BindView(R.id.urgent_rb)
    RadioButton UrgentRb;
    @BindView(R.id.general_rb)
    RadioButton generalRb;
    @BindView(R.id.nothing_rb)
    RadioButton nothingRb;
    @BindView(R.id.automatic_acquisition_tv)
    TextView automaticAcquisitionTv;
    @BindView(R.id.automatic_acquisition_name_tv)
    EditText automaticAcquisitionNameTv;
    @BindView(R.id.save_bt)
    TextView saveBt;
    @BindView(R.id.document_yesOrno_cl)
    ConstraintLayout documentYesOrNoCl;

    /**
     * Static so that showMessage can finish the screen that opened this one. Each start method
     * overwrites it with the latest launcher, and it is cleared when this screen is finished.
     */
    private static Activity hostActivity;

    public static void startCreateForResult(Activity activity, int requestCode) {
        hostActivity = activity;
        // A new, empty list is passed, so the screen opens in create mode unless that list carries
        // a nonzero id.
        DocAsstList docList = new DocAsstList();
        Intent intent = new Intent(activity, NewCreateActivity.class);
        intent.putExtra("DOCUMENT_NEW_CREATE", docList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The caller's list is passed through; one with a nonzero id opens the screen in edit mode.
     */
    public static void startCreate(Activity activity, DocAsstList docList) {
        hostActivity = activity;
        Intent intent = new Intent(activity, NewCreateActivity.class);
        intent.putExtra("DOCUMENT_NEW_CREATE", docList);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_create);
        // Views must be bound before any listener is attached or any field is filled.
        ButterKnife.bind(this);
        docList = (DocAsstList) getIntent().getExtras().get("DOCUMENT_NEW_CREATE");
        if (docInfo == null) {
            // docInfo is always null at this point in a new instance, so each screen starts from
            // an empty DocAsstInfo with type 0.
            docInfo = new DocAsstInfo();
        }
        docInfo.setType(0);
        // The presenter must exist before fillFromDetail, which calls loadDetail on it in edit
        // mode.
        presenter = new DocAsstDetailPresenter(this);
        initAttachSources();
        // The listeners are attached before prefilling, so the radio group listener also fires for
        // the setChecked calls below and writes the same type.
        bindListeners();
        fillFromDetail();
    }

    /**
     * 拉取公文信息
     */
    private void fillFromDetail() {
        if (docList != null && docList.getId() != 0) {
            docInfo.setId(docList.getId());
            docInfo.setName(docList.getName());
            documentYesOrNoCl.setVisibility(View.GONE);
            automaticAcquisitionNameTv.setText(docList.getName());
            // Maps the stored type to a radio button: 1 general, 2 urgent, 3 extra urgent, 0 none.
            // Any other value leaves type 0 and no button checked.
            switch (docList.getType()) {
                case 1:
                    docInfo.setType(1);
                    generalRb.setChecked(true);
                    break;

                case 2:
                    docInfo.setType(2);
                    UrgentRb.setChecked(true);
                    break;
                case 3:
                    docInfo.setType(3);
                    extraUrgentRb.setChecked(true);
                    break;

                case 0:
                    docInfo.setType(0);
                    nothingRb.setChecked(true);
                    break;
            }
            presenter.loadDetail(docList.getId(), docList.getVersion());
        }
    }

    @Override
    protected List<DocAsstAttach> getAttachments() {
        // May return null when no attachments have been set; the source listener treats null as
        // empty.
        return docInfo.getAttach();
    }

    @Override
    protected void setAttachments(ArrayList attachments) {
        docInfo.setAttach(attachments);
    }

    private void initAttachSources() {
        setAttachSources(buildAttachSources());
    }

    private ArrayList<AttachSourceItem> buildAttachSources() {
        ArrayList<AttachSourceItem> attaches = new ArrayList<>();
        // The type numbers 3, 4, 1 and 2 are the cases handled by AttachSourceListener: camera,
        // scan, local photos and cloud disk.
        attaches.add(new AttachSourceItem(R.drawable.take_picture, "照相", 3));
        attaches.add(new AttachSourceItem(R.drawable.scan, "智能扫描", 4));
        attaches.add(new AttachSourceItem(R.drawable.source_local_img, "照片", 1));
        attaches.add(new AttachSourceItem(R.drawable.source_yc, "云盘", 2));
        return attaches;
    }

    /**
     * 展示选择人的头像
     */
    private void showMemberAvatar(String name) {
        // The avatar is hidden first, so with uid 0 neither the avatar nor a stale one is shown,
        // and the prompt stays visible.
        member1AvatarView.setVisibility(View.GONE);
        if (uid != 0) {
            pleaseCheckTv.setVisibility(View.GONE);
            member1AvatarView.setAvatar(name, uid + "");
            member1AvatarView.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        whetherGiveOtherSb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                documentPeopleCl.setVisibility(View.VISIBLE);
            } else {
                documentPeopleCl.setVisibility(View.GONE);
            }
        });
        // The picker's result arrives in onActivityResult under request code 30000.
        documentPeopleCl.setOnClickListener(v -> SelectPersonActivity.startForResult(this, 1, 1, 3, 433, 30000));

        // Each button writes its level into docInfo at once, so the saved type is always the last
        // checked button.
        signItRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.extra_urgent_rb:
                    docInfo.setType(3);
                    break;
                case R.id.urgent_rb:
                    docInfo.setType(2);
                    break;
                case R.id.general_rb:
                    docInfo.setType(1);
                    break;
                case R.id.nothing_rb:
                    docInfo.setType(0);
                    break;
            }
        });
        automaticAcquisitionTv.setOnClickListener(v -> {
            if (docInfo.getAttach() != null && docInfo.getAttach().size() > 0) {
                String s = docInfo.getAttach().get(0).getFileName();
                // The title is the first attachment's name up to its first dot: "report.v2.pdf"
                // gives "report", a name with no dot is kept whole, and ".env" gives an empty
                // title.
                int dot = s.indexOf(".");
                automaticAcquisitionNameTv.setText(dot >= 0 ? s.substring(0, dot) : s);
            }
        });
        saveBt.setOnClickListener(v -> {
            // The checks run in order: attachments first, then a non-blank title, then
            // DocAsstChecker. Only a pass of all three saves.
            if (this.docInfo.getAttach() == null || this.docInfo.getAttach().size() == 0) {
                toast("请上传文档附件");
                return;
            }
            if (ObjectUtils.isEmpty(automaticAcquisitionNameTv.getText().toString().trim())) {
                toast("标题不能为空");
                return;
            }
            if (DocAsstChecker.check()) {
                // The count is taken from the attachment list at save time.
                docInfo.setCount(docInfo.getAttach().size());
                docInfo.setName(automaticAcquisitionNameTv.getText().toString().trim());
                if (docList != null && docList.getId() != 0) {
                    presenter.editDoc(this.docInfo);
                } else {
                    String receiver = uid + "";
                    // uid 0 means no receiver was chosen, and with forwarding switched off the
                    // chosen one is not used: null is sent instead, and org 0.
                    boolean forward = whetherGiveOtherSb.isChecked();
                    if (uid == 0 || !forward){
                        receiver = null;
                    }
                    // orgId goes out only when forwarding is on. With forwarding on and no one
                    // picked, orgId is still 0 and the receiver is null.
                    presenter.createDoc(this.docInfo, forward ? orgId : 0, receiver);
                }
            }
        });
    }

    @Override
    public void showDetail(DocAsstDetail docAsstDetail) {
        // In edit mode the loaded attachments replace whatever docInfo held, and the list view is
        // refreshed.
        this.docInfo.setAttach(docAsstDetail.getAttach());
        notifyAttachChanged();
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
        // Null when the process was recreated since the launcher started this screen.
        if (hostActivity != null) {
            hostActivity.finish();
        }
        DocumentAssistantActivity.start(this, "NEWCREATE");
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The launcher is let go once this screen is closed for good.
        if (isFinishing()) {
            hostActivity = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the person picker (code 30000) is handled; every other
        // result goes to the base class alone.
        if (resultCode == Activity.RESULT_OK && requestCode == 30000) {
            List<UserVo> users = IntentWrapper.getExtra(data, "userList");
            if (users != null && users.size() > 0) {
                // Only the first picked user is used; an orgId of 0 falls back to the current
                // account's organization.
                if (users.get(0).orgId == 0) {
                    orgId = AccountManager.getInstance().getCurrentOrgId();
                } else {
                    orgId = users.get(0).orgId;
                }
                uid = users.get(0).uid;
                showMemberAvatar(users.get(0).name);
            }
        }
    }
}
