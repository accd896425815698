/*
 * Builds PrivacyActivity under a plain Application with AppContext initialised, clicks its
 * buttons, and idles the main looper after each click so toasts, dialogs and finishes take effect.
 * Each test checks the AgreePrivacy flag stored in CacheManager2 and the screen's result code.
 */
package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.component.AppContext;
import com.chinamobile.baas.zhengqibangong.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first-run consent screen that SplashActivity starts for a result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyActivityTest {
  private PrivacyActivity screen;

  @Before
  public void open() {
    // AppContext is initialised by hand here, because the configured application is the plain
    // Application rather than the app's host.
    AppContext.init(RuntimeEnvironment.getApplication());
    // setup() takes the activity through create, start and resume, so its views exist before any
    // click.
    screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
  }

  private void click(int id) {
    screen.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void agreeNeedsTheTickThenStoresTheConsent() {
    // Agreeing without the tick only shows a toast: the screen does not finish and no flag is
    // stored.
    click(R.id.tv_agree);
    assertEquals("您需要先查看并同意《隐私政策》", ShadowToast.getTextOfLatestToast());
    assertFalse(screen.isFinishing());
    assertFalse(CacheManager2.getInstance().getBoolean("AgreePrivacy"));

    // Ticking first lets agree store true, set RESULT_OK and finish.
    click(R.id.remember_privacy);
    click(R.id.tv_agree);
    assertTrue(CacheManager2.getInstance().getBoolean("AgreePrivacy"));
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    assertTrue(screen.isFinishing());
  }

  @Test
  public void notAgreeOffersTheTermsAgainOrExitsWithoutAResult() {
    click(R.id.tv_not_agree);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // "查看协议" brings the consent back
    dialog.findViewById(com.belrebex.minisinglesdk.R.id.confirm_ok_tv).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // privacy_root being visible again means the consent content is back after the terms option.
    assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.privacy_root).getVisibility());

    click(R.id.tv_not_agree);
    // "退出应用" ends the screen with no result
    ShadowDialog.getLatestDialog().findViewById(com.belrebex.minisinglesdk.R.id.confirm_cancel_tv).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(screen.isFinishing());
    // Exiting leaves RESULT_CANCELED with the consent flag still false.
    assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    assertFalse(CacheManager2.getInstance().getBoolean("AgreePrivacy"));
  }
}
