package com.belrebex.qoffice.biz.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.comment.model.CommentObject;

/**
 * The comment tool: the user writes a comment of at most the object's text limit (no limit when
 * it is not positive) and sends it. The same CommentObject, with the text as its content, comes
 * back with RESULT_OK in the "commentObject" extra; an empty text is refused, and leaving without
 * sending answers RESULT_CANCELED.
 */
public class AddCommentActivity extends AppBaseActivity {
    public static final String EXTRA_COMMENT = "commentObject";

    private CommentObject commentObject;
    private EditText contentView;

    public static void launch(Activity activity, CommentObject commentObject, int requestCode) {
        Intent intent = new Intent(activity, AddCommentActivity.class);
        intent.putExtra(EXTRA_COMMENT, commentObject);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        commentObject = (CommentObject) getIntent().getSerializableExtra(EXTRA_COMMENT);
        if (commentObject == null) {
            commentObject = new CommentObject();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("评论");
        root.addView(title);
        contentView = new EditText(this);
        contentView.setMinLines(4);
        int limit = commentObject.getTextLimited();
        if (limit > 0) {
            contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
            contentView.setHint("最多" + limit + "字");
        }
        root.addView(contentView);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        root.addView(send);
        setContentView(root);
    }

    private void send() {
        String text = contentView.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            toast("请输入评论内容");
            return;
        }
        commentObject.setContent(text);
        Intent data = new Intent();
        data.putExtra(EXTRA_COMMENT, commentObject);
        setResult(RESULT_OK, data);
        finish();
    }
}
