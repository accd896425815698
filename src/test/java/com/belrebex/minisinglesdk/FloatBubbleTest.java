package com.belrebex.minisinglesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.belrebex.minisinglesdk.floatwindow.FloatContainerView;
import com.belrebex.minisinglesdk.floatwindow.FloatWindow;
import com.belrebex.minisinglesdk.myminipopfunction.FloatManager;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/** A9: the floating "recent mini apps" bubble lists the other live app and reopens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = MiniAppRun.RecordingWebView.class)
public class FloatBubbleTest {
  private Application app;

  @Before
  public void setUp() throws Exception {
    com.belrebex.minisinglesdk.floatwindow.FloatManager.getInstance().windows.clear();
    app = MiniAppRun.initSdk();
    ShadowSettings.setCanDrawOverlays(true);
  }

  @After
  public void tearDown() {
    FloatManager.getInstance().clearFloat();
    com.belrebex.minisinglesdk.floatwindow.FloatManager.getInstance().windows.clear();
  }

  @Test
  public void bubbleListsTheOtherLiveAppAndReopensIt() {
    // The menu's float item: the meeting app goes into the bubble.
    MiniAppRun meeting = MiniAppRun.open(MiniAppRun.MEETING, MiniAppRun.MEETING_SECRET);
    meeting.tapMenuItem("添加到浮窗");
    assertTrue(meeting.activity.isFinishing());
    assertEquals(new ArrayList<>(MiniAppCache.getFloatMiniApps().keySet()), java.util.Arrays.asList("1001"));
    meeting.close();

    // With the notice app on top the bubble shows one icon: the meeting app.
    MiniAppRun notice = MiniAppRun.open(MiniAppRun.NOTICE, MiniAppRun.NOTICE_SECRET);
    FloatContainerView bubble = bubble();
    ViewGroup icons = bubble.findViewById(R.id.rl_layout);
    MiniAppRun.await("the bubble's icons", () -> FloatWindow.isShowing("floatView") && icons.getChildCount() > 0);
    // the icons are refreshed once more a second after the bubble is laid out
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(1, icons.getChildCount());

    // A tap opens the list of the other apps; choosing one reopens it in place of the notice app.
    long now = SystemClock.uptimeMillis();
    bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
    bubble.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 302, 401, 0));
    PopupWindow popup = MiniAppRun.notNull("the list of apps", shadowOf(app).getLatestPopupWindow());
    assertTrue(popup.isShowing());
    RecyclerView list = popup.getContentView().findViewById(R.id.rv_content);
    list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 320, 470);
    assertEquals(1, list.getAdapter().getItemCount());
    list.getChildAt(0).performClick();
    MiniAppRun.await("the list closed", () -> !popup.isShowing());
    assertTrue(notice.activity.isFinishing());

    Intent reopen = MiniAppRun.notNull("the reopen intent", shadowOf(notice.activity).getNextStartedActivity());
    assertEquals("com.belrebex/startMiniApp", reopen.getAction());
    assertEquals(MiniAppRun.MEETING, reopen.getIntExtra("app_id", 0));
    MiniAppRun again = MiniAppRun.open(reopen);
    assertEquals("会议室预订", again.activity.getAppName());
    assertFalse(again.activity.isFinishing());
  }

  /** The bubble's window, among the windows added to the window manager. */
  private static FloatContainerView bubble() {
    WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
    for (String name : windows.getViewRootNames()) {
      if (windows.getRootView(name) instanceof FloatContainerView) {
        return (FloatContainerView) windows.getRootView(name);
      }
    }
    throw new AssertionError("no bubble window");
  }
}
