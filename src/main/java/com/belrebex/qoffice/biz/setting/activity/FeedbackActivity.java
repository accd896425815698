/*
 * Builds the form in code and sends the trimmed text, with the subject id from the intent, through
 * an RxJava Single. The blocking client call runs on the io scheduler and its result code comes
 * back on the main thread, where 0 closes the screen and any other code or an error only shows a
 * toast. The one Disposable in sending blocks a second submit while a send is still running, and
 * onDestroy disposes it.
 */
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
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.protocol.usersetting.UserSettingClient;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The feedback form about the app or a mini app (subjectId): the user writes what is wrong or
 * wanted and submits it to the UserSetting service: an empty text is refused; a sent one closes
 * the form, a failed one stays in it.
 */
public class FeedbackActivity extends AppBaseActivity {
    public static final String EXTRA_SUBJECT_ID = "subjectId";

    private EditText contentView;
    private Disposable sending;

    public static void start(Context context) {
        // 0 is the subject id for the app itself, the same default that submit reads when the
        // extra is missing.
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
        // 16 dp of padding is turned into pixels by the screen density, for example 32 px at
        // density 2.0.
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
        // Whitespace-only text counts as empty, so "   " is refused like "" and nothing is sent.
        if (TextUtils.isEmpty(contentView.getText().toString().trim())) {
            toast("请输入反馈内容");
            return;
        }
        if (sending != null && !sending.isDisposed()) {
            return;
        }
        String content = contentView.getText().toString().trim();
        int subjectId = getIntent().getIntExtra(EXTRA_SUBJECT_ID, 0);
        // A fresh LongHolder goes with the call and is not read afterwards; only the returned int
        // code decides success.
        sending = Single.fromCallable(() -> UserSettingClient.get().submitFeedback(subjectId, content, new LongHolder()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    if (code == 0) {
                        toast("反馈已提交，感谢您的意见");
                        finish();
                    } else {
                        toast("反馈提交失败（" + code + "）");
                    }
                }, e -> toast("反馈提交失败"));
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a pending result, so toast and finish are not called after the activity
        // is destroyed.
        if (sending != null) {
            sending.dispose();
        }
        super.onDestroy();
    }
}
