/*
 * A form for creating an activity, built at runtime inside the detail layout's content_layout: a
 * theme field, a numeric registration-limit field and a save action in the title bar. save()
 * checks the input and reads the current org id. It sets the deadline to the click time plus seven
 * days and calls ActivityClient.createActivity inside an Observable. On success, it returns
 * RESULT_OK with the new "activityId" to the caller of startForCreate. A failure toasts the error
 * message and leaves the form open.
 */
package com.belrebex.qoffice.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.protocol.activity.ActivityClient;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.chinamobile.baas.zhengqibangong.R;

import io.reactivex.Observable;

/**
 * Starts a new activity of the organisation: its theme and registration limit (registration
 * open for seven days); returns RESULT_OK with "activityId" once the server has it.
 */
public class CreateOrEditActivityActivity extends SwipeBackActivity {
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long REGISTER_DAYS_MS = 7L * 24 * 60 * 60 * 1000;

    private EditText themeEt;
    private EditText limitEt;

    public static void startForCreate(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CreateOrEditActivityActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_activity_detail);
        ((TextView) findViewById(R.id.title)).setText(R.string.work_activity_create);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView right = findViewById(R.id.right_tv);
        right.setText(R.string.work_save);
        right.setVisibility(android.view.View.VISIBLE);
        right.setOnClickListener(v -> save());
        LinearLayout content = findViewById(R.id.content_layout);
        themeEt = new EditText(this);
        // The ids from resources let Android save and restore the typed text of these
        // runtime-created views when the activity is recreated.
        themeEt.setId(R.id.et_activity_theme);
        themeEt.setHint(R.string.work_activity_theme_hint);
        content.addView(themeEt);
        limitEt = new EditText(this);
        limitEt.setId(R.id.et_activity_limit);
        limitEt.setHint(R.string.work_activity_limit_hint);
        // Number input limits the keyboard, but parsing can still fail below, for example on a
        // value too large for an int.
        limitEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        content.addView(limitEt);
    }

    private void save() {
        // Trimming makes a theme of only spaces count as empty, so it is rejected.
        String theme = themeEt.getText().toString().trim();
        if (TextUtils.isEmpty(theme)) {
            toast(R.string.work_activity_theme_empty);
            return;
        }
        String limitText = limitEt.getText().toString().trim();
        int limit;
        try {
            // An empty limit becomes 0, which the detail screen shows as no limit. Text that will
            // not parse, such as "99999999999", shows the hint again and stops the save.
            limit = limitText.isEmpty() ? 0 : Integer.parseInt(limitText);
        } catch (NumberFormatException e) {
            toast(R.string.work_activity_limit_hint);
            return;
        }
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        // The deadline is measured from the device clock when save is clicked, not when the form
        // opened.
        long deadline = System.currentTimeMillis() + REGISTER_DAYS_MS;
        // Both the success path and the error path below call hideLoading, so the loading
        // indicator never stays up.
        showLoading();
        mCompositeSubscription.add(Observable.<Long>create(emitter -> {
            // createActivity writes the server's new id into this holder, and it is read only
            // after a zero return code.
            LongHolder id = new LongHolder();
            int code = ActivityClient.get().createActivity(orgId, theme, limit, deadline, id);
            if (code == 0) {
                emitter.onNext(id.get());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(id -> {
            hideLoading();
            Intent data = new Intent();
            // The caller reads the new id from this extra in onActivityResult.
            data.putExtra("activityId", id);
            setResult(RESULT_OK, data);
            finish();
        }, e -> {
            // The activity stays open after a failure, so the user can correct the input and save
            // again.
            hideLoading();
            ErrorHandler.handle(e, (code, msg) -> showToast(msg));
        }));
    }
}
