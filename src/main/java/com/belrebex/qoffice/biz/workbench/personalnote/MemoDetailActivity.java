/*
 * Shows one memo's details: the memo id comes from the launching intent, a MemoDetailPresenter
 * loads it, and showMemo, the MemoDetailView callback, renders it. The "more" popup offers edit
 * (the editor started for result code 10001), copy (the create screen opened with the memo's
 * content and voice data) and delete (a confirmation, then the presenter's deleteMemo). The
 * dataChanged flag records edits and copies so that leaving through back returns RESULT_OK.
 * finishWithResult posts an EventUpdateSchedule before finishing with RESULT_OK. onDestroy
 * detaches the presenter.
 */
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

public class MemoDetailActivity extends SwipeBackActivity implements MemoDetailView {
    /**
     * Created on first showMoreMenu and reused afterwards; it keeps the same menuItems list
     * instance, which showMoreMenu refills on every open.
     */
    private ActionPopupWindow moreMenu;
    /**
     * Set only in showMemo; edit, copy and delete all read it.
     */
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
    /**
     * -1 is the "no id" value read in onCreate when the extra is missing.
     */
    private Long memoId;
    private MemoDetailPresenter presenter;
    /**
     * 0 means no day was chosen; showMemo only moves the remind time to this day when it is
     * greater than 0.
     */
    private long selectedDate;
    private List<PopupItem> menuItems = new ArrayList<>();
    /**
     * Set by copy and by a successful edit result; back then reports RESULT_OK.
     */
    private boolean dataChanged = false;

    /**
     * Safe to call when the popup was never created or is already hidden.
     */
    private void dismissMoreMenu() {
        if (this.moreMenu != null && this.moreMenu.isShowing()) {
            this.moreMenu.dismiss();
        }
    }

    private void initMoreMenu() {
        if (this.moreMenu == null) {
            // Rows are matched by label, so each comparison must use the same string resource that
            // showMoreMenu put in the list.
            this.moreMenu = new ActionPopupWindow(this, this.menuItems, view -> {
                // The row view's tag holds its Integer index into menuItems.
                int index = ((Integer) view.getTag()).intValue();
                String label = this.menuItems.get(index).text;
                if (label.equals(getString(R.string.edit_meetinvite))) {
                    AnalyticsTracker.track(TrackEventId.EDIT_MEMO);
                    WorkbenchRouter.getInstance().startEditMemo(this, this.memo, 10001);
                } else if (label.equals(getString(R.string.copy_meetinvite))) {
                    // Set before leaving, because the create screen is started without a request
                    // code and its result never reaches onActivityResult.
                    this.dataChanged = true;
                    // The copy carries only content, voice url, duration and voice band; every
                    // other field keeps MemoVO's defaults, so remind settings are not copied.
                    MemoVO memoVO = new MemoVO();
                    memoVO.setContent(this.memo.getContent());
                    memoVO.setVoiceUrl(this.memo.getVoiceUrl());
                    memoVO.setDuration(this.memo.getDuration());
                    if (!CollectionUtils.isEmpty(this.memo.getVoiceBand())) {
                        // A new list, so changes in the create screen cannot alter the shown
                        // memo's voice band.
                        memoVO.setVoiceBand(new ArrayList<>(this.memo.getVoiceBand()));
                    }
                    startActivity(CreateOrEditMemoActivity.createIntent(this, memoVO));
                } else if (label.equals(getString(R.string.delete))) {
                    AnalyticsTracker.track(TrackEventId.DELETE_MEMO);
                    showDeleteDialog();
                }
                // Runs after any row, including one matching no label.
                dismissMoreMenu();
            });
        }
    }

    private void onMemoBound(MemoVO memoVO) {
    }

