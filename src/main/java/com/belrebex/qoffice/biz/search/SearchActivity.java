/*
 * Runs a global search screen. Each launcher packs a type, a key, a tab and org filters into an
 * Intent. onCreate reads these extras and wires the result list, the tabs, the history chips and
 * the voice entry. Once the "indextFinishFlag" in CacheManager2 is true, each text edit posts a
 * SearchTask on the shared main handler after 50 ms and withdraws any pending one. The task
 * dispatches on searchType to a SearchManager query, and showResults applies the answer only while
 * its keyword still matches the box. With an empty box, refreshHistoryView builds contact and app
 * chips from CacheManager2 lists, which clicks on results and chips keep updated through
 * saveHistory.
 */
package com.belrebex.qoffice.biz.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chinamobile.baas.zhengqibangong.R;
import com.google.gson.reflect.TypeToken;
import com.sankuai.waimai.router.Router;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.minisinglesdk.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.dialog.AlertDialogUtil;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.component.widget.AutoLoadListView;
import com.belrebex.core.eventbus.EventContactsIndexEnd;
import com.belrebex.core.widget.tagview.FlowLayoutIconView;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.utils.ClickThrottle;
import com.belrebex.qoffice.biz.admin.ui.EditUserActivity;
import com.belrebex.qoffice.biz.advert.data.model.Customize;
import com.belrebex.qoffice.biz.advert.data.model.CustomizeMapper;
import com.belrebex.qoffice.biz.contacts.model.Contacts;
import com.belrebex.qoffice.biz.contacts.model.MessageVO;
import com.belrebex.qoffice.biz.contacts.model.SearchHistoryVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.contacts.orgstruct.OrgStructActivity;
import com.belrebex.qoffice.biz.friends.VerificationActivity;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.friends.data.FriendStatus;
import com.belrebex.qoffice.biz.friends.model.ContactsMatchedVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.rolodex.RolodexInfoActivity;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.module.privacy.ContactPrivacyManager;
import com.belrebex.qoffice.userstatus.model.UserStatusVO;
import com.belrebex.router.service.FileDownloader;

import sdk.core.base.analytics.AnalyticsManager;
import app.core.common.util.AppGlobals;
import app.core.common.search.IndexManager;
import de.greenrobot.event.EventBus;
import com.belrebex.minisinglesdk.threads.task.TaskExecutor;
import app.core.common.component.AppComponent;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 全局搜索
 */
public class SearchActivity extends AppBaseActivity implements TextWatcher, AdapterView.OnItemClickListener, ResultAdapter.OnFriendClickListener, AutoLoadListView.OnLoadMoreListener {

