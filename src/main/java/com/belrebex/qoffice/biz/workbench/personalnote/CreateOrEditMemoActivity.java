/*
 * Memo editor on a ButterKnife-bound layout. onCreate reads or creates the MemoVO, gives it a
 * default remind time and fills the views. Every later tap (date and time pickers, repeat list,
 * remind options, templates) writes into that one memo and calls showRemind to redraw. On save the
 * trimmed text is checked and stored through MemoRepository, and on success an EventUpdateSchedule
 * is posted before the result is set.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.SmileEditText;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.component.widget.scrollview.CustomScrollView;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * Creates a memo, or edits the one passed in (a memo with an id; one without an id, such as a
 * copy, is saved as a new memo). The user writes the text (a template button fills in a common
 * one with its usual repeat), picks the remind time, the repeat and the ways to be reminded
 * (in the app, by message, by phone call) and saves with "完成". A saved memo returns RESULT_OK
 * with its id as the extra "memoId".
 */
public class CreateOrEditMemoActivity extends SwipeBackActivity {

    /**
     * Key of the MemoVO extra read in onCreate; createIntent leaves it out for a new memo.
     */
    private static final String EXTRA_MEMO = "memo";
    /** The longest text a memo may have. */
    private static final int MAX_LENGTH = 500;
    /** The repeats offered, by frequency type 0 to 5. */
    private static final String[] FREQUENCIES = {"不重复", "每天", "每周", "每月", "工作日", "每年"};
    private static final int SELECTED_COLOR = 0xFF1F6FE5;
    private static final int NORMAL_COLOR = 0xFF666666;