    private void setupContentCopy() {
        // Copies the displayed text, which is the rich-text-parsed form, and returns true to
        // consume the long press.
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

    private void showMoreMenu() {
        // Rebuilt on each open, so the labels follow the current locale strings.
        this.menuItems.clear();
        this.menuItems.add(new PopupItem("", getString(R.string.edit_meetinvite)));
        this.menuItems.add(new PopupItem("", getString(R.string.copy_meetinvite)));
        // The delete row uses a red text colour to set it apart.
        this.menuItems.add(new PopupItem("", getString(R.string.delete), getResources().getColor(R.color.c_a_red)));
        initMoreMenu();
        this.moreMenu.show(this.mMoreFi, this);
    }

    /**
     * A null memoId leaves the extra unset, so onCreate reads -1, shows a toast and closes.
     */
    public static Intent createMemoIntent(Context context, Long memoId) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        if (memoId != null) {
            intent.putExtra("memoId", memoId);
        }
        return intent;
    }

    public static Intent createMemoIntentForDate(Context context, Long memoId, long selectedDate) {
        Intent intent = new Intent(context, MemoDetailActivity.class);
        if (memoId != null) {
            intent.putExtra("memoId", memoId);
        }
        // Always written; 0 counts as no selected day.
        intent.putExtra("selectedDate", selectedDate);
        return intent;
    }

