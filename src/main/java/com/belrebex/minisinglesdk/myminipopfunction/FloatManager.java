/*
 * Keeps one floating overlay window, tagged "floatView", that shows icons for the mini apps parked
 * in MiniAppCache. It creates, shows, hides and repositions that window in step with the activity
 * stack. The parking path is showFloatPrompt, which adds an app to the cache and finishes its
 * activity. Lifecycle entry points (showFloatIfNeeded, createFloatOnResume, refreshFloatState)
 * lead to tryShowFloat, then the overlay-permission check, then onResumeFloat, which builds the
 * window with createFloatView or shows it again. pendingState links these paths: 2 means a host
 * activity was parked, 1 means it was parked after the permission dialog, and 0 is reset by
 * saveAndFinish. A short tap on the float hides it and opens MiniSelectPopup over the top
 * activity; a drag records which screen edge the float rests on.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.floatwindow.anim.FloatPositionStrategy;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatDragCallback;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatViewCreator;
import com.belrebex.minisinglesdk.floatwindow.FloatWindow;
import com.belrebex.minisinglesdk.floatwindow.enums.DisplayMode;
import com.belrebex.minisinglesdk.floatwindow.enums.FloatLayoutMode;
import com.belrebex.minisinglesdk.minifloat.Permission.OverlayPermissionChecker;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.utils.AppStackManager;
import com.belrebex.minisinglesdk.utils.ClickThrottle;
import com.belrebex.minisinglesdk.utils.DebugLog;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.widget.CustomMiniView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class FloatManager {
    /**
     * Root of the float's custom layout, set only in the FloatViewCreator callback;
     * showFloatPrompt posts through it, so that path expects the float to have been built earlier.
     */
    private RelativeLayout floatLayout;
    /**
     * Touch-down coordinates, compared with the ACTION_UP position to tell a tap from a drag.
     */
    float downY;
    // 手指按下时的横坐标
    float downX;
    /**
     * View handed back by onCreatedResult and onHide; repositionFloat posts its work through it.
     */
    private View resultView;
    /**
     * Screen x of the float, recorded by either adjustDocked method; repositionFloat compares it
     * with 1200 to choose the left or right edge.
     */
    int lastX;
    /**
     * 1 when the float was last found right of x=10, 2 otherwise; copied into the center popup's
     * popSide.
     */
    private int edgeSide = 1;
    // 悬浮状态标记，取值0、1、2

    public int pendingState = 0;
    /**
     * Icon strip inside floatLayout; both refresh methods do nothing while it is still null.
     */
    private CustomMiniView miniView;
    /**
     * Created lazily on the first call to showFloatPrompt that delays finishing the activity.
     */
    private Handler handler;
    /**
     * Full-list popup, kept and reused for as long as popupOwner is the activity that asks.
     */
    private MastPopup popup;
    private Activity popupOwner;

    /**
     * Builds a fresh MiniAppInfo that carries only popSide, and hides the float before showing the
     * chooser. If no top activity exists, the float stays hidden and no chooser appears.
     */
    private void showCenterPopup(Activity act) {
        // The float outlives the activity that built it (often finished by showFloatPrompt): the
        // list belongs to the activity on top now.
        Activity top = AppStackManager.getInstance().getTopActivity();
        act = top != null ? top : act;
        MiniAppInfo info = new MiniAppInfo();
        info.popSide = edgeSide;
        MiniSelectPopup popup = new MiniSelectPopup(act, info, true);
        hideFloat();
        if (AppStackManager.getInstance().getTopActivity() != null) {
            popup.showAtCenter(AppStackManager.getInstance().getTopActivity().getWindow().getDecorView());
        }
    }

    /**
     * Set by every touch or drag callback and cleared on ACTION_UP only when the finger moved 8 px
     * or less on both axes.
     */
    private boolean dragged = false;

    /**
     * Float view handed over at the end of the last drag, reused by repositionFloat.
     */
    private View dragView;

    /**
     * Holder idiom: class loading creates INSTANCE on the first getInstance call, once, without
     * locking.
     */
    private static class InstanceHolder {
        private static final FloatManager INSTANCE = new FloatManager();
    }

    public static FloatManager getInstance() {
        return FloatManager.InstanceHolder.INSTANCE;
    }

    private FloatManager() {
    }

    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * Does nothing while no app is parked.
     */
    public void showFloatIfNeeded(Activity act) {
        act = (Activity) new SoftReference(act).get();
        if (MiniAppCache.hasFloatMiniApps()) {
            tryShowFloat(act);
        }
    }

    /**
     * Acts only when MiniAppCache.getCurrentSize(), the count last stored by getOtherApps, is
     * below the number of parked apps. Example: 3 parked and a stored count of 2 leads to a
     * refresh, while a stored count of 3 leaves everything as is. Inside a host,
     * refreshRecentIcons calls getOtherApps and rewrites that count, so the check that follows
     * sees the new value.
     */
    public void refreshFloatState() {
        if (AppStackManager.getInstance().getTopActivity() instanceof MiniAppHost) {
            if (MiniAppCache.getCurrentSize() < MiniAppCache.getFloatMiniApps().size()) {
                if (MiniAppCache.hasFloatMiniApps()) {
                    getInstance().refreshRecentIcons();//刷新item
                    if (MiniAppCache.getCurrentSize() != 0) {
                        getInstance().showFloatView();//显示
                    }
                }
            }

        } else {
            // No activity on the stack, so the float is hidden rather than left over an empty
            // screen.
            if (AppStackManager.getInstance().getTopActivity() == null) {
                getInstance().hideFloat();
            } else {
                if (MiniAppCache.getCurrentSize() < MiniAppCache.getFloatMiniApps().size()) {
                    if (MiniAppCache.hasFloatMiniApps()) {
                        getInstance().refreshAllIcons();
                        // After the permission dialog, the float is reached through the permission
                        // check again instead of being shown directly.
                        if (pendingState == 1) {
                            if (MiniAppCache.hasFloatMiniApps()) {
                                getInstance().tryShowFloat(AppStackManager.getInstance().getTopActivity());
                            }
                        } else {
                            getInstance().showFloatView();
                        }
                    }
                }

            }
        }

    }

    /**
     * Creates or refreshes the float on resume unless a permission-dialog park is pending.
     */
    public void createFloatOnResume(Activity act) {
        if (pendingState != 1) {//pendingStat =1 不应该刷新
            if (MiniAppCache.hasFloatMiniApps()) {
                DebugLog.log("onResume_CreatFloat_before");
                // getOtherApps also stores the current count in MiniAppCache before the float is
                // built.
                int s = PopupMenuBuilder.getOtherApps().size();
                //创建浮窗
                getInstance().tryShowFloat(act);
                DebugLog.log("onResume_CreatFloat_after");
            }
        }
    }

    /**
     * Unparks the app, hides the float once none are left, then redraws the strip without it.
     */
    public void onAppIdChanged(String appId) {
        MiniAppCache.removeFloatMiniApp(appId);
        if (!MiniAppCache.hasFloatMiniApps()) {
            FloatManager.getInstance().hideFloat();
        }
        refreshRecentIcons();//刷新icons
    }


    //初始化浮窗
    public void onResumeFloat(Activity act) {
        act = (Activity) new SoftReference(act).get();
        if (!FloatWindow.isShowing("floatView")) {
            if (FloatWindow.isAbsent("floatView")) {
                createFloatView(act);
            }
            if (AppStackManager.getInstance().getTopActivity() instanceof MiniAppHost) {
                if (MiniAppCache.containsFloatMiniApp( ((MiniAppHost) (AppStackManager.getInstance().getTopActivity())).getMiniAppId() + "")) {
                    refreshRecentIcons();
                    if (PopupMenuBuilder.getOtherApps().size() != 0) {
                        showFloatView();
                        refreshRecentIcons();
                    } else {
                        hideFloat();
                    }
                }
            } else {
                showFloatView();
                refreshRecentIcons();
            }
        } else {
            refreshFloat();
        }
        DebugLog.log("onResume");

    }

    //显示浮窗
    public void showFloatView() {
        if (!FloatWindow.isShowing("floatView")) {
            if (FloatWindow.isAbsent("floatView")) {
                createFloatView(AppStackManager.getInstance().getTopActivity());
            } else {
                FloatWindow.show("floatView");
            }
        } else {
            createFloatView(AppStackManager.getInstance().getTopActivity());
        }
    }

    /**
     * Configures the window at the end gravity, 350 px down, in foreground mode with
     * FloatPositionStrategy, then creates and shows it. The callbacks capture finalAct, so later
     * taps and results refer to the activity that built the float.
     */
    private void createFloatView(Activity act) {
        act = (Activity) new SoftReference(act).get();
        Activity finalAct = act;
        FloatWindow.Builder build = FloatWindow.newBuilder(act);
        build.setTag("floatView");
        build.setShowMode(DisplayMode.FOREGROUND);
        build.setViewListener(FloatLayoutMode.RESULT_HORIZONTAL);
        build.setPosition(Gravity.END, 0, 350);
        build.setAnimation(new FloatPositionStrategy());
        //自定义布局
        build.setLayout(R.layout.miniapp_float_custom, new FloatViewCreator() {
            @Override
            public void onCreated(View view) {
                FloatManager.this.floatLayout = view.findViewById(R.id.ll_float);
                miniView = floatLayout.findViewById(R.id.cmView);
                // Fills the icon strip one second after inflation instead of during onCreated.
                floatLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRecentIcons();
                    }
                }, 1000l);

                //点击整个浮窗

                floatLayout.setOnClickListener(v -> {
                });
                miniView.setOnClickListener(v -> {
                });
            }
        });
        //监听
        build.setListener(new FloatDragCallback() {
            @Override
            public void onDragEnd(View mLayoutDragView) {
                // Stores the dragged view for repositionFloat and reclassifies the edge from its
                // new position.
                dragView = mLayoutDragView;
                adjustDockedLeft(dragView);
            }

            @Override
            public void onShow(View mLayoutDragView) {

            }

            @Override
            public void onCreatedResult(boolean success, String msg, View mLayoutResultView) {
                // When the window is created from a host activity, saveAndFinish parks that host,
                // but only if pendingState is non-zero.
                resultView = mLayoutResultView;
                String deb = "createdResult" + success;
                if (success) {
                    if (finalAct instanceof MiniAppHost) {
                        saveAndFinish(finalAct);
                    }
                }
            }

            /**
             * 悬浮窗点击回调
             * @param event
             * @param mLayoutDragView
             */

            @Override
            public void onTouchEvent(MotionEvent event, View mLayoutDragView) {
                //处理点击回调
                dragged = true;               //获取按下事件坐标
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    String down = "ACTION_DOWN:x:" + downX + ",y:" + downY;
                    DebugLog.log(down);
                }
                //移动事件
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                }
                //获取手指松开时坐标并计算移动距离
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    String up = "ACTION_UP:x:" + event.getX() + ",y:" + event.getY();
                    DebugLog.log(up);
                    // Example: down at (100,200) and up at (105,204) gives |5| and |4|, both
                    // within 8, so dragged becomes false. The tap opens the chooser unless
                    // ClickThrottle reports another click within 300 ms.
                    float moveX = event.getX() - downX;
                    float moveY = event.getY() - downY;
                    if (Math.abs(moveX) > 8f || Math.abs(moveY) > 8f) {
                    } else {
                        dragged = false;
                    }
                    String showUp = "ACTION_UP:moveX" + Math.abs(moveX) + ",moveY:" + Math.abs(moveY);
                    DebugLog.log(showUp);
                    if (!dragged&&!ClickThrottle.isFastClick(300)) {
                        showCenterPopup(finalAct);
                    }
                }
            }

            @Override
            public void onDrag(MotionEvent event, View mLayoutDragView) {
                dragged = true;
                DebugLog.log("drag");
                // Drag background stays in place until adjustDockedLeft sets a side background on
                // drag end.
                mLayoutDragView.findViewById(R.id.ll_float).setBackgroundResource(R.drawable.miniapp_corners_drag_float);


            }

            @Override
            public void onHide(View mLayoutDragView) {
                resultView = mLayoutDragView;
            }

            @Override
            public void dismiss() {
            }
        });
        //显示浮窗
        build.create();
        FloatWindow.show("floatView");

    }

    /**
     * Reads the float's screen position after a drag and records it in lastX and edgeSide, then
     * picks the background for that side. edgeSide is later copied into the center popup's
     * popSide.
     */
    private void adjustDockedLeft(View mLayoutDragView) {
        RelativeLayout ll_float = mLayoutDragView.findViewById(R.id.ll_float);
        int[] location = new int[2];
        ll_float.getLocationOnScreen(location);
        String locString = "dragEnd_location:" + location[0] + "," + location[1];
        DebugLog.log(locString);
        int currentX = location[0];
        lastX = location[0];
        // Example: x=900 counts as the right edge (1) with the left-corner drawable; x=0 counts as
        // the left edge (2) with the right-corner drawable.
        if (currentX > 10) {//靠右贴边
            edgeSide = 1;
            ll_float.setBackgroundResource(R.drawable.miniapp_corners_left_float);
        } else {//靠左贴边
            edgeSide = 2;
            ll_float.setBackgroundResource(R.drawable.miniapp_corners_right_float);
        }
    }

    /**
     * Same edge test and lastX update as adjustDockedLeft, but with the two drawables swapped.
     */
    private void adjustDockedRight(View mLayoutDragView) {
        RelativeLayout ll_float = mLayoutDragView.findViewById(R.id.ll_float);
        int[] location = new int[2];
        ll_float.getLocationOnScreen(location);
        String locString = "dragEnd_location:" + location[0] + "," + location[1];
        DebugLog.log(locString);
        int currentX = location[0];
        lastX = location[0];
        if (currentX > 10) {//靠右贴边并用右侧布局
            edgeSide = 1;
            ll_float.setBackgroundResource(R.drawable.miniapp_corners_right_float);
        } else {//左侧贴边综合布局
            edgeSide = 2;
            ll_float.setBackgroundResource(R.drawable.miniapp_corners_left_float);

        }
    }

    /**
     * Posts the same snap once through resultView and once through dragView, so it can run twice.
     * Each run moves the float to x=0 when lastX is below 1200, or to the display width otherwise.
     * Example: lastX 1300 on a 1440 px display gives x=1440. It then reapplies both edge
     * backgrounds. Both values of dockSide lead to the same steps. act must still have a window
     * manager when the posted code runs.
     */
    public void repositionFloat(int dockSide, Activity act) {
        if (resultView != null) {
            resultView.post(new Runnable() {
                @Override
                public void run() {
                    int sW = act.getWindowManager().getDefaultDisplay().getWidth();
                    int sH = act.getWindowManager().getDefaultDisplay().getHeight();
                    if (!FloatWindow.isAbsent("floatView")) {
                        if (dockSide == 2) {
                            if (lastX < 1200) {
                                FloatWindow.updateX("floatView", 0);
                            } else {
                                FloatWindow.updateX("floatView", sW);
                            }
                            if (resultView != null) {
                                adjustDockedRight(resultView);
                            }
                            if (dragView != null) {
                                adjustDockedLeft(dragView);
                            }
                        } else {
                            if (lastX < 1200) {
                                FloatWindow.updateX("floatView", 0);
                            } else {
                                FloatWindow.updateX("floatView", sW);
                            }
                            if (resultView != null) {
                                adjustDockedRight(resultView);
                            }
                            if (dragView != null) {
                                adjustDockedLeft(dragView);
                            }
                        }

                    }

                }
            });
        }
        if (dragView != null) {
            dragView.post(new Runnable() {
                @Override
                public void run() {
                    int sW = act.getWindowManager().getDefaultDisplay().getWidth();
                    int sH = act.getWindowManager().getDefaultDisplay().getHeight();
                    if (!FloatWindow.isAbsent("floatView")) {
                        if (dockSide == 2) {
                            if (lastX < 1200) {
                                FloatWindow.updateX("floatView", 0);
                            } else {
                                FloatWindow.updateX("floatView", sW);
                            }
                            if (resultView != null) {
                                adjustDockedRight(resultView);
                            }
                            if (dragView != null) {
                                adjustDockedLeft(dragView);
                            }
                        } else {
                            if (lastX < 1200) {
                                FloatWindow.updateX("floatView", 0);
                            } else {
                                FloatWindow.updateX("floatView", sW);
                            }
                            if (resultView != null) {
                                adjustDockedRight(resultView);
                            }
                            if (dragView != null) {
                                adjustDockedLeft(dragView);
                            }
                        }
                    }

                }
            });
        }

    }


    /**
     * Shows every parked app, including the app of the current host, and hides the float when the
     * list is empty.
     */
    public void refreshAllIcons() {
        if (miniView != null) {
            ArrayList<MiniAppInfo> list = PopupMenuBuilder.getAppList();
            miniView.setImgSize(list);
        }
        //判断是否隐藏
        if (PopupMenuBuilder.getAppList().size() <= 0) {
            hideFloat();
        }
    }

    /**
     * Shows parked apps other than the app of the host on top; getOtherApps also stores the
     * resulting count.
     */
    public void refreshRecentIcons() {
        if (miniView != null) {
            ArrayList<MiniAppInfo> list = PopupMenuBuilder.getOtherApps();
            miniView.setImgSize(list);
        }
    }

    /**
     * On a host whose app is parked, the float is shown only while other parked apps remain.
     * Elsewhere the full list is redrawn when the stored other-apps count is smaller than the
     * parked total, and the float is shown.
     */
    public void refreshFloat() {
        if (AppStackManager.getInstance().getTopActivity() instanceof MiniAppHost) {
            if (MiniAppCache.containsFloatMiniApp( ((MiniAppHost) AppStackManager.getInstance().getTopActivity()).getMiniAppId() + "")) {
                refreshRecentIcons();
                if (PopupMenuBuilder.getOtherApps().size() != 0) {
                    showFloatView();
                } else {
                    hideFloat();
                }
            }
        } else {
            if (PopupMenuBuilder.getOtherApps().size() < MiniAppCache.getFloatMiniApps().size()) {
                refreshAllIcons();
            }
            showFloatView();
        }
    }

    public void tryShowFloat(Activity act) {
        checkPermissionAndOpen(act);
    }


    /**
     * With overlay permission the float is resumed at once. Otherwise the dialog's positive button
     * calls onResumeFloat without checking the permission again, and cancel does nothing.
     */
    private void checkPermissionAndOpen(Activity act) {
        act = (Activity) new SoftReference(act).get();
        Activity finalAct = act;
        if (OverlayPermissionChecker.hasPermission(act)) {
            onResumeFloat(act);
        } else {
            new AlertDialog.Builder(act)
                    .setMessage(act.getResources().getString(R.string.miniapp_float_view_permission_allow))
                    .setPositiveButton(act.getResources().getString(R.string.miniapp_float_view_open), (dialog, which) -> {
                        onResumeFloat(finalAct);
                    })
                    .setNegativeButton(act.getResources().getString(R.string.miniapp_cancel), (dialog, which) -> {
                    })
                    .show();
        }
    }

    /**
     * Empties the parked list first, so later refreshes find no apps, then dismisses the showing
     * float.
     */
    public void clearFloat() {
        MiniAppCache.clearFloatMiniApps();
        dismissFloat();
    }

    /**
     * Runs only while pendingState is non-zero. A host fills a new MiniAppInfo through
     * setPopDataBean, which is stored under its appId; pendingState is then reset to 0 and the
     * host finishes. A non-host activity only resumes the float.
     */
    public void saveAndFinish(Activity act) {
        if (pendingState != 0) {
            onResumeFloat(act);
            MiniAppInfo info = new MiniAppInfo();
            if (act instanceof MiniAppHost) {
                ((MiniAppHost) act).setPopDataBean(info);
                MiniAppCache.addFloatMiniApp(info.appId + "", info);
                pendingState = 0;
                act.finish();
            }

        }
    }


    public void showFloatPrompt(Activity act, MiniAppInfo info) {
        act = (Activity) new SoftReference(act).get();
        // When the float list is full, the app is not added and a popup offers the center chooser
        // instead. The popup is reused while the same activity asks, and rebuilt for a new one.
        // It shows 400 ms later, posted on the float layout.
        if (MiniAppCache.isFloatMiniAppsFull()) {
            if (popup == null || popupOwner != act) {
                popupOwner = act;
                Activity finalAct1 = act;
                popup = MastPopup.create(act, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCenterPopup(finalAct1);
                        popup.dismiss();
                    }
                }, true);
            }
            if (popup != null) {
                Activity finalAct = act;
                // floatLayout is assigned only when the float's layout is created, so this path
                // expects createFloatView to have run before.
                floatLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popup.showAtCenter(finalAct.getWindow().getDecorView());
                    }
                }, 400l);

            }
            return;
        }
        // Float not showing and the list not full. With permission, the app is parked, the float
        // is built or resumed, and the activity is finished through AppStackManager. Without
        // permission, nothing is parked here; accepting the dialog resumes the float on the top
        // activity and marks a host with pendingState 1.
        if (!FloatWindow.isShowing("floatView")) {
            if (OverlayPermissionChecker.hasPermission(act)) {
                MiniAppCache.addFloatMiniApp(info.appId + "", info);
                if(FloatWindow.isAbsent("floatView")){
                    createFloatView(AppStackManager.getInstance().getTopActivity());
                }else{
                    onResumeFloat(act);
                }
                if (act instanceof MiniAppHost) {
                    pendingState = 2;
                }
                AppStackManager.getInstance().finishActivity(act);
            } else {
                Activity finalAct2 = act;
                new AlertDialog.Builder(act)
                        .setMessage(act.getResources().getString(R.string.miniapp_float_view_permission_allow))
                        .setPositiveButton(act.getResources().getString(R.string.miniapp_float_view_open), (dialog, which) -> {
                            onResumeFloat(AppStackManager.getInstance().getTopActivity());
                            if (finalAct2 instanceof MiniAppHost) {
                                pendingState = 1;
                            }
                        })
                        .setNegativeButton(act.getResources().getString(R.string.miniapp_cancel), (dialog, which) -> {
                        })
                        .show();
            }
        } else {
            // Float already showing: park the app, mark a host with 2, and finish the activity 500
            // ms later on the lazily created handler.
            MiniAppCache.addFloatMiniApp(info.appId + "", info);
            if (act instanceof MiniAppHost) {
                pendingState = 2;
            }
            if (handler == null) {
                handler = new Handler();
            }
            Activity finalAct3 = act;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalAct3.finish();
                }
            }, 500);

        }
    }

    /**
     * Acts only while the float is showing; a hidden float is not dismissed here.
     */
    public void dismissFloat() {
        if (FloatWindow.isShowing("floatView")) {
            FloatWindow.dismiss("floatView");
        }
    }


    /**
     * 隐藏悬浮窗
     */
    public void hideFloat() {
        if (FloatWindow.isShowing("floatView")) {
            FloatWindow.hide("floatView");
        }
    }
}