    @BindView(butterknife.R.id.title)
    TextView mTitleTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.content_et)
    SmileEditText mContentEt;
    @BindView(R.id.remind_time_tv)
    TextView mRemindTimeTv;
    @BindView(R.id.scroll_view)
    CustomScrollView mScrollView;
    @BindView(R.id.text_count)
    TextView mTextCount;
    @BindView(R.id.remind_frequency_tv)
    TextView remindFrequencyTv;
    @BindView(R.id.remind_frequency_layout)
    RelativeLayout remindFrequencyLayout;
    @BindView(R.id.remind_frequency_title_tv)
    TextView remindFrequencyTitleTv;
    @BindView(R.id.rl_count_hint)
    LinearLayout rlCountHint;
    @BindView(R.id.app_remind_tv)
    TextView appRemindTv;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;

    private MemoVO memo;

    /** The editor on this memo; null opens an empty one. */
    public static Intent createIntent(Context context, MemoVO memo) {
        Intent intent = new Intent(context, CreateOrEditMemoActivity.class);
        if (memo != null) {
            intent.putExtra(EXTRA_MEMO, memo);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_edit_memo);
        ButterKnife.bind(this);
        // Without the extra a blank memo is made: no id, remind type 0 (in app), frequency 0 (no
        // repeat).
        memo = (MemoVO) getIntent().getSerializableExtra(EXTRA_MEMO);
        if (memo == null) {
            memo = new MemoVO();
        }
        // Only an unset time (0 or less) is replaced; an edited memo keeps its stored time, even
        // one already past.
        if (memo.getRemindTime() <= 0) {
            // A new memo reminds at the next full hour.
            Calendar next = Calendar.getInstance();
            // Adding an hour, then zeroing minutes, seconds and milliseconds, gives the next full
            // hour: 14:20 becomes 15:00, and 14:00 exactly also becomes 15:00.
            next.add(Calendar.HOUR_OF_DAY, 1);
            next.set(Calendar.MINUTE, 0);
            next.set(Calendar.SECOND, 0);
            next.set(Calendar.MILLISECOND, 0);
            memo.setRemindTime(next.getTimeInMillis());
        }
        mTitleTv.setText(memo.getId() != null ? "编辑备忘" : "新建备忘");
        // Registered before the stored text is set, so that text, typing and template text all
        // refresh the counter.
        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTextCount();
            }
        });
        mContentEt.setText(memo.getContent());
        // Puts the cursor after the stored text; skipped for a new memo whose content is null.
        if (memo.getContent() != null) {
            mContentEt.setSelection(mContentEt.length());
        }
        showTextCount();
        showRemind();
    }

    private void showTextCount() {
        // Counts characters as typed, spaces included. Past MAX_LENGTH the counter turns red, e.g.
        // 501/500, and clickRightBtn refuses to save.
        int length = mContentEt.length();
        mTextCount.setText(length + "/" + MAX_LENGTH);
        mTextCount.setTextColor(length > MAX_LENGTH ? 0xFFE5483B : NORMAL_COLOR);
    }

    private void showRemind() {
        mRemindTimeTv.setText(TimeUtils.formatDateTime(memo.getRemindTime()));
        int frequency = memo.getFrequencyType();
        // Type 6 shows its interval, e.g. dayInterval 3 gives 每3天. Any other value outside 0 to 5
        // falls back to the first label rather than indexing past the array.
        remindFrequencyTv.setText(frequency == 6 ? "每" + memo.getDayInterval() + "天"
                : FREQUENCIES[frequency >= 0 && frequency < FREQUENCIES.length ? frequency : 0]);
        // Remind type 1 marks the message option; null or any other value marks the in-app one, so
        // exactly one of the two is highlighted. The phone option is set on its own.
        boolean msgRemind = memo.getRemindType() != null && memo.getRemindType() == 1;
        mark(appRemindTv, !msgRemind);
        mark(msgRemindTv, msgRemind);
        mark(phoneRemindTv, memo.getIsVoiceRemind());
    }

    private static void mark(TextView view, boolean selected) {
        view.setSelected(selected);
        view.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
    }

    /** Saves the memo; the caller gets RESULT_OK with the memo's id. */
    @OnClick(R.id.right_tv)
    void clickRightBtn() {
        // A memo with a voice note may be saved without text. The length check uses the trimmed
        // text, so spaces at either end do not count.
        String content = mContentEt.getText() == null ? "" : mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(memo.getVoiceUrl())) {
            toast("请输入备忘内容");
            return;
        }
        if (content.length() > MAX_LENGTH) {
            toast("备忘内容不能超过" + MAX_LENGTH + "字");
            return;
        }
        memo.setContent(content);
        // The keyboard is hidden and a progress dialog shown before the save starts; both the
        // success and the error path hide the dialog again.
        hideKeyBoard();
        showProgressDialog();
        // The id that saveMemo emits is what the caller gets as memoId. On a failure the screen
        // stays open and shows the error's message, or a general failure text when it has none.
        mCompositeSubscription.add(MemoRepository.getInstance().saveMemo(memo)
                .compose(RxSchedulers.ioToMain())
                .subscribe(memoId -> {
                    hideProgressDialog();
                    // Posted before the result is set and the screen finishes, so subscribers to
                    // EventUpdateSchedule learn of the saved memo.
                    EventBus.getDefault().post(new EventUpdateSchedule());
                    Intent data = new Intent();
                    data.putExtra("memoId", memoId);
                    setResult(RESULT_OK, data);
                    finish();
                }, e -> {
                    hideProgressDialog();
                    toast(TextUtils.isEmpty(e.getMessage()) ? "保存失败" : e.getMessage());
                }));
    }

    @OnClick(R.id.back)
    void clickBack() {
        // Leaving this way sets no result, so the caller gets the default RESULT_CANCELED and
        // edits are dropped.
        hideKeyBoard();
        finish();
    }

    /** Picks the remind date, then the time. */
    @OnClick(R.id.remind_time_layout)
    void clickRemindTime() {
        Calendar calendar = Calendar.getInstance();
        // The pickers start at the memo's current remind time. The time picker opens only after a
        // date is chosen, and cancelling either dialog leaves the memo unchanged.
        calendar.setTimeInMillis(memo.getRemindTime());
        new DatePickerDialog(this, (picker, year, month, day) -> {
            // Keeps the old hour and minute for now; month is zero-based, as the date picker gives
            // it.
            calendar.set(year, month, day);
            new TimePickerDialog(this, (timePicker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                memo.setRemindTime(calendar.getTimeInMillis());
                showRemind();
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The repeat row opens the list of repeats; "应用内提醒" and "短信提醒" choose how the memo
     * reminds (remind type 0 or 1); "电话提醒" turns the phone call on or off.
     */
    @OnClick({R.id.remind_frequency_layout, R.id.app_remind_tv, R.id.msg_remind_tv, R.id.phone_remind_tv})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.remind_frequency_layout) {
            // The tapped index is stored as the frequency type, so FREQUENCIES must stay in type
            // order 0 to 5; type 6 cannot be chosen from this list.
            new AlertDialog.Builder(this)
                    .setTitle("重复")
                    .setItems(FREQUENCIES, (dialog, which) -> {
                        memo.setFrequencyType(which);
                        showRemind();
                    })
                    .show();
        } else if (id == R.id.app_remind_tv) {
            memo.setRemindType(0);
            showRemind();
        } else if (id == R.id.msg_remind_tv) {
            memo.setRemindType(1);
            showRemind();
        } else if (id == R.id.phone_remind_tv) {
            memo.setIsVoiceRemind(!memo.getIsVoiceRemind());
            showRemind();
        }
    }

    @OnClick(R.id.water_pay_tv)
    void waterPay() {
        // Frequency 3 repeats monthly; the birthday template uses 5 (yearly) and the weekly report
        // 2 (weekly).
        useTemplate("缴纳水电燃气费", 3);
    }

    @OnClick(R.id.card_pay_tv)
    void cardPay() {
        useTemplate("信用卡还款", 3);
    }

    @OnClick(R.id.birth_tv)
    void birthMemo() {
        useTemplate("生日：", 5);
    }

    @OnClick(R.id.month_pay_tv)
    void monthPay() {
        useTemplate("每月缴费：", 3);
    }

    @OnClick(R.id.week_pay_tv)
    void weekPay() {
        useTemplate(getString(R.string.remind_week_report), 2);
    }

    /** Puts the template text in the box, cursor at its end, with its usual repeat. */
    private void useTemplate(String text, int frequencyType) {
        // Replaces any text already typed rather than appending to it. The text watcher updates
        // the counter, and the remind time is left as it was.
        mContentEt.setText(text);
        mContentEt.setSelection(mContentEt.length());
        memo.setFrequencyType(frequencyType);
        showRemind();
    }
}
