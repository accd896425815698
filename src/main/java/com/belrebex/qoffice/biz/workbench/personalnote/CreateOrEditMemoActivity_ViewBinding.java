/*
 * Binds the memo create/edit screen's views and click handlers to a CreateOrEditMemoActivity. The
 * constructor looks up each view by id inside the given root view and stores typed references in
 * the activity's fields. It also attaches debounced click listeners that forward to the activity's
 * handler methods. Every view that gets a listener is also kept in this object's own fields, so
 * unbind can remove that listener later. unbind clears the activity's view fields, removes every
 * listener and drops the held views; it works once, and a second call throws.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.component.widget.scrollview.CustomScrollView;

/**
 * Lookups go through ButterKnife's Utils, which throws IllegalStateException when a required view
 * is absent or has the wrong type, using the description string in the message.
 */
public class CreateOrEditMemoActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and doubles as the "already unbound" flag checked there.
     */
    private CreateOrEditMemoActivity target;
    /**
     * Held only so unbind can detach the listener; for back, remind time and the five template
     * views these fields are the only reference, since the activity has no field for them.
     */
    private View rightTvView;
    private View remindFrequencyLayoutView;
    private View appRemindTvView;
    private View msgRemindTvView;
    private View phoneRemindTvView;
    private View backView;
    private View remindTimeLayoutView;
    private View waterPayTvView;
    private View cardPayTvView;
    private View birthTvView;
    private View monthPayTvView;
    private View weekPayTvView;

    /**
     * Every lookup is required, so the root view must already contain all these ids, or
     * construction fails at the first missing one.
     */
    public CreateOrEditMemoActivity_ViewBinding(final CreateOrEditMemoActivity createOrEditMemoActivity, View view) {
        this.target = createOrEditMemoActivity;
        // The title id comes from butterknife.R rather than the app's R, so the layout must use
        // that exact resource id.
        createOrEditMemoActivity.mTitleTv = Utils.findRequiredViewAsType(view, butterknife.R.id.title, "field 'mTitleTv'", TextView.class);
        // Looked up once as a plain View: the cast copy fills the activity field, while the uncast
        // reference carries the listener and is kept for unbind.
        View findRequiredView = Utils.findRequiredView(view, R.id.right_tv, "field 'mRightTv' and method 'clickRightBtn'");
        createOrEditMemoActivity.mRightTv = Utils.castView(findRequiredView, R.id.right_tv, "field 'mRightTv'", TextView.class);
        this.rightTvView = findRequiredView;
        // DebouncingOnClickListener ignores further clicks on any debounced listener until the
        // main thread runs its posted re-enable, so a fast double tap triggers the handler once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.clickRightBtn();
            }
        });
        createOrEditMemoActivity.mContentEt = Utils.findRequiredViewAsType(view, R.id.content_et, "field 'mContentEt'", SmileEditText.class);
        createOrEditMemoActivity.mRemindTimeTv = Utils.findRequiredViewAsType(view, R.id.remind_time_tv, "field 'mRemindTimeTv'", TextView.class);
        createOrEditMemoActivity.mScrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'mScrollView'", CustomScrollView.class);
        createOrEditMemoActivity.mTextCount = Utils.findRequiredViewAsType(view, R.id.text_count, "field 'mTextCount'", TextView.class);
        createOrEditMemoActivity.remindFrequencyTv = Utils.findRequiredViewAsType(view, R.id.remind_frequency_tv, "field 'remindFrequencyTv'", TextView.class);
        // This layout and the three remind-type text views share the activity's onClick(View),
        // which gets the clicked view and must tell them apart by its id.
        View findRequiredView2 = Utils.findRequiredView(view, R.id.remind_frequency_layout, "field 'remindFrequencyLayout' and method 'onClick'");
        createOrEditMemoActivity.remindFrequencyLayout = Utils.castView(findRequiredView2, R.id.remind_frequency_layout, "field 'remindFrequencyLayout'", RelativeLayout.class);
        this.remindFrequencyLayoutView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // Passes the clicked view rather than the root, so view2.getId() identifies the
                // source.
                createOrEditMemoActivity.onClick(view2);
            }
        });
        createOrEditMemoActivity.remindFrequencyTitleTv = Utils.findRequiredViewAsType(view, R.id.remind_frequency_title_tv, "field 'remindFrequencyTitleTv'", TextView.class);
        createOrEditMemoActivity.rlCountHint = Utils.findRequiredViewAsType(view, R.id.rl_count_hint, "field 'rlCountHint'", LinearLayout.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.app_remind_tv, "field 'appRemindTv' and method 'onClick'");
        createOrEditMemoActivity.appRemindTv = Utils.castView(findRequiredView3, R.id.app_remind_tv, "field 'appRemindTv'", TextView.class);
        this.appRemindTvView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.onClick(view2);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.msg_remind_tv, "field 'msgRemindTv' and method 'onClick'");
        createOrEditMemoActivity.msgRemindTv = Utils.castView(findRequiredView4, R.id.msg_remind_tv, "field 'msgRemindTv'", TextView.class);
        this.msgRemindTvView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.onClick(view2);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.phone_remind_tv, "field 'phoneRemindTv' and method 'onClick'");
        createOrEditMemoActivity.phoneRemindTv = Utils.castView(findRequiredView5, R.id.phone_remind_tv, "field 'phoneRemindTv'", TextView.class);
        this.phoneRemindTvView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.onClick(view2);
            }
        });
        // From here on only a handler method is bound; no activity field receives the view.
        View findRequiredView6 = Utils.findRequiredView(view, R.id.back, "method 'clickBack'");
        this.backView = findRequiredView6;
        findRequiredView6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.clickBack();
            }
        });
        View findRequiredView7 = Utils.findRequiredView(view, R.id.remind_time_layout, "method 'clickRemindTime'");
        this.remindTimeLayoutView = findRequiredView7;
        findRequiredView7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.clickRemindTime();
            }
        });
        // Each of the five template entries calls its own no-argument activity method, with no
        // view passed.
        View findRequiredView8 = Utils.findRequiredView(view, R.id.water_pay_tv, "method 'waterPay'");
        this.waterPayTvView = findRequiredView8;
        findRequiredView8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.waterPay();
            }
        });
        View findRequiredView9 = Utils.findRequiredView(view, R.id.card_pay_tv, "method 'cardPay'");
        this.cardPayTvView = findRequiredView9;
        findRequiredView9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.cardPay();
            }
        });
        View findRequiredView10 = Utils.findRequiredView(view, R.id.birth_tv, "method 'birthMemo'");
        this.birthTvView = findRequiredView10;
        findRequiredView10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.birthMemo();
            }
        });
        View findRequiredView11 = Utils.findRequiredView(view, R.id.month_pay_tv, "method 'monthPay'");
        this.monthPayTvView = findRequiredView11;
        findRequiredView11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.monthPay();
            }
        });
        View findRequiredView12 = Utils.findRequiredView(view, R.id.week_pay_tv, "method 'weekPay'");
        this.weekPayTvView = findRequiredView12;
        findRequiredView12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                createOrEditMemoActivity.weekPay();
            }
        });
    }

    @Override
    public void unbind() {
        CreateOrEditMemoActivity createOrEditMemoActivity = this.target;
        // A null target means unbind already ran, which falls through to the exception below.
        if (createOrEditMemoActivity != null) {
            // Cleared before the fields so the object reads as unbound from this point.
            this.target = null;
            createOrEditMemoActivity.mTitleTv = null;
            createOrEditMemoActivity.mRightTv = null;
            createOrEditMemoActivity.mContentEt = null;
            createOrEditMemoActivity.mRemindTimeTv = null;
            createOrEditMemoActivity.mScrollView = null;
            createOrEditMemoActivity.mTextCount = null;
            createOrEditMemoActivity.remindFrequencyTv = null;
            createOrEditMemoActivity.remindFrequencyLayout = null;
            createOrEditMemoActivity.remindFrequencyTitleTv = null;
            createOrEditMemoActivity.rlCountHint = null;
            createOrEditMemoActivity.appRemindTv = null;
            createOrEditMemoActivity.msgRemindTv = null;
            createOrEditMemoActivity.phoneRemindTv = null;
            // Each anonymous listener captures the activity, so detaching it stops these views
            // from keeping the activity reachable.
            this.rightTvView.setOnClickListener(null);
            this.rightTvView = null;
            this.remindFrequencyLayoutView.setOnClickListener(null);
            this.remindFrequencyLayoutView = null;
            this.appRemindTvView.setOnClickListener(null);
            this.appRemindTvView = null;
            this.msgRemindTvView.setOnClickListener(null);
            this.msgRemindTvView = null;
            this.phoneRemindTvView.setOnClickListener(null);
            this.phoneRemindTvView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.remindTimeLayoutView.setOnClickListener(null);
            this.remindTimeLayoutView = null;
            this.waterPayTvView.setOnClickListener(null);
            this.waterPayTvView = null;
            this.cardPayTvView.setOnClickListener(null);
            this.cardPayTvView = null;
            this.birthTvView.setOnClickListener(null);
            this.birthTvView = null;
            this.monthPayTvView.setOnClickListener(null);
            this.monthPayTvView = null;
            this.weekPayTvView.setOnClickListener(null);
            this.weekPayTvView = null;
            return;
        }
        // Reached only on a repeated unbind call.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