    //搜索
    @BindView(R.id.et_search)
    EditText editText;
    @BindView(R.id.img_delete)
    View deleteImg;
    @BindView(R.id.global_search_listview)
    AutoLoadListView listView;
    @BindView(R.id.net_search_layout)
    View netSearchLayout;
    @BindView(R.id.clear_btn)
    View clearBtn;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.iv_voice)
    View ivSearch;
    /**
     * Index-building panel. refreshIndexState shows it, and hides the list and the history, while
     * the index flag is false. It is hidden again once the flag reads true, or when a non-empty
     * result arrives.
     */
    @BindView(R.id.contact_update_layout)
    View mContactView;
    @BindView(R.id.flow_user_history)
    FlowLayoutIconView mContactHistoryFlowLayout;
    @BindView(R.id.flow_app_history)
    FlowLayoutIconView mAppHistoryFlowLayout;
    /**
     * Container for the history and no-result views. showResults and the delete and rebuild
     * handlers switch it opposite to listView.
     */
    @BindView(R.id.sv_search_hint)
    View hintScrollView;
    @BindView(R.id.sv_history_layout)
    View historyView;
    @BindView(R.id.no_history_tv)
    View noHistoryTv;
    @BindView(R.id.linear_search_find)
    View searchFindView;
    @BindView(R.id.search_find_list)
    RecyclerView searchFindList;
    @BindView(R.id.no_result_view)
    View noResultView;
    @BindView(R.id.no_result_fix)
    View noResultFixText;
    @BindView(R.id.tv_no_result)
    TextView noResultTV;

    /**
     * Filled once by loadSearchFinds and replaced in place, so searchFindAdapter keeps the same
     * list instance. Its panel is shown only for searchType 0 when the list is non-empty.
     */
    private List<Customize.SearchFind> searchFinds;
    private SearchFindAdapter searchFindAdapter;

    private ResultAdapter resultAdapter;
    /**
     * Shared with ResultAdapter from construction. clearResults and the delete and rebuild
     * handlers empty it in place, while showResults hands the adapter a fresh list instead.
     */
    private List<SearchResult> results = new ArrayList<>();

    /**
     * The most recently posted task, kept so the next edit or onDestroy can withdraw it from
     * ThreadUtils.mainHandler before it runs.
     */
    private SearchTask searchTask;
    // 搜索类型，由 type 参数传入或随所选标签切换
    private int searchType;
    /**
     * Read from the "tab" extra. setupTabs selects it only when it is between 1 and the tab count
     * minus one, so 0 leaves the first tab selected.
     */
    private int initialTab;
    /**
     * Null when the launcher passed no "orgIds" extra. It is handed unchanged to the org-filtered
     * SearchManager calls and to the type-5 relaunch.
     */
    private List<Long> orgIds;
    /**
     * 0 when the "deptId" extra is missing.
     */
    private Long deptId;
    /**
     * When true, the tabs and the voice entry are hidden. It also forces true the flag argument of
     * searchContacts, searchMessagesAsync and searchChatMessages.
     */
    private boolean noTabLayout;
    private String searchKey;
    /**
     * In manager mode, person rows open EditUserActivity instead of the person detail page. The
     * same value is given to the adapter.
     */
    private boolean isFromManager;
    private String hintText;

    /**
     * Cached copy of the CacheManager2 flag. It is re-read on every edit, on every resume and on
     * each index-end event, so the cached value is never relied on between them.
     */
    private boolean indexFinished;
    /**
     * True only when the hint extra equals one of two resource strings exactly. The Enter handler
     * then copies the hint into an empty box, which fires afterTextChanged and starts a search for
     * it.
     */
    private boolean fillHintOnEmpty;
    /**
     * Time in ms of the last voice press that opened the page. It starts at 0, so the first press
     * always passes the 1000 ms check.
     */
    private long lastVoiceClickTime;


    //常用分类历史
    private final String appHistoryKey = "search_app_history" + AccountManager.getInstance().getCurrentOrgId();

    @Override
    public int provideLayout() {
        return R.layout.activity_search;
    }

    /**
     * Opens the screen on type 0 with an empty key, so the tabs show, the history appears and the
     * keyboard opens after 500 ms.
     */
    public static void startSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("key", "");
        context.startActivity(intent);
    }

    /**
     * No "type" extra is sent, so searchType reads 0. The tab extra then selects the starting tab
     * after a delay.
     */
    public static void startSearchTab(Context context, int tab) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    /**
     * The type picks the SearchTask branch and the hint. A non-empty key is written into the box
     * in onCreate, which starts a search through the text watcher if the index is ready.
     */
    public static void startSearchWithKey(Context context, int type, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    /**
     * A non-empty hint replaces the hint that updateHint would derive from the type. See
     * fillHintOnEmpty for the two hints that also change the Enter key.
     */
    public static void startSearchWithHint(Context context, int type, String key, String hint) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("hint", hint);
        context.startActivity(intent);
    }


    /**
     * The cast means the list passed in must be Serializable at runtime, or a ClassCastException
     * is thrown here. The noTabLayout argument decides whether the tabs and voice entry show.
     */
    public static void startOrgSearch(Context context, boolean noTabLayout, int type, String key, List<Long> orgIds, long deptId) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("deptId", deptId);
        intent.putExtra("noTabLayout", noTabLayout);
        intent.putExtra("orgIds", (Serializable) orgIds);
        context.startActivity(intent);
    }

    /**
     * Used by the summary rows in onItemClick to reopen the screen narrowed to one type, carrying
     * the current lowercased keyword, with no tabs.
     */
    public static void startSearchNoTabs(Context context, int type, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("noTabLayout", true);
        context.startActivity(intent);
    }

    public static void startSearchNoTabsWithType(Context context, int type, String key) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        intent.putExtra("noTabLayout", true);
        context.startActivity(intent);
    }


    /**
     * No key is sent, so the box starts empty and shows history. isFromManager makes person rows
     * open the edit screen.
     */
    public static void startManagerSearch(Context context, int type, List<Long> orgIds) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("deptId", 0);
        intent.putExtra("noTabLayout", true);
        intent.putExtra("orgIds", (Serializable) orgIds);
        intent.putExtra("isFromManager", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle state) {
        // Applied before super.onCreate, so the window style is in place before the base class
        // sets up the content.
        DisplayUtils.initWindowStyle(this);
        super.onCreate(state);
        searchType = getIntent().getIntExtra("type", 0);
        initialTab = getIntent().getIntExtra("tab", 0);
        noTabLayout = getIntent().getBooleanExtra("noTabLayout", false);
        searchKey = getIntent().getStringExtra("key");
        deptId = getIntent().getLongExtra("deptId", 0L);
        // Unchecked cast of the serializable extra. The result is null when no list was sent.
        orgIds = (List<Long>) getIntent().getSerializableExtra("orgIds");
        isFromManager = getIntent().getBooleanExtra("isFromManager", false);
        hintText = getIntent().getStringExtra("hint");

        // The adapter gets the same results list the activity clears in place later.
        resultAdapter = new ResultAdapter(this, results);
        resultAdapter.setOnFriendClickListener(this);
        resultAdapter.setFromManager(isFromManager);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(this);
        // All four views route to this activity's onClick. That method handles their ids, then
        // always calls super.onClick.
        noResultFixText.setOnClickListener(this);
        netSearchLayout.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        initBack();
        deleteImg.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // Reacts only to ACTION_UP, so one Enter press is handled once instead of on both down and
        // up. It returns false, so the EditText's own key handling still runs. A search already
        // runs from the text watcher, so Enter on non-empty text only hides the keyboard.
        editText.setOnKeyListener((v, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        if (editText.getText().toString().equals("")) {
                            if (fillHintOnEmpty) {
                                hideKeyBoard();
                                editText.setText(editText.getHint());
                                editText.setSelection(editText.length());
                            }
                        } else {
                            hideKeyBoard();
                        }
                    }

                    return false;
                }
        );
        // Reset first, then set true only for the two hint strings compared below. Without a hint
        // extra, the privacy setting picks a fixed hint, or updateHint derives one from
        // searchType.
        fillHintOnEmpty = false;
        if (TextUtils.isEmpty(hintText)) {
            if (ContactPrivacyManager.getInstance().isEnabled()) {
                editText.setHint(R.string.search_single_hint);
            } else {
                updateHint();
            }
        } else {
            editText.setHint(hintText);
            // Exact match against the localized strings. Any other hint leaves the empty-Enter
            // behaviour off.
            if (hintText.equals(getResources().getString(R.string.search_hint_outwork)) ||
                    hintText.equals(getResources().getString(R.string.search_hint_sign))) {
                fillHintOnEmpty = true;
            }
        }

        // The text watcher was registered above, so writing a prefilled key here immediately runs
        // afterTextChanged. That posts a search if the index is ready.
        if (!TextUtils.isEmpty(searchKey)) {
            editText.setText(searchKey);
            editText.setSelection(searchKey.length());
        }

        // EventBus registration lets onEventMainThread receive EventContactsIndexEnd. checkOrgIds
        // then shows either the index-building panel or the history for users who have orgs.
        subscribeUserStatus();
        EventBus.getDefault().register(this);
        checkOrgIds();

        // Without tabs, a prefilled key hides the history because a search is already posted, and
        // an empty box shows history. With tabs, setupTabs runs and history comes from
        // checkOrgIds, onResume or a tab selection.
        if (noTabLayout) {
            tabLayout.setVisibility(View.GONE);
            if (editText.getText().length() > 0) {
                hintScrollView.setVisibility(View.GONE);
                historyView.setVisibility(View.GONE);
            } else {
                refreshHistoryView();
            }
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            setupTabs();
        }
        // Only an empty box opens the keyboard. It waits 500 ms and skips the call if the activity
        // is finishing by then.
        if (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString())) {
            ThreadUtils.postDelayed(() -> {
                if (!isFinished()) {
                    showSoftKeyBoard(SearchActivity.this, editText);
                }
            }, 500L);
        }

        searchFinds = new ArrayList<>();
        // Two-column grid. Nested scrolling is off so the grid scrolls with its parent container
        // instead of on its own.
        searchFindList.setLayoutManager(new GridLayoutManager(this, 2));
        searchFindList.setNestedScrollingEnabled(false);
        searchFindAdapter = new SearchFindAdapter(this, R.layout.search_find_item, searchFinds);
        searchFindList.setAdapter(searchFindAdapter);

        // loadSearchFinds sets the panel's visibility itself from whether any entries were found.
        loadSearchFinds();

        ViewGroup.LayoutParams layoutParams = ivSearch.getLayoutParams();
        // Height scales with screen width at 63/375 using integer division. For a 1080 px wide
        // screen, 1080 * 63 = 68040, and 68040 / 375 = 181 px.
        layoutParams.height = DisplayUtils.getScreenWidth(this) * 63 / 375;
        ivSearch.setLayoutParams(layoutParams);

        // The voice entry needs the router service registered under that name. Without it, or
        // without tabs, the entry is hidden and no touch listener is set.
        FileDownloader service = Router.getService(FileDownloader.class, "xunfei");
        if (noTabLayout || service == null) {
            ivSearch.setVisibility(View.GONE);
        } else {
            ivSearch.setVisibility(View.VISIBLE);
            // The touch listener returns true for every event, so it consumes the whole gesture.
            // Only a DOWN opens the voice page; UP and moves are ignored, and the 1000 ms window
            // swallows a second DOWN that follows. For example, DOWN at t=0 opens the page.
            ivSearch.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                long s = System.currentTimeMillis();
                long e = s - lastVoiceClickTime;
                // With a page opened at t=0, a DOWN at t=600 gives e=600 and is swallowed. A DOWN
                // at t=1200 gives e=1200, so it opens the page again and moves the window start to
                // 1200.
                if (e < 1000) {
                    return true;
                }
                lastVoiceClickTime = s;
                VoiceSearchActivity.start(this);
                return true;
            });
        }
    }

    /**
     * Each case handles its own view id. super.onClick then runs for every id, including ids this
     * switch ignores.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Acts only when the box has text. The visibility changes run before setText(""),
            // which fires afterTextChanged; if the index is ready, that empty-text branch
            // refreshes the history and may show the hint container again.
            case R.id.img_delete:
                if (!TextUtils.isEmpty(editText.getText())) {
                    listView.setVisibility(View.VISIBLE);
                    hintScrollView.setVisibility(View.GONE);
                    noResultView.setVisibility(View.GONE);
                    editText.setText("");
                    results.clear();
                    resultAdapter.setData(results, "");
                }
                break;

            case R.id.net_search_layout:
                // Reopens the screen with type 20, which SearchTask sends to searchFunctions,
                // using the current keyword and no tabs.
                startSearchNoTabs(this, 20, currentKeyword());
                break;

            case R.id.no_result_fix:
                // The rebuild runs on a TaskExecutor thread, and both outcomes post back to the UI
                // thread. Each posted block checks isFinished first, since the activity may be
                // gone when the rebuild ends.
                AlertDialogUtil.showConfirmDialog(this, getString(R.string.search_fix_dialog_title),
                        getString(R.string.search_fix_text), getString(R.string.search_fix_button), new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                showProgressDialog("正在重建，请稍后...");
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            IndexManager.getInstance().rebuild(null);
                                            ThreadUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isFinished()) {
                                                        return;
                                                    }
                                                    hideProgressDialog();
                                                    ToastUtils.show(SearchActivity.this, "重建索引成功，请重新搜索");
                                                    // Clearing the text fires the watcher before the
                                                    // list is emptied, so the screen is reset to an
                                                    // empty search with the keyboard open for a new
                                                    // query.
                                                    editText.setText("");
                                                    results.clear();

                                                    listView.setVisibility(View.VISIBLE);
                                                    hintScrollView.setVisibility(View.GONE);
                                                    noResultView.setVisibility(View.GONE);
                                                    noResultFixText.setVisibility(View.GONE);
                                                    netSearchLayout.setVisibility(View.GONE);

                                                    resultAdapter.setData(results, "");
                                                    showSoftKeyBoard(SearchActivity.this, editText);
                                                }
                                            });
                                        } catch (Exception e) {
                                            // On failure the box, the results and the views stay
                                            // as they were, and only the progress dialog and a
                                            // toast change.
                                            LogUtils.e("sync_contacts", "rebuild exception", e);
                                            ThreadUtils.runOnUiThread(() -> {
                                                if (isFinished()) {
                                                    return;
                                                }
                                                hideProgressDialog();
                                                ToastUtils.show(SearchActivity.this, "重建索引失败，请稍后重试");
                                            });
                                        }
                                    }

                                });
                            }
                        });
                break;

            case R.id.clear_btn:
                // Removes all four history lists, including the per-org app key, then redraws.
                // With no history left, the empty-history state shows (its text only for type 0).
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLEAR_HISTORY);
                CacheManager2.getInstance().remove("search_user_history");
                CacheManager2.getInstance().remove("search_group_history");
                CacheManager2.getInstance().remove(appHistoryKey);
                CacheManager2.getInstance().remove("search_smallapp_history");
                refreshHistoryView();
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing before the index is ready does nothing at all, and the index-building panel stays
        // in place.
        indexFinished = CacheManager2.getInstance().getBoolean("indextFinishFlag", false);
        if (!indexFinished) {
            return;
        }

        if (s.length() > 0) {
            // Old rows are cleared at once, so stale results are not shown during the 50 ms delay
            // before the new task runs.
            clearResults();
            hintScrollView.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
            noHistoryTv.setVisibility(View.GONE);
            if (indexFinished) {
                mContactView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                hintScrollView.setVisibility(View.GONE);
            }

            // Debounce: the pending task is withdrawn, so typing "a" then "ab" within 50 ms runs
            // only the "ab" search.
            if (searchTask != null) {
                ThreadUtils.mainHandler.removeCallbacks(searchTask);
            }
            // The keyword is lowercased here because showResults compares it with currentKeyword,
            // which lowercases too. Typing "Li" posts "li" and the check still matches.
            searchTask = new SearchTask(s.toString().toLowerCase(), false);
            ThreadUtils.mainHandler.postDelayed(searchTask, 50);
        } else {
            // An emptied box hides every no-result element, shows history again and empties the
            // list.
            noResultView.setVisibility(View.GONE);
            noResultFixText.setVisibility(View.GONE);
            netSearchLayout.setVisibility(View.GONE);
            refreshHistoryView();
            clearResults();
        }

        // Runs on the main thread for every edit past the index gate, empty or not. A task posted
        // just above cannot run until this method has returned.
        AppContext.getInstance().getSearchManager().resetSearch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on DOWN: if the focused view is an EditText and the touch falls outside it, the
        // keyboard is hidden, then the event is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and fall back to onTouchEvent, the same order the
        // default Activity dispatch uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    // 触摸点是否落在输入框之外
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the flag so that returning from a detail page with an empty box shows any chip
        // saved by the click that opened that page.
        indexFinished = CacheManager2.getInstance().getBoolean("indextFinishFlag", false);
        if (indexFinished && editText.getText().length() == 0) {
            refreshHistoryView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10000 with RESULT_OK only redraws the current rows. It runs no new search.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            resultAdapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Acts only when the account has at least one org id. Otherwise this method leaves the index
     * views as they are.
     */
    private void checkOrgIds() {
        List<Long> ids = AccountManager.getInstance().getOrgIds();
        if (ids != null && ids.size() != 0) {
            refreshIndexState();
        }
    }

    /**
     * Two states: while the flag is false, the panel replaces the list and all history views; once
     * it is true, history is rebuilt and the list is shown.
     */
    private void refreshIndexState() {
        indexFinished = CacheManager2.getInstance().getBoolean("indextFinishFlag", false);
        if (!indexFinished) {
            historyView.setVisibility(View.GONE);
            noHistoryTv.setVisibility(View.GONE);
            hintScrollView.setVisibility(View.GONE);
            mContactView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            refreshHistoryView();
            mContactView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            hintScrollView.setVisibility(View.GONE);
        }

    }

    /**
     * greenrobot EventBus delivers this on the main thread. It switches the screen out of the
     * index-building state once indexing ends.
     */
    public void onEventMainThread(EventContactsIndexEnd event) {
        refreshIndexState();
    }

    @Override
    protected void onDestroy() {
        // This withdraws a queued SearchTask from the shared main handler, so no search starts
        // after the views are gone.
        if (searchTask != null) {
            ThreadUtils.mainHandler.removeCallbacks(searchTask);
        }
        // Pairs with the registration in onCreate, so no event reaches the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Empties the shared list in place and resets the adapter with an empty keyword.
     */
    private void clearResults() {
        if (results != null) {
            results.clear();
            resultAdapter.setData(results, "");
        } else {
            resultAdapter.setData(results, "");
        }
    }

    /**
     * Lowercased text, or "" for an empty box. It serves both as the stale-result check in
     * showResults and as the key passed to relaunched searches.
     */
    private String currentKeyword() {
        return TextUtils.isEmpty(editText.getText()) ? "" : editText.getText().toString().toLowerCase();
    }

    /**
     * Types 0, 1, 15, 16 and 17 have their own hint strings. Other types get the search_hint
     * prefix plus a type name; type 9, for example, yields the prefix followed by the department
     * string. An unlisted type gets the prefix alone.
     */
    private void updateHint() {
        if (searchType == 0) {
            editText.setHint(R.string.search_all_hint);
            return;
        }
        if (1 == searchType) {
            editText.setHint(R.string.search_user_hint);
            return;
        }
        if (15 == searchType) {
            editText.setHint(R.string.search_app_hint);
            return;
        }
        if (16 == searchType) {
            editText.setHint(R.string.search_chat_msg_hint);
            return;
        }
        if (17 == searchType) {
            editText.setHint(R.string.search_member_hint);
            return;
        }
        String typeName = 14 == searchType ? getResources().getString(R.string.contacts_tab)
                : 10 == searchType ? getResources().getString(R.string.my_friends)
                : 13 == searchType ? getResources().getString(R.string.share_contacts)
                : 9 == searchType ? getResources().getString(R.string.department)
                : 3 == searchType ? getResources().getString(R.string.my_trib)
                : 4 == searchType ? getResources().getString(R.string.public_service_phone)
                : 2 == searchType ? getResources().getString(R.string.mobile_list)
                : 8 == searchType ? getResources().getString(R.string.single_rolex) : "";
        String hint = getResources().getString(R.string.search_hint) + typeName;
        editText.setHint(hint);
    }


    /**
     * Tab positions map to searchTypes 0, 19, 15, 17, 3 and 16, in order. The order of addTab
     * calls must match the switch in the listener below.
     */
    private void setupTabs() {
        TabLayout.Tab all = tabLayout.newTab();
        all.setText(R.string.search_tab_all);
        tabLayout.addTab(all);
        TabLayout.Tab smallApp = tabLayout.newTab();
        smallApp.setText(R.string.search_tab_smallapp);
        tabLayout.addTab(smallApp);

        TabLayout.Tab func = tabLayout.newTab();
        func.setText(R.string.search_tab_app);
        tabLayout.addTab(func);

        TabLayout.Tab member = tabLayout.newTab();
        member.setText(R.string.search_tab_people);
        tabLayout.addTab(member);

        TabLayout.Tab group = tabLayout.newTab();
        group.setText(R.string.search_tab_group);
        tabLayout.addTab(group);


        TabLayout.Tab appMsg = tabLayout.newTab();
        appMsg.setText(R.string.search_tab_chat_msg);
        tabLayout.addTab(appMsg);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        searchType = 0;
                        AnalyticsTracker.onEvent(TrackEventId.SEARCH_TAB_ALL);
                        break;
                    case 1:
                        searchType = 19;
                        break;
                    case 2:
                        searchType = 15;
                        AnalyticsTracker.onEvent(TrackEventId.SEARCH_TAB_APP);
                        break;
                    case 3:
                        searchType = 17;
                        AnalyticsTracker.onEvent(TrackEventId.SEARCH_TAB_PEOPLE);
                        break;
                    case 4:
                        searchType = 3;
                        AnalyticsTracker.onEvent(TrackEventId.SEARCH_TAB_GROUP);
                        break;
                    case 5:
                        searchType = 16;
                        AnalyticsTracker.onEvent(TrackEventId.SEARCH_TAB_CHAT_MSG);
                        break;
                    default:
                        break;
                }

                // With text, the search is rerun for the new type using currentKeyword, so the
                // result passes the match check in showResults. With an empty box, history is
                // redrawn, filtered by the new type.
                if (editText.getText().length() > 0) {
                    searchFindView.setVisibility(View.GONE);
                    hintScrollView.setVisibility(View.GONE);
                    historyView.setVisibility(View.GONE);
                    searchTask = new SearchTask(currentKeyword(), false);
                    ThreadUtils.mainHandler.postDelayed(searchTask, 50);
                } else {
                    refreshHistoryView();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // For tab 3 with six tabs, the tab is selected after 500 ms, which fires the listener and
        // sets searchType to 17. A tab of 0, or one that is 6 or more, is ignored.
        if (initialTab > 0 && initialTab < tabLayout.getTabCount()) {
            ThreadUtils.postDelayed(() -> tabLayout.getTabAt(initialTab).select(), 500L);
        }
    }

    // 按当前搜索类型执行搜索
    class SearchTask implements Runnable {
        private String keyword;
        private boolean isLoadMore;

        public SearchTask(String keyword, boolean isLoadMore) {
            this.keyword = keyword;
            this.isLoadMore = isLoadMore;
        }

        @Override
        public void run() {
            // Types 7, 18 and any value not listed fall to default, so no query runs and the list
            // stays cleared.
            switch (searchType) {
                case 0:
                    searchAll(keyword);
                    break;
                case 1:
                    searchByOrgsAndDept(orgIds, deptId, keyword);
                    break;
                case 2:
                    searchGroups(keyword);
                    break;
                case 3:
                    searchContacts(keyword);
                    break;
                case 4:
                    searchPublicServices(keyword);
                    break;
                case 5:
                    searchFriends(keyword);
                    break;
                case 8:
                    searchCompanies(keyword);
                    break;
                case 6:
                    searchDepartments(keyword);
                    break;
                case 9:
                    searchInOrgs(orgIds, keyword);
                    break;
                case 10:
                    searchMyFriends(keyword);
                    break;
                case 11:
                    searchChatRecords(keyword);
                    break;
                case 12:
                    searchMessagesAsync(keyword, false);
                    break;
                case 13:
                    searchSharedContacts(orgIds, deptId, keyword);
                    break;
                case 14:
                    // Registered each time a type-14 task runs. searchContactsPaged removes it
                    // once a short page shows there is nothing more to load.
                    listView.setLoadMoreListener(SearchActivity.this);
                    searchContactsPaged(orgIds, deptId, keyword, isLoadMore);
                    break;
                case 15:
                    searchMessagesAsync(keyword, true);
                    break;
                case 16:
                    searchChatMessages(keyword);
                    break;
                case 17:
                    searchMembers(orgIds, deptId, keyword);
                    break;
                case 19:
                    searchSmallApps(keyword, true);
                    break;
                case 20:
                    searchFunctions(keyword, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The keyword is captured in the callback. showResults drops the answer if the box has changed
     * since the task was posted.
     */
    private void searchAll(String keyword) {
        AppContext.getInstance().getSearchManager().searchAll(keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchFriends(String keyword) {
        AppContext.getInstance().getSearchManager().searchFriends(keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchPublicServices(String keyword) {
        AppContext.getInstance().getSearchManager().searchPublicServices(keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchGroups(String keyword) {
        AppContext.getInstance().getSearchManager().searchGroups(keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchInOrgs(List<Long> orgIds, String keyword) {
        AppContext.getInstance().getSearchManager().searchInOrgs(orgIds, keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchContacts(String keyword) {
        // The flag is true unless the screen shows tabs and searchType is 3. Opening via
        // startSearchNoTabs with type 3 gives true, while selecting the group tab gives false.
        AppContext.getInstance().getSearchManager().searchContacts(keyword, noTabLayout || searchType != 3, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchMembers(List<Long> orgIds, Long deptId, String keyword) {
        AppContext.getInstance().getSearchManager().searchMembers(orgIds, deptId, keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchContactsPaged(List<Long> orgIds, Long deptId, String keyword, boolean isLoadMore) {
        // Only the paged contact search passes the keyword through AppGlobals.formatKeyword. Every
        // other query gets the lowercased text as is.
        AppContext.getInstance().getSearchManager().searchContactsPaged(orgIds, deptId, AppGlobals.formatKeyword(keyword), isLoadMore, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                // Paging stops when rows already exist and the new page is empty or under 50. For
                // example, a 23-row page ends paging, and with the "orgSearch" feature on, a
                // type-31 row is appended, which onItemClick turns into a type-20 search. A first
                // page usually finds the adapter just cleared, with a count of 0.
                if (resultAdapter.getCount() > 0 && (CollectionUtils.isEmpty(result) || result.size() < 50)) {
                    listView.setLoadMoreListener(null);

                    if (AccountManager.getInstance().isFeatureEnabled("orgSearch")) {
                        SearchResult searchResult = new SearchResult();
                        searchResult.type = 31;
                        result.add(searchResult);
                    }
                }
                // Load-more pages stop the spinner and clear the selected flags: every row when
                // exactly one org is set, otherwise only the page's first row. The page is then
                // appended without the keyword check that showResults applies.
                if (isLoadMore) {
                    listView.setLoading(false);
                    if (CollectionUtils.isNotEmpty(orgIds) && orgIds.size() == 1) {
                        for (SearchResult searchResult : result) {
                            searchResult.selected = false;
                        }
                    } else {
                        if (CollectionUtils.isNotEmpty(result)) {
                            result.get(0).selected = false;
                        }
                    }
                    resultAdapter.addData(result);
                } else {
                    showResults(result, keyword);
                }
            }
        });
    }

    private void searchDepartments(String keyword) {
        AppContext.getInstance().getSearchManager().searchDepartments(keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchCompanies(String keyword) {
        AppContext.getInstance().getSearchManager().searchCompanies(keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchByOrgsAndDept(List<Long> orgIds, Long deptId, String keyword) {
        AppContext.getInstance().getSearchManager().searchByOrgsAndDept(orgIds, deptId, keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    private void searchMyFriends(String keyword) {

    }

    private void searchSharedContacts(List<Long> orgIds, Long deptId, String keyword) {

    }

    private void searchMessagesAsync(String keyword, boolean isAppMsg) {
        // The flag is true unless tabs show and searchType is 15. isAppMsg is true only for type
        // 15, whose task case passes true.
        AppContext.getInstance().getSearchManager().searchMessages(keyword, noTabLayout || searchType != 15, isAppMsg, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }

        });
    }

    private void searchChatRecords(String keyword) {

    }

    private void searchChatMessages(String keyword) {
        // The flag is true unless tabs show and searchType is 16, the chat-message tab.
        AppContext.getInstance().getSearchManager().searchChatMessages(keyword, noTabLayout || searchType != 16, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }

        });
    }

    private void searchSmallApps(String keyword, boolean isLoadMore) {
        AppContext.getInstance().getSearchManager().searchSmallApps(keyword, isLoadMore, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }

        });
    }

    private void searchFunctions(String keyword, boolean isLoadMore) {
        AppContext.getInstance().getSearchManager().searchFunctions(keyword, new DataCallback2<List<SearchResult>>(this) {
            @Override
            public void onDataSuccess(List<SearchResult> result) {
                showResults(result, keyword);
            }
        });
    }

    /**
     * Answers for an older keyword are dropped. If "ab" returns after the box reads "abc", nothing
     * changes. The search-find panel appears only for type 0 with no results.
     */
    private void showResults(List<SearchResult> result, String keyword) {
        if (keyword.equals(currentKeyword())) {
            if (searchType == 0 && !CollectionUtils.isEmpty(searchFinds) && CollectionUtils.isEmpty(result)) {
                searchFindView.setVisibility(View.VISIBLE);
            } else {
                searchFindView.setVisibility(View.GONE);
            }

            if (result == null || result.size() == 0) {
                // For types 0, 1, 17 and 14, an empty answer offers either network search, when
                // the "orgSearch" feature is on, or the index-rebuild link. Other types show
                // neither.
                boolean onKeyOperate = searchType == 0 || searchType == 1 || searchType == 17 || searchType == 14;
                listView.setVisibility(View.GONE);
                hintScrollView.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.VISIBLE);
                if (onKeyOperate) {
                    if (AccountManager.getInstance().isFeatureEnabled("orgSearch")) {
                        netSearchLayout.setVisibility(View.VISIBLE);
                        noResultFixText.setVisibility(View.GONE);
                    } else {
                        noResultFixText.setVisibility(View.VISIBLE);
                        netSearchLayout.setVisibility(View.GONE);
                    }
                } else {
                    noResultFixText.setVisibility(View.GONE);
                    netSearchLayout.setVisibility(View.GONE);
                }

            } else {
                listView.setVisibility(View.VISIBLE);
                hintScrollView.setVisibility(View.GONE);
                mContactView.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                noResultFixText.setVisibility(View.GONE);
                netSearchLayout.setVisibility(View.GONE);
                // The adapter takes the answer list itself, and the list jumps back to its first
                // row for each new answer.
                resultAdapter.setData(result, keyword);
                listView.setSelection(0);
            }
        }
    }

    /**
     * History shows only for an empty box and a searchType other than 16. Contact chips come from
     * user and group lists, and app chips from function and small-app lists, each filtered by
     * searchType.
     */
    private void refreshHistoryView() {
        if (searchType == 0 && !CollectionUtils.isEmpty(searchFinds) && editText.getText().length() <= 0) {
            searchFindView.setVisibility(View.VISIBLE);
        } else {
            searchFindView.setVisibility(View.GONE);
        }
        if (searchType != 16 && editText.getText().length() <= 0) {
            List<SearchHistoryVO> contactHistory = loadUserAndGroupHistory();
            List<SearchHistoryVO> appHistory = loadAppAndSmallAppHistory();
            if (!CollectionUtils.isEmpty(contactHistory)) {
                hintScrollView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.VISIBLE);
                noHistoryTv.setVisibility(View.GONE);
                mContactHistoryFlowLayout.setVisibility(View.VISIBLE);
                mContactHistoryFlowLayout.setData(contactHistory);
                // Each listener captures the same list given to setData, so index i maps straight
                // into it. Save type 0 opens a person, and save type 1 opens a group chat by its
                // uid.
                mContactHistoryFlowLayout.setItemClickListener(i -> {
                    AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_HISTORY);
                    SearchHistoryVO vo = contactHistory.get(i);
                    if (vo.getSaveType() == 0) {
                        // An empty phone opens the person by uid. Otherwise the phone is used and
                        // the uid is passed as "".
                        if (TextUtils.isEmpty(vo.getPhone())) {
                            PersonDetailActivity.startWithPhone(this, vo.getName(), vo.getUid(), "", FriendSource.SOURCE_NULL);
                        } else {
                            PersonDetailActivity.startWithPhone(this, vo.getName(), "", vo.getPhone(), FriendSource.SOURCE_MOBILE);
                        }
                    } else if (vo.getSaveType() == 1) {
                        ChatDetailActivity.startChatByCidMain(this, String.valueOf(vo.getUid()), 2, false);
                    }
                });

                // Posted so the flow layout has measured its lines first. For lines of 4, 3 and 5
                // chips, the first 7 children are kept and children are removed from the last back
                // to index 7.
                mContactHistoryFlowLayout.post(() -> {
                    if (mContactHistoryFlowLayout != null) {
                        List<List<View>> line = mContactHistoryFlowLayout.getLines();
                        //所有搜索进来，只显示两行
                        if (line != null && line.size() > 2) {
                            int number = line.get(0).size() + line.get(1).size();
                            for (int j = mContactHistoryFlowLayout.getChildCount() - 1; j >= number; j--) {
                                mContactHistoryFlowLayout.removeViewAt(j);
                            }
                        }
                    }
                    // The stored user and group lists are each cut to their 20 newest entries
                    // after drawing.
                    trimUserHistory(20);
                    trimGroupHistory(20);
                });
            } else {
                mContactHistoryFlowLayout.setVisibility(View.GONE);
            }
            if (!CollectionUtils.isEmpty(appHistory)) {
                hintScrollView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.VISIBLE);
                noHistoryTv.setVisibility(View.GONE);
                mAppHistoryFlowLayout.setVisibility(View.VISIBLE);
                mAppHistoryFlowLayout.setData(appHistory);
                mAppHistoryFlowLayout.setItemClickListener(i -> {
                    // A throttled click is dropped before any analytics or navigation.
                    if (ClickThrottle.checkThrottle()) {
                        return;
                    }
                    AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_HISTORY);
                    SearchHistoryVO historyVO = appHistory.get(i);
                    if (historyVO.getSaveType() == 2) {
                        // Saved before opening, so this function moves to the front of the chips
                        // the next time history is drawn.
                        saveAppHistory(historyVO.getAppInfo());
                        openFunction(historyVO.getAppInfo());
                    } else if (historyVO.getSaveType() == 3 && historyVO.getSmallAppInfo() != null) {
                        // The small app is looked up again by app id. If it is missing, the user
                        // gets a toast, the entry is moved to the top of its stored list and the
                        // chips are redrawn.
                        SmallAppEntity smallAppEntity = AppComponent.getInstance().getSmallAppManager().getByAppId(historyVO.getSmallAppInfo().getAppId());
                        if (smallAppEntity == null) {
                            toast("卡片不存在或暂无权限");
                            moveSmallAppToTop(historyVO.getSmallAppInfo());
                            refreshHistoryView();
                        } else {
                            SmallAppInfo smallAppInfo = FunctionMapper.INSTANCE.dbToVo(smallAppEntity);
                            // The fresh database copy, not the stored snapshot, is saved to
                            // history and opened.
                            saveSmallAppHistory(smallAppInfo);
                            AppGlobals.openSmallApp(this, smallAppInfo);
                            if (smallAppInfo != null) {
                                AnalyticsManager.getInstance().sendAnalyticsDot("KP#SEARCH#appId", smallAppInfo.getAppId() + "");
                            }
                        }
                    }
                });

                mAppHistoryFlowLayout.post(() -> {
                    if (mAppHistoryFlowLayout == null) {
                        return;
                    }
                    List<List<View>> line = mAppHistoryFlowLayout.getLines();
                    if (line == null) {
                        return;
                    }
                    //搜索应用、小应用的界面，最多显示2行，否则其他界面都是1行
                    if (searchType == 15 || searchType == 19) {
                        if (line.size() > 2) {
                            int number = line.get(0).size() + line.get(1).size();
                            for (int j = mAppHistoryFlowLayout.getChildCount() - 1; j >= number; j--) {
                                mAppHistoryFlowLayout.removeViewAt(j);
                            }
                        }
                    } else {
                        if (line.size() > 1) {
                            int number = line.get(0).size();
                            for (int j = mAppHistoryFlowLayout.getChildCount() - 1; j >= number; j--) {
                                mAppHistoryFlowLayout.removeViewAt(j);
                            }
                        }
                    }

                    // Cuts each stored app list to its 20 newest entries.
                    trimAppHistory(20);
                    trimSmallAppHistory(20);
                });
            } else {
                mAppHistoryFlowLayout.setVisibility(View.GONE);
            }
            // With no history of either kind, the container stays visible but the history block is
            // hidden, and the no-history text shows only for type 0.
            if (CollectionUtils.isEmpty(contactHistory) && CollectionUtils.isEmpty(appHistory)) {
                hintScrollView.setVisibility(View.VISIBLE);
                historyView.setVisibility(View.GONE);
                //只有全局搜索才显示无搜索历史
                if (searchType == 0) {
                    noHistoryTv.setVisibility(View.VISIBLE);
                } else {
                    noHistoryTv.setVisibility(View.GONE);
                }
            }
        } else {
            hintScrollView.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
            noHistoryTv.setVisibility(View.GONE);
        }
    }

    //获取常用分类使用列表
    private List<SearchHistoryVO> loadAppHistory() {
        return readHistory(appHistoryKey);
    }

    //获取小应用使用列表
    private List<SearchHistoryVO> loadSmallAppHistory() {
        return readHistory("search_smallapp_history");
    }

    //获取联系人使用列表
    private List<SearchHistoryVO> loadUserHistory() {
        return readHistory("search_user_history");
    }

    //获取群聊使用列表
    private List<SearchHistoryVO> loadGroupHistory() {
        return readHistory("search_group_history");
    }

    //获取常联系人+群聊使用列表
    private List<SearchHistoryVO> loadUserAndGroupHistory() {
        List<SearchHistoryVO> allHistory = new ArrayList<>();

        // Users are read for types 0 and 17, and groups for types 0 and 3. Any other type returns
        // an empty list, never null.
        if (searchType == 0 || searchType == 17) {
            List<SearchHistoryVO> userHistory = loadUserHistory();
            if (!CollectionUtils.isEmpty(userHistory)) {
                allHistory.addAll(userHistory);
            }
        }
        if (searchType == 0 || searchType == 3) {
            List<SearchHistoryVO> groupHistory = loadGroupHistory();
            if (!CollectionUtils.isEmpty(groupHistory)) {
                allHistory.addAll(groupHistory);
            }
        }

        // Newest saveTime first. Collections.sort is stable, so equal times keep users ahead of
        // groups in their stored order.
        Collections.sort(allHistory, (vo1, vo2) -> {
            if (vo1.getSaveTime() > vo2.getSaveTime()) {
                return -1;
            } else if (vo1.getSaveTime() < vo2.getSaveTime()) {
                return 1;
            } else {
                return 0;
            }
        });

        return allHistory;
    }

    //获取常用分类和小应用使用列表
    private List<SearchHistoryVO> loadAppAndSmallAppHistory() {
        List<SearchHistoryVO> allHistory = new ArrayList<>();

        // Function history is read for types 0 and 15, and small-app history for types 0 and 19.
        // The same newest-first sort follows.
        if (searchType == 0 || searchType == 15) {
            List<SearchHistoryVO> userHistory = loadAppHistory();
            if (!CollectionUtils.isEmpty(userHistory)) {
                allHistory.addAll(userHistory);
            }
        }
        if (searchType == 0 || searchType == 19) {
            List<SearchHistoryVO> groupHistory = loadSmallAppHistory();
            if (!CollectionUtils.isEmpty(groupHistory)) {
                allHistory.addAll(groupHistory);
            }
        }

        Collections.sort(allHistory, (vo1, vo2) -> {
            if (vo1.getSaveTime() > vo2.getSaveTime()) {
                return -1;
            } else if (vo1.getSaveTime() < vo2.getSaveTime()) {
                return 1;
            } else {
                return 0;
            }
        });

        return allHistory;
    }

    private List<SearchHistoryVO> readHistory(String key) {
        // The TypeToken keeps the generic element type, so CacheManager2 can rebuild
        // SearchHistoryVO items. Callers treat a null result as no history.
        Type type = new TypeToken<List<SearchHistoryVO>>() {
        }.getType();
        return ((List<SearchHistoryVO>) CacheManager2.getInstance().getObject(key, type));
    }

    /**
     * Keeps the list most-recent-first, with duplicates found through SearchHistoryVO.equals.
     * Saving B to [A, B, C] gives [B, A, C]. The list has no size cap here, since trimHistory cuts
     * it when history is drawn.
     */
    private void saveHistory(String key, SearchHistoryVO vo) {
        List<SearchHistoryVO> history = readHistory(key);
        if (history == null) {
            history = new ArrayList<>();
        }
        if (!history.contains(vo)) {
            history.add(0, vo);
        } else {
            //移除老的最新的移至list前面
            history.remove(vo);
            history.add(0, vo);
        }
        CacheManager2.getInstance().putObject(key, history);
    }

    /**
     * Unlike saveHistory, this never adds an entry. It does nothing when the key has no list or
     * the entry is absent.
     */
    private void moveHistoryToTop(String key, SearchHistoryVO vo) {
        List<SearchHistoryVO> history = readHistory(key);
        if (history == null) {
            return;
        }
        if (history.contains(vo)) {
            //移除老的最新的移至list前面
            history.remove(vo);
            history.add(0, vo);

            CacheManager2.getInstance().putObject(key, history);
        }
    }

    /**
     * 找到历史记录里面的小应用，将其移至列表最前
     */
    private void moveSmallAppToTop(SmallAppInfo smallAppInfo) {
        moveHistoryToTop("search_smallapp_history", new SearchHistoryVO(smallAppInfo));
    }

    /**
     * Keeps the first maxSize entries, which are the newest. Removal runs from the tail so the
     * indexes stay valid: 23 entries with a maxSize of 20 lose indexes 22, 21 and 20. The list is
     * written back only when something was removed.
     */
    private void trimHistory(String key, int maxSize) {
        List<SearchHistoryVO> userHistory = readHistory(key);
        if (userHistory == null) {
            return;
        }

        if (userHistory.size() <= maxSize) return;

        if (maxSize >= 0 && maxSize < userHistory.size()) {
            for (int i = userHistory.size() - 1; i >= maxSize; i--) {
                userHistory.remove(i);
            }
        }

        CacheManager2.getInstance().putObject(key, userHistory);
    }

    private void trimUserHistory(int maxSize) {
        trimHistory("search_user_history", maxSize);
    }

    private void trimGroupHistory(int maxSize) {
        trimHistory("search_group_history", maxSize);
    }

    private void saveGroupHistory(GroupVo group) {
        SearchHistoryVO vo = new SearchHistoryVO(group);
        saveHistory("search_group_history", vo);
    }

    public void trimAppHistory(int maxSize) {
        trimHistory(appHistoryKey, maxSize);
    }

    private void trimSmallAppHistory(int maxSize) {
        trimHistory("search_smallapp_history", maxSize);
    }

    /**
     * Public, so other views can record a function in this org's history key.
     */
    public void saveAppHistory(FunctionDetail functionDetail) {
        SearchHistoryVO vo = new SearchHistoryVO(functionDetail);
        saveHistory(appHistoryKey, vo);
    }

    private void saveSmallAppHistory(SmallAppInfo smallAppInfo) {
        SearchHistoryVO vo = new SearchHistoryVO(smallAppInfo);
        saveHistory("search_smallapp_history", vo);
    }

    /**
     * Users found as UserVo and phone contacts share the user history key, so both appear together
     * among the contact chips.
     */
    public void saveUserVoHistory(UserVo userVo) {
        SearchHistoryVO vo = new SearchHistoryVO(userVo);
        saveHistory("search_user_history", vo);
    }

    public void saveContactsHistory(Contacts contacts) {
        SearchHistoryVO vo = new SearchHistoryVO(contacts);
        saveHistory("search_user_history", vo);
    }

    private void subscribeUserStatus() {
        // The observer ignores every callback. It is added to the base class's
        // mCompositeSubscription, which ties its lifetime to the activity.
        DisposableObserver<Map<Long, Map<String, UserStatusVO>>> observer = new DisposableObserver<Map<Long, Map<String, UserStatusVO>>>() {
            @Override
            public void onNext(Map<Long, Map<String, UserStatusVO>> longMapMap) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        AppContext.getInstance().getUserStatusManager().observeUserStatus().subscribeWith(observer);
        mCompositeSubscription.add((Disposable) observer);
    }

    @Override
    public void onFriendClick(ContactsMatchedVo friendVO, FriendStatus status, int postion) {
        // Only the UnInvited status acts. Any exception from addFriend is printed and the click is
        // otherwise ignored.
        if (status == FriendStatus.UnInvited) {
            try {
                addFriend(friendVO.getUid(), friendVO.getMobile(), postion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addFriend(String uid, String mobile, int position) throws Exception {
        // Position 2 sends the request at once with the default verification text. Any other
        // position opens VerificationActivity to enter the text first.
        if (position == 2) {
            String verification = getString(R.string.friend_verification_normal);
            showProgressDialog();

            AppContext.getInstance().getFriendManager().addFriend(uid, mobile, FriendSource.SOURCE_MOBILE, "", verification, new DataCallback2<Void>(this) {
                @Override
                public void onDataSuccess(Void data) {
                    // On success the adapter's status map marks the uid as Sended, then redraws.
                    // On failure, the progress dialog is hidden after the base handling.
                    resultAdapter.getFriendStatusMap().put(uid, FriendStatus.Sended);
                    hideProgressDialog();
                    toast(R.string.add_friend_req_send);
                    resultAdapter.notifyDataSetChanged();
                }

                @Override
                public void onException(int errorCode, String message) {
                    super.onException(errorCode, message);
                    hideProgressDialog();
                }

            });
        } else {
            VerificationActivity.start(this, uid, mobile, FriendSource.SOURCE_MOBILE, "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A throttled click is dropped. An empty item or one that is not a SearchResult is
        // ignored.
        if (ClickThrottle.checkThrottle()) {
            return;
        }
        Object tag = resultAdapter.getItem(position);
        if (tag == null) {
            return;
        }
        if (tag instanceof SearchResult) {
            SearchResult result = (SearchResult) resultAdapter.getItem(position);
            // Types 1 and 21 open the edit screen in manager mode. Otherwise the person is saved
            // to history before the detail page opens, so the chip appears on return.
            if (result.type == 1 || result.type == 21) {
                if (isFromManager) {
                    EditUserActivity.start(this, result.user.orgId, String.valueOf(result.user.uid));
                } else {
                    if (result.type == 1) {
                        AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_CONTACT);
                    } else {
                        AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_ORG_CONTACT);
                    }
                    saveUserVoHistory(result.user);
                    PersonDetailActivity.startPersonDetail(this, result.user.orgId, "" + result.user.uid, result.user.name, result.user.mobile, FriendSource.SOURCE_CONTACTS, "");
                }
            } else if (result.type == 15) {
                OrgStructActivity.start(SearchActivity.this, result.branch.orgId, result.branch.departmentId, result.branch.name);
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_DEPARTMENT);
            } else if (result.type == 8) {
                saveContactsHistory(result.contacts);
                PersonDetailActivity.startWithPhone(this, result.contacts.getName(), "", result.contacts.getPhoneNumber(), FriendSource.SOURCE_MOBILE);
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_PHONE_CONTACT);
            } else if (result.type == 20) {
                PersonDetailActivity.startWithPhone(this, result.contactsMatched.getName(), "", result.contactsMatched.getMobile(), FriendSource.SOURCE_MOBILE);
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_DETAIL);
            } else if (result.type == 18) {
                PersonDetailActivity.startWithPhone(this, result.friend.getName(), "" + result.friend.getUid(), result.friend.getMobile(), FriendSource.SOURCE_MOBILE);
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_DETAIL);
            } else if (result.type == 7) {
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_GROUP);
                saveGroupHistory(result.group);
                ChatDetailActivity.startChatByCidMain(this, String.valueOf(result.group.cid), 2, false);
            } else if (result.type == 6) {
                AppGlobals.callService(this, result.service.phone, result.service.subService, "");
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_DETAIL);
            } else if (result.type == 10) {
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_SINGLE_MSG);
                MessageVO msgVo = result.message;
                // A single match opens the chat at that message's send time. Several matches open
                // a list built by openMessageList, with chat type 1 for single chats here and 2
                // for groups below.
                if (msgVo.count == 1) {
                    ChatDetailActivity.startChatAtTime(this, msgVo.cid, msgVo.name, 1, msgVo.sendTime, false);
                } else {
                    openMessageList(msgVo, 1);
                }
            } else if (result.type == 11) {
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_GROUP_MSG);
                MessageVO msgVo = result.message;
                if (msgVo.count == 1) {
                    ChatDetailActivity.startChatAtTime(this, msgVo.cid, "", 2, msgVo.sendTime, false);
                } else {
                    openMessageList(msgVo, 2);
                }
            } else if (result.type == 5) {
                // Type 5 goes through startOrgSearch to carry the current orgIds, with deptId 0
                // and no tabs, into a type-14 paged search.
                SearchActivity.startOrgSearch(SearchActivity.this, true, 14, currentKeyword(), orgIds, 0L);
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_MORE_CONTACTS);
            } else if (result.type == 22) {
                // These summary rows reopen the screen as single-type searches: 22→13, 16→9, 4→2,
                // 3→3, 2→4, 12→5, 13→6, 14→8, 19→10, 26→16, 25→15, 30→19 and 31→20.
                startSearchNoTabs(this, 13, currentKeyword());
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_MORE_CONTACTS);
            } else if (result.type == 16) {
                startSearchNoTabs(this, 9, currentKeyword());
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_MORE_DEPARTMENT);
            } else if (result.type == 4) {
                startSearchNoTabs(this, 2, currentKeyword());
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_MORE_CONTACTS);
            } else if (result.type == 3) {
                startSearchNoTabs(this, 3, currentKeyword());
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_MORE_GROUPS);
            } else if (result.type == 2) {
                startSearchNoTabs(this, 4, currentKeyword());
            } else if (result.type == 12) {
                startSearchNoTabs(this, 5, currentKeyword());
            } else if (result.type == 13) {
                startSearchNoTabs(this, 6, currentKeyword());
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_MORE_GROUPS);
            } else if (result.type == 14) {
                startSearchNoTabs(this, 8, currentKeyword());
            } else if (result.type == 9) {
                RolodexInfoActivity.start(this, result.rolodex.getCardId());
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_DETAIL);
            } else if (result.type == 19) {
                startSearchNoTabs(this, 10, currentKeyword());
            } else if (result.type == 26) {
                startSearchNoTabs(this, 16, currentKeyword());
                AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_MORE_CHAT_MSG);
            } else if (result.type == 25) {
                startSearchNoTabs(this, 15, currentKeyword());
            } else if (result.type == 23) {
                // The function is saved to history before it opens.
                saveAppHistory(result.function);
                openFunction(result.function);
            } else if (result.type == 30) {
                startSearchNoTabs(this, 19, currentKeyword());
            } else if (result.type == 29) {
                SearchResult smallAppResult = (SearchResult) resultAdapter.getItem(position);
                // The small app is saved to history before it opens, and the app-id analytics dot
                // is sent only when smallApp is non-null.
                saveSmallAppHistory(smallAppResult.smallApp);
                AppGlobals.openSmallApp(this, smallAppResult.smallApp);
                if (smallAppResult.smallApp != null) {
                    AnalyticsManager.getInstance().sendAnalyticsDot("KP#SEARCH#appId", smallAppResult.smallApp.getAppId() + "");
                }
            } else if (result.type == 31) {
                startSearchNoTabs(this, 20, currentKeyword());
            }
        }
    }

    private void openMessageList(MessageVO msgVo, int chatType) {
        List<MessageItem> messageItems = new ArrayList<>();

        // Builds one item per match from parallel lists indexed 0 to count-1. mids, messages and
        // times must each hold at least count entries, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < msgVo.count; i++) {
            MessageItem tmp = new MessageItem();

            String mid = msgVo.mids.get(i);

            tmp.cid = msgVo.cid;
            tmp.name = msgVo.name;
            tmp.members = tmp.parseMembers(msgVo.members);
            tmp.content = msgVo.messages.get(i);
            tmp.time = msgVo.times.get(i);
            tmp.chatType = chatType;
            messageItems.add(tmp);
        }

        // Sorted by MessageItem's own natural order before the list page opens with the current
        // keyword.
        Collections.sort(messageItems);

        MessageListActivity.start(SearchActivity.this, messageItems, msgVo.name, currentKeyword());
    }

    @Override
    public void onLoadMore() {
        // Only type 14 pages. The next page is posted with the same 50 ms delay, and other types
        // just stop the loading spinner.
        if (searchType == 14) {
            searchTask = new SearchTask(editText.getText().toString().toLowerCase(), true);
            ThreadUtils.mainHandler.postDelayed(searchTask, 50);
        } else {
            if (listView != null) {
                listView.setLoading(false);
            }
        }
    }

    public void openFunction(FunctionDetail functionDetail) {
        // A null function is ignored, with no navigation and no analytics.
        if (functionDetail == null) {
            return;
        }

        AppGlobals.openFunction(this, functionDetail);

        AnalyticsTracker.onEvent(TrackEventId.SEARCH_CLICK_FUNCTION);
    }


    private void loadSearchFinds() {
        // Flattens the search-find entries of every customize record of type 4 into searchFinds.
        // It is called once from onCreate, and the panel's visibility set here is refined later by
        // showResults and refreshHistoryView.
        ArrayList<Customize> customizeArrayList = new CustomizeMapper().transToCustomize(AppComponent.getInstance().getCustomizeManager().queryByType(4));
        searchFinds.clear();
        if (!CollectionUtils.isEmpty(customizeArrayList)) {
            for (Customize customize : customizeArrayList) {
                searchFinds.addAll(customize.getSearchFinds());
            }
        }

        if (CollectionUtils.isEmpty(searchFinds)) {
            searchFindView.setVisibility(View.GONE);
        } else {
            searchFindView.setVisibility(View.VISIBLE);
            searchFindAdapter.notifyDataSetChanged();
        }
    }
}
