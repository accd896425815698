package com.belrebex.qoffice.biz.workbench.personalnote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.base.core.util.DateUtils;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.base.core.widget.ActionPopupWindow;
import com.belrebex.base.core.widget.ActionPopupWindow.PopupItem;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.component.utils.BrandUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.eventbus.EventUpdateSchedule;
import com.belrebex.core.widget.TextLinkHelper;
import com.belrebex.qoffice.biz.workbench.WorkbenchRouter;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.module.app.manager.AppManager;

import de.greenrobot.event.EventBus;

import app.core.common.util.AppGlobals;
import shared.core.app.util.RichTextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Detail screen for one memo. The presenter loads it, and the root stays hidden until showMemo
 * receives a memo with content or a voice url. Changes are reported back to the caller with
 * RESULT_OK.
 */
public class MemoDetailActivity extends SwipeBackActivity implements MemoDetailView {
    private ActionPopupWindow moreMenu;
    private MemoVO memo;
    @BindView(R.id.alert_time_tv)
    TextView mAlertTimeTv;
    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.mail_layout)
    RelativeLayout mMailLayout;
    @BindView(R.id.more_fi)
    FontIcon mMoreFi;
    @BindView(butterknife.R.id.title)
    TextView mTitleTv;
    @BindView(R.id.msg_layout)
    LinearLayout msgLayout;
    @BindView(R.id.msg_remind_fi)
    FontIcon msgRemindFi;
    @BindView(R.id.msg_remind_tv)
    TextView msgRemindTv;
    @BindView(R.id.phone_remind_fi)
    FontIcon phoneRemindFi;
    @BindView(R.id.phone_remind_tv)
    TextView phoneRemindTv;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.week_report_tv)
    TextView weekReportTv;
    private Long memoId;
    private MemoDetailPresenter presenter;
    private long selectedDate;
    private List<PopupItem> menuItems = new ArrayList<>();
    /**
     * Set after an edit returns or a copy is started. Leaving by back or finish then returns
     * RESULT_OK.
     */
    private boolean dataChanged = false;

    private void dismissMoreMenu() {
        ActionPopupWindow actionPopupWindow = this.moreMenu;
        if (actionPopupWindow != null && actionPopupWindow.isShowing()) {
            this.moreMenu.dismiss();
        }
    }

    /**
     * The popup is built once and holds menuItems by reference. showMoreMenu refills that list
     * before each show, so the index stored in a view's tag matches the current items.
     */
    private void initMoreMenu() {
        if (this.moreMenu == null) {
            this.moreMenu = new ActionPopupWindow(this, this.menuItems, view -> {
                int intValue = ((Integer) view.getTag()).intValue();
                String str = this.menuItems.get(intValue).text;
                // Items are matched by label text, so the three labels must stay distinct.
                if (str.equals(getString(R.string.edit_meetinvite))) {
                    AnalyticsTracker.track(TrackEventId.EDIT_MEMO);
                    // Request code 10001 must match the check in onActivityResult.
                    WorkbenchRouter.getInstance().startEditMemo(this, this.memo, 10001);
                } else if (str.equals(getString(R.string.copy_meetinvite))) {
                    // The copy carries only content and voice data: no id and no remind settings.
                    // The voice band list is copied so later edits to the copy leave this memo's
                    // list untouched.
                    this.dataChanged = true;
                    MemoVO memoVO = new MemoVO();
                    memoVO.setContent(this.memo.getContent());
                    memoVO.setVoiceUrl(this.memo.getVoiceUrl());
                    memoVO.setDuration(this.memo.getDuration());
                    if (!CollectionUtils.isEmpty(this.memo.getVoiceBand())) {
                        memoVO.setVoiceBand(new ArrayList<>(this.memo.getVoiceBand()));
                    }
                    startActivity(CreateOrEditMemoActivity.createIntent(this, memoVO));
                } else if (str.equals(getString(R.string.delete))) {
                    AnalyticsTracker.track(TrackEventId.DELETE_MEMO);
                    showDeleteDialog();
                }
                // Runs for every item, including an unmatched label.
                dismissMoreMenu();
            });
        }
    }

    private void onMemoBound(MemoVO memoVO) {
    }

    private void setupContentCopy() {
        this.mContentTv.setOnLongClickListener(view -> {
            BrandUtils.copyText(this.mContentTv.getText().toString());
            showToast(getString(R.string.copy_success));
            return true;
        });
    }

    private void showDeleteDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                () -> this.presenter.deleteMemo(this.memoId, this.memo.getRemindTime()));
        confirmDialog.setMessage(getString(R.string.dialog_delete_team_invite));
        confirmDialog.setCancelWidth(getResources().getDimensionPixelOffset(R.dimen.dialog_cancel_width));
        confirmDialog.setConfirmText(getString(R.string.confirm));
        confirmDialog.show();
    }

    /**
     * The list is cleared and refilled on every show because the existing popup reads the same
     * list.
     */
    private void showMoreMenu() {
        this.menuItems.clear();
        this.menuItems.add(new PopupItem("", getString(R.string.edit_meetinvite)));
        this.menuItems.add(new PopupItem("", getString(R.string.copy_meetinvite)));
        this.menuItems.add(new PopupItem("", getString(R.string.delete), getResources().getColor(R.color.c_a_red)));
        initMoreMenu();
        this.moreMenu.show(this.mMoreFi, this);
    }

    /**
     * A null id leaves out the extra. onCreate then reads -1, shows a toast and finishes, so -1
     * cannot serve as a real id.
     */
    public static Intent createMemoIntent(Context context, Long l) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        if (l != null) {
            intent.putExtra("memoId", l);
        }
        return intent;
    }

    /**
     * selectedDate only affects memos whose frequency type is not 0.
     */
    public static Intent createMemoIntentForDate(Context context, Long l, long j) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        if (l != null) {
            intent.putExtra("memoId", l);
        }
        intent.putExtra("selectedDate", j);
        return intent;
    }

    @Override
    public void finishWithResult() {
        // The event lets schedule screens refresh even when no one is waiting for the result.
        EventBus.getDefault().post(new EventUpdateSchedule());
        // -1 is Activity.RESULT_OK.
        setResult(-1);
        finish();
    }

    @OnClick({R.id.back})
    public void clickBack() {
        onBackPressed();
    }

    @OnClick({R.id.more_fi})
    public void clickMore() {
        ActionPopupWindow actionPopupWindow = this.moreMenu;
        if (actionPopupWindow == null || !actionPopupWindow.isShowing()) {
            showMoreMenu();
        } else {
            dismissMoreMenu();
        }
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // An edit may return a different memo id. If the extra is absent, the current id is kept.
        if (i2 == -1 && i == 10001) {
            this.memoId = Long.valueOf(intent.getLongExtra("memoId", this.memoId.longValue()));
            this.presenter.setMemoId(this.memoId);
            this.presenter.loadMemo();
            this.dataChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (this.dataChanged) {
            setResult(-1);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the back id is handled. Every other view id is ignored.
        if (view.getId() == R.id.back) {
            hideKeyBoard();
            if (this.dataChanged) {
                setResult(-1);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The status bar is set up before super.onCreate.
        DisplayUtils.setupStatusBar(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail_memo);
        ButterKnife.bind(this);
        setupContentCopy();
        // -1 marks an absent id and stops the screen before a presenter exists.
        Long valueOf = Long.valueOf(getIntent().getLongExtra("memoId", -1L));
        this.memoId = valueOf;
        if (valueOf.longValue() == -1L) {
            showToast(getResources().getString(R.string.resource_does_not_exist));
            finish();
            return;
        }
        // 0 when absent. showMemo treats any value of 0 or less as no selected day.
        this.selectedDate = getIntent().getLongExtra("selectedDate", 0L);
        this.presenter = new MemoDetailPresenter(this, this.memoId);
        // 8 is View.GONE. The screen stays hidden until showMemo has something to show.
        this.rootLayout.setVisibility(8);
        this.presenter.loadMemo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.week_report_tv})
    public void sendWeekReport() {
        AnalyticsTracker.track(TrackEventId.SEND_WEEK_REPORT);
        // This must be the same app id that showMemo checks before showing the button.
        AppGlobals.openApp(this, "19957641", "", "", 1, true);
    }

    @Override
    public void showError(String str) {
        toast(str);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showMemo(MemoVO memoVO) {
        // With neither content nor voice url, the root stays hidden and this.memo keeps its
        // previous value.
        if (ObjectUtils.isEmpty(memoVO.getContent()) && ObjectUtils.isEmpty(memoVO.getVoiceUrl())) {
            return;
        }
        boolean showRemindLayout = true;
        this.rootLayout.setVisibility(0);
        this.memo = memoVO;
        // A repeating memo opened for a given day shows its remind time on that day
        if (this.selectedDate > 0 && memoVO.getFrequencyType() != 0) {
            // Only year, month and day come from selectedDate. The clock time comes from the
            // remind time, so selected day D with a 09:30 reminder gives D at 09:30. This
            // overwrites the memo's stored remind time, which edit and delete then use.
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(this.selectedDate);
            int year = instance.get(1);
            int month = instance.get(2);
            int day = instance.get(5);
            instance.setTimeInMillis(this.memo.getRemindTime());
            instance.set(year, month, day);
            this.memo.setRemindTime(instance.getTimeInMillis());
        }
        this.mTitleTv.setText(R.string.title_memo_detail);
        this.mMoreFi.setVisibility(0);
        if (!TextUtils.isEmpty(memoVO.getContent())) {
            this.mContentTv.setText(RichTextUtils.parse(this, memoVO.getContent()));
            this.mContentTv.setVisibility(0);
            TextLinkHelper.getInstance().attach(this, this.mContentTv);
            AppManager appManager = AppContext.getInstance().getAppManager();
            // The week report button needs both the marker text in the content and the app to be
            // installed.
            if (memoVO.getContent().contains(getString(R.string.remind_week_report)) && appManager.hasApp("19957641")) {
                this.weekReportTv.setVisibility(0);
            } else {
                this.weekReportTv.setVisibility(8);
            }
        } else {
            this.mContentTv.setVisibility(8);
            this.weekReportTv.setVisibility(8);
        }
        String timeText = TimeUtils.formatTime(this.memo.getRemindTime());
        String str = null;
        // 0 and unknown types show a single full date-time. Types 1 to 5 are daily, weekly,
        // monthly on the same day of month, weekdays and yearly, each followed by the time. Type 6
        // shows only the day interval, with no time.
        switch (this.memo.getFrequencyType()) {
            case 1:
                str = getString(R.string.memo_repeat_everyday) + timeText;
                break;
            case 2:
                str = getString(R.string.memo_each_week, DateUtils.getWeekDay(this.memo.getRemindTime())) + timeText;
                break;
            case 3:
                Calendar instance2 = Calendar.getInstance();
                instance2.setTimeInMillis(this.memo.getRemindTime());
                str = getString(R.string.memo_each_month, Integer.valueOf(instance2.get(5))) + timeText;
                break;
            case 4:
                str = getString(R.string.memo_each_weekday) + timeText;
                break;
            case 5:
                str = getString(R.string.memo_each_year, TimeUtils.formatMonthDay(this.memo.getRemindTime())) + timeText;
                break;
            case 6:
                str = getString(R.string.memo_day_interval, Integer.valueOf(this.memo.getDayInterval()));
                break;
            default:
                this.mAlertTimeTv.setText(getString(R.string.memo_remind_with_time, TimeUtils.formatDateTime(memoVO.getRemindTime())));
                break;
        }
        // Set only for repeating types. The repeat text is shown after the memo's start date.
        if (str != null) {
            this.mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), str));
        }
        boolean msgRemind = false;
        // Remind type 1 means message reminders.
        if (memoVO.getRemindType().intValue() == 1) {
            this.msgRemindFi.setVisibility(0);
            this.msgRemindTv.setVisibility(0);
            msgRemind = true;
        } else {
            this.msgRemindFi.setVisibility(8);
            this.msgRemindTv.setVisibility(8);
        }
        if (memoVO.getIsVoiceRemind()) {
            this.phoneRemindFi.setVisibility(0);
            this.phoneRemindTv.setVisibility(0);
        } else {
            this.phoneRemindFi.setVisibility(8);
            this.phoneRemindTv.setVisibility(8);
            // The remind layout is hidden only when both message and phone reminders are off.
            showRemindLayout = msgRemind;
        }
        if (!showRemindLayout) {
            this.msgLayout.setVisibility(8);
        } else {
            this.msgLayout.setVisibility(0);
        }
        onMemoBound(memoVO);
    }
}
