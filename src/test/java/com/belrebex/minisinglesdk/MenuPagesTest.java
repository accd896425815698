/*
 * Opens the pages of the meeting app's menu in two ways: by tapping a menu item, or by
 * broadcasting mini_action_type through sendAction. page() then waits until that fragment is
 * added, has a view and sits in frame_pop. The tests check each page's text, and what it sends to
 * MiniAppRun.server's recorded feedbacks, votes and uploads. They compare against counts taken
 * before the action, since the server keeps what earlier tests sent. The desktop test follows the
 * pinned shortcut through to a MiniAppActivity started from its intent.
 */
package com.belrebex.minisinglesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.AboutFragment;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.ActivityResultFragment;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.AddDeskFragment;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.NavFragment;
import com.belrebex.minisinglesdk.myminipopfunction.feedback.PerformanceFragment;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickOptions;
import com.belrebex.minisinglesdk.myminipopfunction.picselect.MiniMultiPictureSelectorActivity;
import com.belrebex.minisinglesdk.widget.select.ConfirmDialog;
import com.belrebex.stub.miniapp.MiniAppStubServer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A7/A8: the menu pages of a running mini app, opened by the mini_action_type broadcast the menu
 * popups send (MiniAppNavigator.showPage), and the desktop shortcut.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = MiniAppRun.RecordingWebView.class)
public class MenuPagesTest {
  private Application app;
  private MiniAppRun run;

  @Before
  public void openApp() throws Exception {
    // The SDK is set up again before every test, then the meeting app is opened; @After closes
    // only this one.
    app = MiniAppRun.initSdk();
    run = MiniAppRun.open(MiniAppRun.MEETING, MiniAppRun.MEETING_SECRET);
  }

  @After
  public void closeApp() {
    run.close();
  }

  @Test
  public void menuListsTheBackendsPagesOrTheLocalOnes() {
    // openMenu returns the view of the meeting app's menu popup.
    View menu = run.openMenu();
    assertEquals("会议室预订", text(menu, R.id.tv_name));
    // An id of 0 reads the text of rl_about's first child.
    assertEquals(app.getString(R.string.miniapp_about_name), text(menu.findViewById(R.id.rl_about), 0));
    assertEquals(app.getString(R.string.miniapp_cancel), text(menu, R.id.tv_confirm));
    // 1001's menus come with its details from the backend, in their order; its action flags leave share out
    assertEquals(Arrays.asList("添加到浮窗", "添加到桌面", "评价", "反馈", "重新进入", "关于"),
        new ArrayList<>(MiniAppRun.menuItems(menu).keySet()));
    // The cancel button must close the popup.
    menu.findViewById(R.id.tv_confirm).performClick();
    assertFalse(run.activity.menuPopup.getPopupWindow().isShowing());

    // 1002's details carry no menus: the local items apply
    MiniAppRun notice = MiniAppRun.open(MiniAppRun.NOTICE, MiniAppRun.NOTICE_SECRET);
    View local = notice.openMenu();
    assertEquals("通知公告", text(local, R.id.tv_name));
    // The local items in their expected order, with share last; 1001's backend list leaves share
    // out.
    int[] names = {R.string.miniapp_float_view, R.string.miniapp_desktop_add_name, R.string.miniapp_evaluation_name,
        R.string.miniapp_feedback_name, R.string.miniapp_reload_name, R.string.miniapp_about_name, R.string.miniapp_share_name};
    List<String> expected = new ArrayList<>();
    for (int name : names) {
      expected.add(app.getString(name));
    }
    assertEquals(expected, new ArrayList<>(MiniAppRun.menuItems(local).keySet()));
    // Closed here because @After closes only run.
    notice.close();
  }

  @Test
  public void aboutFromTheMenuPopupAndPerformanceShowTheAppAndCloseOnBack() {
    run.openMenu().findViewById(R.id.rl_about).performClick();
    View about = page(AboutFragment.class).getView();
    // Showing a menu page makes frame_pop visible.
    assertEquals(View.VISIBLE, run.activity.findViewById(R.id.frame_pop).getVisibility());
    assertEquals("会议室预订", text(about, R.id.tv_name));
    assertEquals("预订公司会议室。", text(about, R.id.tv_desc));
    assertEquals("010-12345678", text(about, R.id.tv_Num));
    // Back closes the about page; the test polls until the fragment is no longer added.
    run.activity.onBackPressed();
    MiniAppRun.await("the about page closed", () -> find(AboutFragment.class) == null);

    // Type 2 opens the feedback page, then type 0 opens performance on top of it.
    sendAction(2);
    View feedback = page(ActivityResultFragment.class).getView();
    sendAction(0);
    View performance = page(PerformanceFragment.class).getView();
    assertEquals(app.getString(R.string.miniapp_performance_name), text(performance, R.id.tv_title));
    // The performance list has 6 rows.
    assertEquals(6, ((RecyclerView) performance.findViewById(R.id.rv_performance)).getAdapter().getItemCount());
    // the feedback page under it closes from its own back button; performance stays
    feedback.findViewById(R.id.ll_navigator).performClick();
    MiniAppRun.await("the feedback page closed", () -> find(ActivityResultFragment.class) == null);
    assertTrue(find(PerformanceFragment.class) != null);
  }

