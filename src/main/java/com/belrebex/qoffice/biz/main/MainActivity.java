package com.belrebex.qoffice.biz.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.widget.BottomSheetView;
import com.belrebex.core.eventbus.EventOpenPortalDrawer;
import com.belrebex.core.eventbus.EventOrgChange;
import com.belrebex.core.eventbus.EventSelectPortal;
import com.belrebex.core.eventbus.EventToEditPortal;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.homepage.HomepageFragment;
import com.belrebex.qoffice.biz.homepage.adapter.MenuTreeAdapter;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.main.contacts.ContactsTab;
import com.belrebex.qoffice.biz.workbench.main.SdContainerFragment;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.widget.SMHomeTabView;
import com.belrebex.router.model.EventLogout;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * The main screen, reached after the splash or a login: the current tab's page in
 * home_fragment_view over a bar of five tabs, the portal drawer that the homepage opens
 * (EventOpenPortalDrawer) and closes when a portal is picked (EventSelectPortal), and the tab-edit
 * sheet, opened by a long press on the tab bar, where tabs other than home are shown or hidden.
 * The hidden tabs are kept under "user_tab", which a login clears. Back closes the drawer or the
 * sheet first, then finishes the screen (AppForegroundTracker then skips its background notice).
 * The views are bound by MainActivity_ViewBinding, so the fields stay package-visible.
 */
public class MainActivity extends AppBaseActivity<Object> {
    /**
     * Intent extra: true when the screen is opened right after a login.
     */
    public static final String EXTRA_FROM_LOGIN = "from_login";
    /**
     * Pref key of the hidden tabs: their tags joined by commas.
     */
    static final String KEY_USER_TAB = "user_tab";
    private static final String STATE_CURRENT_TAB = "current_tab";
    /**
     * The portal group whose menu tree the home tab's drawer lists (the portal service's group of
     * an organisation's home portals).
     */
    static final long HOME_PORTAL_GROUP = 1L;
    static final int REQUEST_SELECT_ORG = 7;

    static final String TAG_HOME = "tab_home";
    static final String TAG_MESSAGE = "tab_message";
    static final String TAG_CONTACTS = "tab_contacts";
    static final String TAG_WORKBENCH = "tab_workbench";
    static final String TAG_MINE = "tab_mine";

    /**
     * The tabs in bar order: their fragment tags and titles.
     */
    private static final String[] TAB_TAGS = {TAG_HOME, TAG_MESSAGE, TAG_CONTACTS, TAG_WORKBENCH, TAG_MINE};
    private static final int[] TAB_TITLES = {R.string.main_tab_home, R.string.main_tab_message,
            R.string.main_tab_contacts, R.string.main_tab_workbench, R.string.main_tab_mine};

    DrawerLayout mDrawerLayout;
    RecyclerView mDrawerRecyclerView;
    LinearLayout mLeftDrawer;
    FrameLayout mDrawerContainer;
    TextView mDrawerTitle;
    SMHomeTabView homeTabOne;
    SMHomeTabView homeTabTwo;
    SMHomeTabView homeTabThree;
    SMHomeTabView homeTabFour;
    SMHomeTabView homeTabFive;
    FrameLayout fragmentView;
    BottomSheetView bottomSheetView;
    TextView tvBottomTabEdit;
    RecyclerView bottomTabRec;

    private SMHomeTabView[] tabViews;
    /**
     * One entry per tab, in bar order; its fragment is null while that tab has no page yet.
     */
    private final List<TabItem> tabItems = new ArrayList<>();
    private final Set<String> hiddenTabs = new HashSet<>();
    private int currentTab = -1;
    private boolean editingTabs;
    private TabEditAdapter tabEditAdapter;
    private boolean fromLogin;

    public static void startHome(Context ctx) {
        ctx.startActivity(homeIntent(ctx));
    }

    /**
     * As startHome, telling the screen that a login has just finished.
     */
    public static void startHomeWithLogin(Context ctx, boolean fromLogin) {
        Intent intent = homeIntent(ctx);
        intent.putExtra(EXTRA_FROM_LOGIN, fromLogin);
        ctx.startActivity(intent);
    }

