/*
 * Fetches one activity by the "activityId" extra and shows its fields as plain text rows. onCreate
 * builds the title bar, then subscribes to an Observable that fills an ActivityCo through
 * ActivityClient.getActivity. A zero return code hands the filled object to show(), and any other
 * code becomes an AceException whose message is toasted. show() rebuilds content_layout with one
 * TextView per field through line(), using status() to turn the status code into a label.
 */
package com.belrebex.qoffice.biz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.protocol.activity.ActivityClient;
import com.belrebex.protocol.activity.ActivityCo;
import com.chinamobile.baas.zhengqibangong.R;

import io.reactivex.Observable;

/**
 * One activity of the organisation (extra "activityId"): its theme, sponsor, status,
 * registrations and deadline, read from the ActivitySrv service.
 */
public class ActivityDetailActivity extends SwipeBackActivity {
    private LinearLayout contentLayout;

    public static void start(Context context, long activityId) {
        Intent intent = new Intent(context, ActivityDetailActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_activity_detail);
        ((TextView) findViewById(R.id.title)).setText(R.string.work_activity_detail_title);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        contentLayout = findViewById(R.id.content_layout);
        // Without the extra, -1 is passed on to the service as the id.
        long activityId = getIntent().getLongExtra("activityId", -1);
        // The work runs only when subscribe is called below, and the subscription is added to the
        // base activity's mCompositeSubscription. The call fills co as an out-parameter, so co is
        // emitted only after a zero return code.
        mCompositeSubscription.add(Observable.<ActivityCo>create(emitter -> {
            ActivityCo co = new ActivityCo();
            int code = ActivityClient.get().getActivity(activityId, co);
            if (code == 0) {
                emitter.onNext(co);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(this::show,
                e -> ErrorHandler.handle(e, (code, msg) -> showToast(msg))));
    }

    private void show(ActivityCo co) {
        // Clears earlier rows so that each call to show() rebuilds the content from scratch
        // instead of adding to it.
        contentLayout.removeAllViews();
        line(co.getTheme());
        line(getString(R.string.activity_sponsor, co.getSponsorName()));
        line(status(co.getStatus()));
        // Shows registrations over the limit, for example "12/30". When the limit is 0 or below,
        // the no-limit text takes its place, giving "12/" followed by that text.
        line(co.getRegisterCount() + "/" + (co.getUplimitCount() > 0 ? String.valueOf(co.getUplimitCount())
                : getString(R.string.activity_no_limit)));
        line(getString(R.string.activity_deadline, TimeUtils.formatDateTime(co.getRegDeadline())));
    }

    /**
     * Codes 0, 1 and 2 get their own labels, and every other value falls to the invalid label. For
     * example, status 3 or -1 shows activity_status_invalid.
     */
    private String status(int status) {
        switch (status) {
            case 0:
                return getString(R.string.activity_status_active);
            case 1:
                return getString(R.string.activity_status_deadline);
            case 2:
                return getString(R.string.activity_status_cancel);
            default:
                return getString(R.string.activity_status_invalid);
        }
    }

    private void line(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        // Padding values here are raw pixels, 8 above and 8 below each row.
        tv.setPadding(0, 8, 0, 8);
        contentLayout.addView(tv);
    }
}