  @Test
  public void feedbackWithPicturesReachesTheStandIn() throws Exception {
    MiniAppStubServer server = MiniAppRun.server;
    // The count is taken first because the server keeps feedback from earlier tests.
    int before = server.feedbacks().size();
    run.tapMenuItem("反馈");
    View feedback = page(ActivityResultFragment.class).getView();
    RecyclerView pictures = feedback.findViewById(R.id.suggest_recycleview);
    // frame_pop sits 0 px high in the placeholder activity layout (a flat LinearLayout), so the
    // grid is laid out here at a page's size.
    pictures.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    pictures.layout(0, 0, 320, 400);
    // Position 0 holds the add-picture button. Its view holder exists only after the layout above.
    pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addEmptyImg).performClick();
    ShadowActivity.IntentForResult pick = shadowOf(run.activity).getNextStartedActivityForResult();
    assertEquals(MiniMultiPictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
    // The picker is opened for at most 4 pictures.
    assertEquals(4, pick.intent.getIntExtra("max_count", 0));
    String[] picked = {picture("shot1.png", 0xff0000), picture("shot2.png", 0x00ff00)};
    // Hands back two picked file paths, as the picker would; the title then shows 2 of 4.
    shadowOf(run.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("bitmapUrls", picked));
    assertTrue(text(feedback, R.id.tv_pic_title).endsWith("（2/4）"));

    ((EditText) feedback.findViewById(R.id.tv_content)).setText("   ");
    feedback.findViewById(R.id.tv_sub).performClick();
    assertEquals(app.getString(R.string.miniapp_feedback_toast), ShadowToast.getTextOfLatestToast());

    ((EditText) feedback.findViewById(R.id.tv_content)).setText("  预订页面的时间选择无法滚动到晚上。 ");
    ((EditText) feedback.findViewById(R.id.et_phone)).setText("13800001111");
    feedback.findViewById(R.id.tv_sub).performClick();
    MiniAppRun.await("the feedback page closed", () -> find(ActivityResultFragment.class) == null);
    assertEquals(app.getString(R.string.miniapp_feedback_success), ShadowToast.getTextOfLatestToast());
    List<MiniAppInfo> received = server.feedbacks();
    assertEquals(before + 1, received.size());
    MiniAppInfo sent = received.get(received.size() - 1);
    assertEquals(MiniAppRun.MEETING, sent.appId);
    assertEquals("预订页面的时间选择无法滚动到晚上。", sent.content);
    assertEquals("13800001111", sent.contact);
    assertEquals(2, sent.picUrls.size());
    // Each picture URL should be this prefix plus the key that server.uploads() stores its bytes
    // under.
    String files = MiniAppRun.baseUrl + MiniAppStubServer.FILES_PATH + "/";
    java.util.Map<String, byte[]> uploads = server.uploads();
    for (int i = 0; i < picked.length; i++) {
      byte[] bytes = Files.readAllBytes(new File(picked[i]).toPath());
      // Each picked file's bytes must match the upload behind one of the sent URLs.
      assertTrue(sent.picUrls.stream().anyMatch(u -> u.startsWith(files)
          && java.util.Arrays.equals(bytes, uploads.get(u.substring(files.length())))));
    }
  }

  @Test
  public void evaluationVoteReachesTheStandInAndIsShownReadOnlyAfter() {
    int before = MiniAppRun.server.votes().size();
    run.tapMenuItem("评价");
    View vote = page(NavFragment.class).getView();
    // A visible submit area means the app has no earlier vote on record.
    MiniAppRun.await("no earlier vote", () -> vote.findViewById(R.id.ll_submit).getVisibility() == View.VISIBLE);
    assertEquals("会议室预订", text(vote, R.id.tv_name));
    // Submitting without a rating is refused with the select toast.
    vote.findViewById(R.id.tv_sub).performClick();
    assertEquals(app.getString(R.string.miniapp_evaluation_select), ShadowToast.getTextOfLatestToast());

    ((RatingBar) vote.findViewById(R.id.rb_bar)).setRating(4);
    ((EditText) vote.findViewById(R.id.tv_content)).setText("预订方便");
    vote.findViewById(R.id.tv_sub).performClick();
    MiniAppRun.await("the vote page closed", () -> find(NavFragment.class) == null);
    assertEquals(app.getString(R.string.miniapp_evaluation_success), ShadowToast.getTextOfLatestToast());
    List<MiniAppInfo> votes = MiniAppRun.server.votes();
    assertEquals(before + 1, votes.size());
    MiniAppInfo sent = votes.get(votes.size() - 1);
    assertEquals(MiniAppRun.MEETING, sent.appId);
    assertEquals("7", sent.level);
    assertEquals("预订方便", sent.content);

    // Opening the evaluation page again shows the stored vote read-only: the submit area is gone,
    // and the rating and text are filled in and disabled.
    run.tapMenuItem("评价");
    View again = page(NavFragment.class).getView();
    MiniAppRun.await("the earlier vote", () -> again.findViewById(R.id.ll_submit).getVisibility() == View.GONE);
    assertEquals(4f, ((RatingBar) again.findViewById(R.id.rb_bar)).getRating(), 0f);
    assertEquals("预订方便", text(again, R.id.tv_content));
    assertFalse(again.findViewById(R.id.tv_content).isEnabled());
  }

