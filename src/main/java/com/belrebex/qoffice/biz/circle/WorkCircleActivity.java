package com.belrebex.qoffice.biz.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.circle.data.WorkCircleManager;
import com.belrebex.qoffice.biz.circle.model.FeedListVO;

/**
 * A person's work-circle posts. Plain form: a text view telling how many posts were loaded, or
 * why none could be.
 */
public class WorkCircleActivity extends AppBaseActivity {

    private TextView textView;

    /**
     * Shows the posts of the person with this uid; name is the person's name, "" when unknown.
     */
    public static void start(Context context, String uid, String name) {
        Intent intent = new Intent(context, WorkCircleActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        setContentView(textView);
        String name = getIntent().getStringExtra("name");
        setTitle(name == null ? "" : name);
        mCompositeSubscription.add(WorkCircleManager.getInstance()
                .loadPersonFeeds(getIntent().getStringExtra("uid"), 0)
                .compose(RxSchedulers.<FeedListVO>applyObservable())
                .subscribe(feeds -> {
                    int count = feeds.getFeedVOS() == null ? 0 : feeds.getFeedVOS().size();
                    textView.setText(String.valueOf(count));
                }, throwable -> ErrorHandler.handle(throwable, (code, msg) -> textView.setText(msg))));
    }
}
