package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;

/**
 * The feedback form about the app or a mini app (subjectId): the user writes what is wrong or
 * wanted and submits it. Submitting goes to the server, whose client is not in the app yet: an
 * empty text is refused, any other text is kept in the form and the user is told it cannot be
 * sent now.
 */
public class FeedbackActivity extends AppBaseActivity {
    public static final String EXTRA_SUBJECT_ID = "subjectId";

    private EditText contentView;

    public static void start(Context context) {
        start(context, 0);
    }

    /** subjectId: the app (or mini app) the feedback is about; 0 for the app itself. */
    public static void start(Context context, int subjectId) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("意见反馈");
        root.addView(title);
        contentView = new EditText(this);
        contentView.setHint("请描述您的问题或建议");
        contentView.setMinLines(5);
        root.addView(contentView);
        Button submit = new Button(this);
        submit.setText("提交");
        submit.setOnClickListener(v -> submit());
        root.addView(submit);
        setContentView(root);
    }

    private void submit() {
        if (TextUtils.isEmpty(contentView.getText().toString().trim())) {
            toast("请输入反馈内容");
            return;
        }
        toast("服务暂不可用，反馈未能提交");
    }
}