    @Override
    public void finishWithResult() {
        // Subscribers to EventUpdateSchedule on the default bus are told to refresh before this
        // screen closes.
        EventBus.getDefault().post(new EventUpdateSchedule());
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.back})
    public void clickBack() {
        onBackPressed();
    }

    @OnClick({R.id.more_fi})
    public void clickMore() {
        // Toggles the popup: opening rebuilds the items, and a second tap while it is showing
        // closes it.
        if (this.moreMenu == null || !this.moreMenu.isShowing()) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10001 is the request code used for edit; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            // Takes the id returned by the editor, falling back to the current id when the result
            // carries none, then reloads through the presenter.
            this.memoId = Long.valueOf(intent.getLongExtra("memoId", this.memoId.longValue()));
            this.presenter.setMemoId(this.memoId);
            this.presenter.loadMemo();
            this.dataChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so the caller receives it on finish.
        if (this.dataChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Reacts only to the back id; it hides the keyboard first, then finishes the same way
        // onBackPressed does.
        if (view.getId() == R.id.back) {
            hideKeyBoard();
            if (this.dataChanged) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Status bar setup runs before super.onCreate.
        DisplayUtils.setupStatusBar(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_detail_memo);
        ButterKnife.bind(this);
        setupContentCopy();
        // A missing or -1 id ends the screen at once, before a presenter exists; onDestroy checks
        // for that null presenter.
        this.memoId = Long.valueOf(getIntent().getLongExtra("memoId", -1L));
        if (this.memoId.longValue() == -1L) {
            showToast(getResources().getString(R.string.resource_does_not_exist));
            finish();
            return;
        }
        this.selectedDate = getIntent().getLongExtra("selectedDate", 0L);
        this.presenter = new MemoDetailPresenter(this, this.memoId);
        // The screen stays hidden until showMemo has something to show.
        this.rootLayout.setVisibility(View.GONE);
        this.presenter.loadMemo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detach();
        }
        super.onDestroy();
    }

    @OnClick({R.id.week_report_tv})
    public void sendWeekReport() {
        AnalyticsTracker.track(TrackEventId.SEND_WEEK_REPORT);
        // Opens the in-platform app under the same id that showMemo checks before showing
        // weekReportTv.
        AppGlobals.openApp(this, "19957641", "", "", 1, true);
    }

    @Override
    public void showError(String message) {
        toast(message);
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void showMemo(MemoVO memoVO) {
        // A memo with neither text nor voice is dropped, so the root layout stays hidden.
        if (ObjectUtils.isEmpty(memoVO.getContent()) && ObjectUtils.isEmpty(memoVO.getVoiceUrl())) {
            return;
        }
        boolean showRemindLayout = true;
        this.rootLayout.setVisibility(View.VISIBLE);
        this.memo = memoVO;
        // A repeating memo opened for a given day shows its remind time on that day
        if (this.selectedDate > 0 && memoVO.getFrequencyType() != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.selectedDate);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(this.memo.getRemindTime());
            calendar.set(year, month, day);
            this.memo.setRemindTime(calendar.getTimeInMillis());
        }
        this.mTitleTv.setText(R.string.title_memo_detail);
        this.mMoreFi.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(memoVO.getContent())) {
            // Content is parsed as rich text before display, and link handling is attached to the
            // view afterwards.
            this.mContentTv.setText(RichTextUtils.parse(this, memoVO.getContent()));
            this.mContentTv.setVisibility(View.VISIBLE);
            TextLinkHelper.getInstance().attach(this, this.mContentTv);
            AppManager appManager = AppContext.getInstance().getAppManager();
            // The week report button appears only when the content contains the remind_week_report
            // text and the AppManager reports that app id.
            if (memoVO.getContent().contains(getString(R.string.remind_week_report)) && appManager.hasApp("19957641")) {
                this.weekReportTv.setVisibility(View.VISIBLE);
            } else {
                this.weekReportTv.setVisibility(View.GONE);
            }
        } else {
            this.mContentTv.setVisibility(View.GONE);
            this.weekReportTv.setVisibility(View.GONE);
        }
        // The time-of-day text appended to most repeat descriptions.
        String timeText = TimeUtils.formatTime(this.memo.getRemindTime());
        String repeatText = null;
        // Frequency codes: 1 daily, 2 weekly on the remind time's weekday, 3 monthly on its day of
        // month, 4 weekdays, 5 yearly on its month and day, and 6 every N days, with no time
        // appended. For example, code 3 with a remind time on the 15th fills memo_each_month with
        // 15 and then adds the time.
        switch (this.memo.getFrequencyType()) {
            case 1:
                repeatText = getString(R.string.memo_repeat_everyday) + timeText;
                break;
            case 2:
                repeatText = getString(R.string.memo_each_week, DateUtils.getWeekDay(this.memo.getRemindTime())) + timeText;
                break;
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(this.memo.getRemindTime());
                repeatText = getString(R.string.memo_each_month, Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH))) + timeText;
                break;
            case 4:
                repeatText = getString(R.string.memo_each_weekday) + timeText;
                break;
            case 5:
                repeatText = getString(R.string.memo_each_year, TimeUtils.formatMonthDay(this.memo.getRemindTime())) + timeText;
                break;
            case 6:
                repeatText = getString(R.string.memo_day_interval, Integer.valueOf(this.memo.getDayInterval()));
                break;
            default:
                // A one-off memo shows its full date and time here; repeatText stays null, so the
                // repeat text below is skipped.
                this.mAlertTimeTv.setText(getString(R.string.memo_remind_with_time, TimeUtils.formatDateTime(memoVO.getRemindTime())));
                break;
        }
        if (repeatText != null) {
            // Repeating memos show their start date followed by the repeat description.
            this.mAlertTimeTv.setText(getString(R.string.memo_remind_with_repeat, TimeUtils.formatDate(this.memo.getRemindTime()), repeatText));
        }
        boolean msgRemind = false;
        // getRemindType is an Integer unboxed here; only 1 turns on the message reminder marker.
        if (memoVO.getRemindType().intValue() == 1) {
            this.msgRemindFi.setVisibility(View.VISIBLE);
            this.msgRemindTv.setVisibility(View.VISIBLE);
            msgRemind = true;
        } else {
            this.msgRemindFi.setVisibility(View.GONE);
            this.msgRemindTv.setVisibility(View.GONE);
        }
        // The remind layout stays visible when voice remind is on; otherwise it follows the
        // message flag. Voice off with type 1 shows it, and voice off with any other type hides
        // it.
        if (memoVO.getIsVoiceRemind()) {
            this.phoneRemindFi.setVisibility(View.VISIBLE);
            this.phoneRemindTv.setVisibility(View.VISIBLE);
        } else {
            this.phoneRemindFi.setVisibility(View.GONE);
            this.phoneRemindTv.setVisibility(View.GONE);
            showRemindLayout = msgRemind;
        }
        if (!showRemindLayout) {
            this.msgLayout.setVisibility(View.GONE);
        } else {
            this.msgLayout.setVisibility(View.VISIBLE);
        }
        // Called last, once every view reflects the memo; its body is empty.
        onMemoBound(memoVO);
    }
}
