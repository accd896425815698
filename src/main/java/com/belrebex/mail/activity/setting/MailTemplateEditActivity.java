/*
 * Lets the user create a new template or edit an existing one, then saves it through the "app"
 * MailTemplateService. With no "template_detail" extra the screen builds a fresh MailTemplate;
 * with one, it fills the fields from it and saves that same object. Text watchers keep the save
 * button enabled only while both name and content are non-empty, and show live character counts
 * for content and remarks. A successful save returns RESULT_OK with the saved template under
 * "template_detail", the key the detail screen reads back.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.model.MailTemplate;
import com.belrebex.router.model.IMailTemplate;
import com.belrebex.router.service.MailTemplateService;

public class MailTemplateEditActivity extends MailBaseActivity {
    private IMailTemplate template;
    /**
     * Set only when a template arrived in the intent; it picks the success and failure toast texts
     * after saving.
     */
    private boolean editing = false;
    @BindView(R2.id.et_template_name)
    EditText mEtTemplateName;
    @BindView(R2.id.et_template_content)
    EditText mEtTemplateContent;
    @BindView(R2.id.et_template_remarks)
    EditText mEtTemplateRemarks;
    @BindView(R2.id.tv_content_count)
    TextView mTvContentCount;
    @BindView(R2.id.tv_remarks_count)
    TextView mTvRemarksCount;
    @BindView(R2.id.btn_save)
    Button mBtnSave;
    @BindView(R2.id.title)
    TextView mTvTitle;

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Re-checks both fields on every change because either one can break the save condition,
        // e.g. name "a" with empty content keeps save disabled.
        @Override
        public void afterTextChanged(Editable s) {
            String name = mEtTemplateName.getText().toString();
            String content = mEtTemplateContent.getText().toString();
            boolean enable = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(content);
            updateSaveButton(enable);
        }
    };


    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = mEtTemplateName.getText().toString();
            String content = mEtTemplateContent.getText().toString();
            boolean enable = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(content);
            updateSaveButton(enable);
            // The counter shows the raw length, in grey when empty, dark up to 500 and red above
            // it.
            boolean isContentEmpty = TextUtils.isEmpty(content);

            if (isContentEmpty) {
                setCountColor(mTvContentCount, getResources().getColor(R.color.c_gray4));
                setCountText(mTvContentCount, "0");
            } else {
                // The length only changes the counter's colour; the save button depends only on
                // name and content being non-empty.
                if (content.length() > 500) {
                    setCountColor(mTvContentCount, getResources().getColor(R.color.c_a_red));
                    setCountText(mTvContentCount, content.length() + "");
                } else {
                    setCountColor(mTvContentCount, getResources().getColor(R.color.c_dark));
                    setCountText(mTvContentCount, content.length() + "");
                }
            }
        }
    };
    private TextWatcher remarksWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String remarks = mEtTemplateRemarks.getText().toString();
            boolean isRemarksEmpty = TextUtils.isEmpty(remarks);
            // Same scheme as content but with a 200-character threshold, e.g. 201 characters shows
            // "201" in red.
            if (isRemarksEmpty) {
                setCountColor(mTvRemarksCount, getResources().getColor(R.color.c_gray4));
                setCountText(mTvRemarksCount, "0");
            } else {
                if (remarks.length() > 200) {
                    setCountColor(mTvRemarksCount, getResources().getColor(R.color.c_a_red));
                    setCountText(mTvRemarksCount, remarks.length() + "");
                } else {
                    setCountColor(mTvRemarksCount, getResources().getColor(R.color.c_dark));
                    setCountText(mTvRemarksCount, remarks.length() + "");
                }
            }
        }
    };

    /**
     * Creates a MailTemplate only for a new template; when editing it writes the three fields into
     * the received instance, which is what gets sent and returned.
     */
    private void fillTemplate() {
        if (template == null) {
            template = new MailTemplate();
        }
        template.setName(mEtTemplateName.getText().toString());
        template.setContent(mEtTemplateContent.getText().toString());
        template.setRemark(mEtTemplateRemarks.getText().toString());
    }

    private void initView() {
        initBack();
        // Starts with save disabled; initView runs before initData so the watchers are attached
        // when initData sets the field texts, which fires them and updates the counters and button
        // for an existing template.
        updateSaveButton(false);
        mEtTemplateName.addTextChangedListener(nameWatcher);
        mEtTemplateContent.addTextChangedListener(contentWatcher);
        mEtTemplateRemarks.addTextChangedListener(remarksWatcher);
        mTvTitle.setText(getString(R.string.mail_template_add_template));
    }

    /**
     * Both helpers do nothing when given a null view.
     */
    private void setCountText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    private void setCountColor(TextView textView, int color) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
    }

    /**
     * Add mode with no template extra; the list screen passes 102.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MailTemplateEditActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Edit mode; the detail screen passes 101 and reads the result under the same
     * "template_detail" key.
     */
    public static void startEdit(Activity activity, IMailTemplate template, int requestCode) {
        Intent intent = new Intent(activity, MailTemplateEditActivity.class);
        intent.putExtra("template_detail", template);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initData() {
        editing = false;
        Intent intent = getIntent();
        if (intent == null) return;
        // A missing extra leaves editing false, so the screen stays in add mode with its add
        // title.
        template = (IMailTemplate) intent.getSerializableExtra("template_detail");
        if (template == null) return;
        editing = true;
        mTvTitle.setText(getString(R.string.mail_template_edit_template));
        mEtTemplateName.setText(template.getName());
        // Puts the cursor at the end of the name, or at 0 when the name is null.
        mEtTemplateName.setSelection(template.getName() != null ? template.getName().length() : 0);
        mEtTemplateContent.setText(template.getContent());
        mEtTemplateRemarks.setText(template.getRemark());
    }

    private void updateSaveButton(boolean enable) {
        // The clickable state serves as the current enabled flag, so a repeat call with the same
        // value returns without touching the colour.
        if (mBtnSave.isClickable() == enable) return;
        if (enable) {
            mBtnSave.setClickable(true);
            mBtnSave.setTextColor(getResources().getColor(R.color.c_dark));
        } else {
            mBtnSave.setClickable(false);
            mBtnSave.setTextColor(getResources().getColor(R.color.c_gray4));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_template_edit);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @OnClick(R2.id.btn_save)
    public void saveTemplate() {
        fillTemplate();
        // The same addMailTemplate call is used for both adding and editing, and its result value
        // is not read.
        disposables.add(Router.getService(MailTemplateService.class, "app").addMailTemplate(template)
                .compose(RxSchedulers.ioToMain()
                ).subscribe(result -> {
                    showToast(editing ? "模板修改成功" : "模板添加成功");
                    Intent intent = new Intent();
                    intent.putExtra("template_detail", template);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }, throwable -> showToast(editing ? "模板修改失败" : "模板添加失败"))
        );
    }
}