  @Test
  public void addToDesktopPinsAShortcutThatOpensTheApp() {
    // The menu's add-to-desktop item: the shortcut request, then broadcast 6.
    run.tapMenuItem("添加到桌面");

    ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
    // Polled, because the pin request may finish after the tap returns.
    MiniAppRun.await("the pinned shortcut", () -> !shortcuts.getPinnedShortcuts().isEmpty());
    ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
    // The shortcut id is the app id as a string.
    assertEquals("" + MiniAppRun.MEETING, pinned.getId());
    assertEquals("会议室预订", pinned.getShortLabel().toString());
    MiniAppRun.await("the added toast", () -> app.getString(R.string.miniapp_desktop_success).equals(ShadowToast.getTextOfLatestToast()));

    // Broadcast 6 asks first; confirming shows the add-to-desktop guide page.
    ConfirmDialog ask = (ConfirmDialog) ShadowDialog.getLatestDialog();
    // Confirming the dialog that follows the pin opens the guide page.
    ask.findViewById(R.id.confirm_ok_tv).performClick();
    View guide = page(AddDeskFragment.class).getView();
    // The guide's web view is the first child of rl_content.
    android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) guide.findViewById(R.id.rl_content)).getChildAt(0);
    MiniAppRun.RecordingWebView shadow = org.robolectric.shadow.api.Shadow.extract(web);
    // The first page it loads is the server's guide URL.
    assertEquals(MiniAppRun.baseUrl + "/" + MiniAppStubServer.GUIDE_PATH, shadow.pages().get(0));

    Intent start = pinned.getIntent();
    assertEquals("com.belrebex/in_desk_startMiniApp", start.getAction());
    assertTrue(start.getBooleanExtra("app_in_desk", false));
    // The shortcut's action must resolve to MiniAppActivity through the package manager.
    assertEquals(MiniAppActivity.class.getName(), app.getPackageManager().resolveActivity(start, 0).activityInfo.name);
    // The class is set explicitly so MiniAppRun opens this very intent as a MiniAppActivity.
    MiniAppRun fromDesk = MiniAppRun.open(start.setClassName(app, MiniAppActivity.class.getName()));
    assertEquals("会议室预订", fromDesk.activity.getAppName());
  }

  /** The broadcast the menu popups (CustomActionAdapter, MiniGridPopup) send for a menu item. */
  private void sendAction(int type) {
    // The receiver reads the page type from mini_action_type and expects an actionBean; an empty
    // PickOptions is enough here.
    Bundle extras = new Bundle();
    extras.putInt("mini_action_type", type);
    extras.putSerializable("actionBean", new PickOptions());
    // setPackage keeps the broadcast inside the app's own package.
    MiniAppRun.broadcast(new Intent("mini_action_type").setPackage(app.getPackageName()).putExtras(extras));
  }

  /** Waits until a page of the type is shown in frame_pop with its view. */
  private Fragment page(Class<? extends Fragment> type) {
    MiniAppRun.await(type.getSimpleName(), () -> find(type) != null && find(type).getView() != null);
    Fragment page = find(type);
    // The page must be placed in frame_pop, not in another container.
    assertEquals(R.id.frame_pop, ((View) page.getView().getParent()).getId());
    return page;
  }

  private Fragment find(Class<? extends Fragment> type) {
    // Returns the first added instance of the type, or null; fragments that were removed no longer
    // count.
    for (Fragment f : run.activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f) && f.isAdded()) {
        return f;
      }
    }
    return null;
  }

  /** The text of the view with this id under root; id 0: root's first child. */
  private static String text(View root, int id) {
    View view = id == 0 ? ((android.view.ViewGroup) root).getChildAt(0) : root.findViewById(id);
    return ((TextView) view).getText().toString();
  }

  private String picture(String name, int rgb) throws Exception {
    // A 32x24 image filled with one colour, so each picture's bytes differ and can be matched to
    // its upload.
    BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 24; y++) {
      for (int x = 0; x < 32; x++) {
        image.setRGB(x, y, rgb);
      }
    }
    File file = new File(app.getCacheDir(), name);
    ImageIO.write(image, "png", file);
    return file.getPath();
  }
}