    /**
     * The main screen is opened once: an existing one is brought back with the screens above it
     * closed.
     */
    private static Intent homeIntent(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromLogin = getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false);
        tabViews = new SMHomeTabView[]{homeTabOne, homeTabTwo, homeTabThree, homeTabFour, homeTabFive};
        loadHiddenTabs();
        initTabs(savedInstanceState);
        initTabEditSheet();
        initDrawer();
        EventBus.getDefault().register(this);
        // The daily check of the unified-auth token: a rejected one logs out.
        AppContext.getInstance().getLoginManager().verifySession();
        // The contacts sync of the signed-in user's organisations (in the background).
        AppContext.getInstance().getContactsService().setDataListener(false, null);
        // A saved login's start: the workbench from the server (the login screen loads it itself).
        if (!fromLogin) {
            com.belrebex.qoffice.biz.workbench.model.manager.WorkbenchManager.getInstance()
                    .loadForUser(com.belrebex.qoffice.biz.login.session.AccountManager.getInstance().getUid());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        fromLogin = intent.getBooleanExtra(EXTRA_FROM_LOGIN, fromLogin);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_TAB, currentTab);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if (bottomSheetView.isShowing()) {
            bottomSheetView.dismiss();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Lets the page draw under a transparent status bar, for a homepage whose own top bar is
     * painted in the theme color.
     */
    public void setFullScreenMode() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // Light text on the themed bar: the light-status-bar flag is left out.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * True when this screen was opened right after a login.
     */
    public boolean isFromLogin() {
        return fromLogin;
    }

    // ---- tabs ----

    private void initTabs(Bundle savedInstanceState) {
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setTitle(getString(TAB_TITLES[i]));
            tabViews[i].setOnClickListener(v -> selectTab(index));
            tabViews[i].setOnLongClickListener(v -> {
                showTabEditSheet();
                return true;
            });
            // A fragment kept by the fragment manager across a re-creation is taken back.
            Fragment kept = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[i]);
            tabItems.add(new TabItem(TAB_TAGS[i], kept != null ? kept : createTabFragment(i)));
        }
        applyHiddenTabs();
        int start = savedInstanceState != null ? savedInstanceState.getInt(STATE_CURRENT_TAB, 0) : 0;
        selectTab(isTabShown(start) ? start : 0);
    }

    /**
     * The page of a tab, or null while that tab has none in the build.
     */
    private Fragment createTabFragment(int index) {
        if (index == 0) {
            // The organisation's home portal (id 0: its default one) within its portal group, so
            // the page loads the group's menu tree and the drawer can switch portals.
            Fragment home = HomepageFragment.newInstance(0);
            home.getArguments().putLong("group_id", HOME_PORTAL_GROUP);
            home.getArguments().putBoolean("single_activity", false);
            return home;
        }
        if (index == 2) {
            return ContactsTab.newInstance(false);
        }
        if (index == 3) {
            return SdContainerFragment.newInstance();
        }
        return null;
    }

    /**
     * Checks the tab and shows its page in home_fragment_view, hiding the previous one; pages are
     * added once and kept.
     */
    void selectTab(int index) {
        if (index < 0 || index >= tabItems.size() || !isTabShown(index)) {
            return;
        }
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setChecked(i == index);
        }
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabItems.get(currentTab).fragment != null
                && tabItems.get(currentTab).fragment.isAdded()) {
            transaction.hide(tabItems.get(currentTab).fragment);
        }
        TabItem item = tabItems.get(index);
        if (item.fragment != null) {
            if (item.fragment.isAdded()) {
                transaction.show(item.fragment);
            } else {
                transaction.add(R.id.home_fragment_view, item.fragment, item.tag);
            }
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    int getCurrentTab() {
        return currentTab;
    }

    /**
     * A tab shows when it has a page and the user has not hidden it.
     */
    private boolean isTabShown(int index) {
        return index >= 0 && index < tabItems.size() && tabItems.get(index).fragment != null
                && !hiddenTabs.contains(TAB_TAGS[index]);
    }

    private void loadHiddenTabs() {
        hiddenTabs.clear();
        String saved = CacheManager2.getInstance().getString(KEY_USER_TAB, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String tag : saved.split(",")) {
                // Home always stays.
                if (!TextUtils.isEmpty(tag) && !TAG_HOME.equals(tag)) {
                    hiddenTabs.add(tag);
                }
            }
        }
    }

    private void saveHiddenTabs() {
        CacheManager2.getInstance().putString(KEY_USER_TAB, TextUtils.join(",", hiddenTabs));
    }

    /**
     * Hides the bars of hidden tabs; a hidden current tab hands over to home.
     */
    private void applyHiddenTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setVisibility(isTabShown(i) ? View.VISIBLE : View.GONE);
        }
        if (currentTab >= 0 && !isTabShown(currentTab)) {
            selectTab(0);
        }
    }

    // ---- tab-edit sheet ----

    private void initTabEditSheet() {
        tabEditAdapter = new TabEditAdapter();
        bottomTabRec.setLayoutManager(new LinearLayoutManager(this));
        bottomTabRec.setAdapter(tabEditAdapter);
        tvBottomTabEdit.setOnClickListener(v -> setEditingTabs(!editingTabs));
        // Leaving the sheet while editing keeps the edits, as "Done" does.
        bottomSheetView.setOnDismissListener(() -> setEditingTabs(false));
    }

    void showTabEditSheet() {
        tabEditAdapter.notifyDataSetChanged();
        bottomSheetView.show();
    }

    /**
     * "Edit" lets the rows be tapped to show or hide their tab; "Done" saves and applies them.
     */
    private void setEditingTabs(boolean editing) {
        if (editingTabs && !editing) {
            saveHiddenTabs();
            applyHiddenTabs();
        }
        editingTabs = editing;
        tvBottomTabEdit.setText(editing ? R.string.main_tab_edit_done : R.string.main_tab_edit);
        tabEditAdapter.notifyDataSetChanged();
    }

    /**
     * The rows of the tab-edit sheet: each tab's title and whether it is shown.
     */
    private class TabEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = Math.round(16 * getResources().getDisplayMetrics().density);
            row.setPadding(pad, 0, pad, 0);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.round(48 * getResources().getDisplayMetrics().density)));
            TextView title = new TextView(parent.getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(getResources().getColor(R.color.c_dark));
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView state = new TextView(parent.getContext());
            state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.addView(state, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LinearLayout row = (LinearLayout) holder.itemView;
            TextView title = (TextView) row.getChildAt(0);
            TextView state = (TextView) row.getChildAt(1);
            final String tag = TAB_TAGS[position];
            boolean shown = isTabShown(position);
            title.setText(TAB_TITLES[position]);
            state.setText(shown ? R.string.main_tab_shown : R.string.main_tab_hidden);
            state.setTextColor(getResources().getColor(shown ? R.color.c_brand : R.color.c_gray2));
            // Home cannot be hidden.
            if (editingTabs && !TAG_HOME.equals(tag) && tabItems.get(position).fragment != null) {
                row.setOnClickListener(v -> {
                    if (!hiddenTabs.remove(tag)) {
                        hiddenTabs.add(tag);
                    }
                    notifyItemChanged(holder.getAdapterPosition());
                });
            } else {
                row.setOnClickListener(null);
                row.setClickable(false);
            }
        }

        @Override
        public int getItemCount() {
            return TAB_TAGS.length;
        }
    }

    // ---- portal drawer ----

    private void initDrawer() {
        mDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The drawer opens only from the homepage's menu button, not by a swipe.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        // The drawer's title is the current organisation; a tap offers the user's others.
        showOrgTitle();
        mDrawerTitle.setOnClickListener(v -> SelectOrgActivity.startForResult(this, REQUEST_SELECT_ORG));
        // The drawer's edit entry: the visible portal page opens its editor.
        findViewById(R.id.drawer_edit_portal).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            EventBus.getDefault().post(new EventToEditPortal());
        });
    }

    private void showOrgTitle() {
        String orgName = AccountManager.getInstance().getCurrentOrgName();
        mDrawerTitle.setText(TextUtils.isEmpty(orgName) ? getString(R.string.main_drawer_title) : orgName);
    }

    /**
     * Another organisation became current (SelectOrgActivity): its name heads the drawer, which
     * closes; the homepage loads that organisation's portal.
     */
    public void onEventMainThread(EventOrgChange event) {
        showOrgTitle();
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The homepage asks for its portal menu tree: the drawer lists it and opens.
     */
    public void onEventMainThread(EventOpenPortalDrawer event) {
        if (event.getList() == null || event.getList().isEmpty()) {
            return;
        }
        showOrgTitle();
        mDrawerRecyclerView.setAdapter(new MenuTreeAdapter(this, event.getList(), event.getOriginPortalId()));
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * A portal was picked in the drawer (the homepage loads it): the drawer closes.
     */
    public void onEventMainThread(EventSelectPortal event) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * The account was logged out (forced by the server, a rejected token, a data migration): the
     * login screen replaces every screen of the app, with the reason shown.
     */
    public void onEventMainThread(EventLogout event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!TextUtils.isEmpty(event.errorMsg)) {
            ToastUtils.show(this, event.errorMsg);
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
