/*
 * Implements the native side of a JavaScript bridge for mini-app pages. Each handler annotated
 * with AsyncMethod receives the page's callback id and a JSON argument string. A handler either
 * answers at once, starts background or network work, or opens a native screen and returns a
 * ValueCallback2 that later turns that screen's result into a reply. Every reply goes through
 * JsBridgeUtils to the WebViewProxy in mWebview. The host activity in mContext and the fragment in
 * mFragment decide host-specific behaviour, such as which app id or loading view applies. Audio
 * recording keeps shared state across calls, so startRecord, then pauseRecord and resumeRecord,
 * then stopRecord must come in that order for the reported duration to be right.
 */
package com.belrebex.miniapp;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.base.core.Callback;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.minisinglesdk.model.CascadeVo;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.utils.BitmapUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.component.util.FileUtil;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.model.MiniResponse;
import com.belrebex.minisinglesdk.model.TextParentVo;
import com.belrebex.core.common.jsbridge.model.WifiInfoVo;
import com.belrebex.core.eventbus.EventWorkDataChanged;
import com.belrebex.minisinglesdk.widget.select.ActionSheetDialog;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment2;
import com.belrebex.minisinglesdk.utils.FileUtils3;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.qoffice.ScreenShotActivity;
import com.belrebex.qoffice.biz.autograph.NativeAnnotateActivity;
import com.belrebex.qoffice.biz.clouddisk.select.DiskSelectDirOrFileActivity;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.qrcode.QrcodeActivity;
import com.belrebex.qoffice.biz.selectfile.DiskUploadSelectActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.common.ServiceManager;
import com.belrebex.minisinglesdk.model.FileInfo;
import com.belrebex.qoffice.widget.CascadeActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import media.audio.kit.core.record.AudioPlayerManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import app.core.common.component.AppComponent;
import app.framework.core.common.media.RecordListener;
import com.belrebex.base.analytics.event.TrackEvent;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.base.core.ble.BleHelper;
import com.belrebex.base.core.ble.callback.listener.DeviceListListener;
import com.belrebex.base.core.ble.data.model.BleCharacteristicVo;
import com.belrebex.base.core.ble.data.model.BleDevice;
import com.belrebex.base.core.ble.data.model.BleDeviceList;
import com.belrebex.base.core.ble.data.model.BleResult;
import com.belrebex.base.core.ble.data.model.BluetoothAdapterState;
import com.belrebex.base.core.ble.model.data.BleResponse;
import com.belrebex.base.core.ble.util.BluetoothChecker;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.db.entity.WorkbenchEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.WorkbenchEntityDao;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.base.core.utils.CacheManager;
import com.belrebex.base.core.utils.CameraUtils;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.base.core.utils.DeviceUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.timepicker.CustomTimePickerDialog;
import com.belrebex.base.core.widget.timepicker.OneLevelPicker;
import com.belrebex.base.core.widget.timepicker.ThreeLevelPicker;
import com.belrebex.base.core.widget.timepicker.TimePickerDialog;
import com.belrebex.base.core.widget.timepicker.TwoLevelPicker;
import com.belrebex.base.qoffice.biz.orderroom.model.TeamRemindMemberVo;
import com.belrebex.component.task.executor.BackgroundTask;
import com.belrebex.minisinglesdk.threads.task.TaskExecutor;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.component.util.ImageUtils;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.common.GpsLocationHelper;
import com.belrebex.core.common.JsLocationRequest;
import com.belrebex.core.common.jsbridge.model.BaseInfo;
import com.belrebex.core.common.jsbridge.model.BranchSchema;
import com.belrebex.minisinglesdk.model.ImgParentModel;
import com.belrebex.core.common.jsbridge.model.LoginUserInfo;
import com.belrebex.core.common.jsbridge.model.OrgInfo;
import com.belrebex.minisinglesdk.model.SelectFileModel;
import com.belrebex.core.common.jsbridge.model.UserSchema;
import com.belrebex.core.common.jsbridge.model.VideoModel;
import com.belrebex.core.widget.dialog.FuncIntroDialogV2;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.core.widget.dialog.SelectDialog;
import com.belrebex.core.widget.dialog.WheelPickerDialog;
import com.belrebex.miniapp.model.PreViewCardBean;
import com.belrebex.miniapp.model.ScheduleModel;
import com.belrebex.miniapp.model.ScreenShotParams;
import com.belrebex.miniapp.model.ScrollEvent;
import com.belrebex.minisinglesdk.api.model.ResultCardBean;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.model.MiniCardPopBean;
import com.belrebex.minisinglesdk.model.MiniCardsBean;
import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.myminipopfunction.MiniCardLoader;
import com.belrebex.minisinglesdk.myminipopfunction.MiniCardPopup;
import com.belrebex.minisinglesdk.myminipopfunction.MiniLogUploader;
import com.belrebex.minisinglesdk.myminipopfunction.SuccessListener;
import com.belrebex.minisinglesdk.utils.ClickThrottle;
import com.belrebex.qoffice.biz.autograph.NativeMarkActivity;
import com.belrebex.qoffice.biz.autograph.PdfFileLoader;
import com.belrebex.qoffice.biz.autograph.model.DocumentMarkCallback;
import com.belrebex.qoffice.biz.autograph.model.NewDocumentMark;
import com.belrebex.qoffice.biz.autograph.model.PdfPageData;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.camera.CameraHelper;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;
import com.belrebex.qoffice.biz.clouddisk.DownloadManager;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.comment.activity.AddCommentActivity;
import com.belrebex.qoffice.biz.comment.model.CommentObject;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.contacts.SelectReceiverActivity;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrgAndBranchVO;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity;
import com.belrebex.qoffice.biz.homepage.fragment.PortalMiniFragment;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.im.MessageBoxBaasActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.biz.im.ShowImageActivity;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.qoffice.biz.im.model.PositionVo;
import com.belrebex.qoffice.biz.im.model.VedioVo;
import com.belrebex.qoffice.biz.meeting.create.CreateMeetActivity;
import com.belrebex.qoffice.biz.meeting.detail.MeetDetailActivity;
import com.belrebex.qoffice.biz.navigation.PositionSendActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.search.VoiceSearchActivity;
import com.belrebex.qoffice.biz.selector.MultiVideoSelectorActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.biz.setting.activity.SafeSettingActivity;
import com.belrebex.qoffice.biz.trail.TrailService;
import com.belrebex.qoffice.biz.video.ui.VedioActivity;
import com.belrebex.qoffice.biz.videoplayer.FullPlayActivity;
import com.belrebex.qoffice.biz.work.data.WorkDataManager;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.model.mapper.WorkbenchMapper;
import com.belrebex.qoffice.biz.workbench.model.meetinvite.MeetInviteVo;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CreateOrEditCalendarActivity;
import com.belrebex.qoffice.biz.workbench.newremind.CreateOrEditNewRemindActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.CreateOrEditTeamRemindActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.router.model.IBranchVo;
import com.belrebex.router.model.MailAttachVo;
import com.belrebex.router.model.MyHostInfoVo;
import com.belrebex.router.service.MailService;
import com.belrebex.router.service.TokenProvider;
import com.belrebex.uban.ServerConfig;
import com.sankuai.waimai.router.Router;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import app.core.common.util.AppGlobals;
import framework.shared.app.helper.PictureUtils;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.Stack;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Bridge controller whose public methods the web page calls by name, passing a callback id (cb)
 * and a JSON argument string (args). Methods that return a ValueCallback2 open a native screen
 * first; the page's cb is answered only when the returned callback is later invoked with that
 * screen's result.
 * <p>
 * Bridge handlers for mini-app pages. Each reads its JSON args, drives a native screen or service,
 * and answers through mWebview under the same callbackId. An exception in a handler becomes a
 * callbackWithCode error; readblecharacteristicvalue uses 10007 and the others use 500.
 * <p>
 * Bridge handlers that a mini-app page calls by name. Each one takes the page's callbackId and a
 * JSON params string. Most parse or launch failures are sent back through mWebview with code 500.
 */
public class MiniController extends BaseController {
    /**
     * content type 值 = "application/json"
     */
    public static final String CONTENT_TYPE_JSON = "application/json";
    /**
     * Compared by substring against the lower-cased content type in requestTokenResut. A match
     * switches the request body from raw JSON text to form fields parsed out of the page's data
     * string, so a value such as "application/x-www-form-urlencoded; charset=UTF-8" still selects
     * form mode.
     */
    public static final String CONTENT_TYPE_FORM_DATA = "application/x-www-form-urlencoded";
    /**
     * Lower-case header name. Each header key sent by the page is lower-cased before this
     * comparison, so "Content-Type", "content-type" and "CONTENT-TYPE" all select the body
     * encoding in the same way.
     */
    public static final String CONTENT_TYPE = "content-type";
    /**
     * Media type attached to every non-form request body. It always declares JSON in UTF-8,
     * whatever content type the page put in its headers; that header is still sent separately as
     * given.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Hosting fragment. Its concrete type selects branches in getToken, share, screenshot,
     * showLoading and hideLoading, and it supplies the app id whenever the context is not a
     * MiniAppActivity.
     */
    private MiniWebviewFragment mFragment;
    /**
     * Set from startRecord's params and read by stopRecord. When true, stopRecord asks the
     * voice-convert provider for text before answering. The flag goes back to false only in that
     * observer's onComplete, so it persists if conversion never completes.
     */
    private boolean transferToText;
    /**
     * Every result and error callback is sent through this proxy, so handlers can only reply while
     * it is set.
     */
    WebViewProxy mWebview;

    /**
     * Wall-clock time in milliseconds at which the current recording segment began. startRecord,
     * resumeRecord and cancelRecord all reset it; pauseRecord and stopRecord subtract it from the
     * current time to measure the segment.
     */
    private long audioStartTime;
    /**
     * Total recorded milliseconds summed over finished segments. stopRecord reports it as
     * duration, and both startRecord and cancelRecord reset it to zero.
     */
    private long audioRecordTime;
    /**
     * True between pauseRecord and resumeRecord. stopRecord checks it so a segment already added
     * by pauseRecord is not counted a second time.
     */
    private boolean audioRecordPaused;

    /**
     * Path returned by AudioPlayerManager.startRecord. stopRecord reports it as filePath and hands
     * it to the voice-convert provider when text is wanted.
     */
    private String audioRecordPath;
    /**
     * Source last passed to playAudio. pauseAudio, resumeAudio and stopAudio all act on this
     * value, so they always target the most recent play call; before any playAudio it is null.
     */
    private String audioPlayPath;


    /**
     * Passes the fragment's activity to the base class and keeps it again in mContext. Handlers
     * use mContext as the activity for dialogs, screens and permission prompts, so the fragment
     * must already be attached when the controller is built.
     */
    public MiniController(MiniWebviewFragment baseWebviewFragment, BaseMiniWebviewFragment2 baseMiniWebviewFragment2,
        WebViewProxy webViewProxy) {
        super(baseWebviewFragment.getActivity(), baseMiniWebviewFragment2, webViewProxy);
        this.mFragment = baseWebviewFragment;
        this.mContext = baseWebviewFragment.getActivity();
        this.mWebview = webViewProxy;

    }


    /**
     * Runs the callback at once when the account reports it is logged in. Otherwise the callback
     * is handed to LoginActivity.startWithCallback, which opens the login screen. The callback
     * must still test the login state itself, as getLoginUserInfo does, because it may run
     * whatever the login outcome.
     */
    private void checkLogin(Callback callback) {
        if (AccountManager.getInstance().isLoggedIn()) {
            callback.call();
        } else {
            LoginActivity.startWithCallback(mContext, callback);
        }
    }

    /**
     * Chooses the app id by host. A MiniAppActivity context gives its own id, a MainMiniFragment
     * gives the fixed value 20000, and any other fragment gives its own getAppId. getToken and
     * share repeat this same rule inline, so a change here belongs there too.
     */
    private int getAppId() {
        if (mContext instanceof MiniAppActivity) {
            return ((MiniAppActivity) mContext).getAppId();
        } else if (mFragment instanceof MainMiniFragment) {
            return 20000;
        } else {
            return mFragment.getAppId();
        }
    }


    /**
     * Posts an EventWorkDataChanged built from iconId and orgId on the default EventBus. Missing
     * keys post 0 for that field. Success sends no reply; only a JSON error is answered, with 500.
     */
    @AsyncMethod(isAsyn = false)
    public void callclientupdate(String callbackId, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            int moduleId = jsonObject.optInt("iconId");
            long orgid = jsonObject.optLong("orgId");
            EventBus.getDefault().post(new EventWorkDataChanged(moduleId, orgid));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void calljs(String callbackId, String args) {
        // Passes args through unparsed to JsBridgeUtils.callJs under the same callback id, so any
        // validation of the payload happens there rather than here.
        JsBridgeUtils.callJs(mWebview, callbackId, args);
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void callparentjs(String callbackId, String args) {
        // Sends data to the page in the fragment one below the top of
        // WebViewCacheManager.fragmentStack. The reply uses the callbackId found inside args, not
        // this call's own callbackId, so the parent page receives it as the answer to its earlier
        // call.
        try {
            JSONObject jsonObject = new JSONObject(args);
            String parentcallbackId = jsonObject.optString("callbackId");
            // get, unlike optString, throws when the key is absent, so a call without data answers
            // this page with 500 and the parent receives nothing.
            Object data = jsonObject.get("data");
            // With one fragment or none on the stack there is no parent page, and the call ends
            // without any reply to either page.
            if (WebViewCacheManager.fragmentStack.size() > 1) {
                BaseMiniWebviewFragment fragment = WebViewCacheManager.fragmentStack.get(WebViewCacheManager.fragmentStack.size() - 2);
                if (null != fragment) {
                    // The reply is posted to the UI thread because it drives the parent fragment's
                    // webview, which must be touched on the main thread.
                    ThreadUtils.runOnUiThread(() -> JsBridgeUtils
                            .callbackWithCode(fragment.getProxyWebview(), 200, parentcallbackId, data));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String> camerascan(final String callbackId, String args) {
        // Opens the QR scanner with request code 132. The returned callback wraps the scanned text
        // as one JSON string for the page; gettdcode starts the same scanner without a request
        // code.
        QrcodeActivity.startForResult(mContext, 132);
        return new ValueCallback2<String>() {

            @Override
            public void onCallback(String code) {
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(code));
            }
        };
    }

    @AsyncMethod(isAsyn = true)
    @Override
    public ValueCallback2<String> annotate(String callbackId, String args) {
        // Defaults for the screen-capture fallback below. They keep these values when args fail to
        // parse or carry neither an image nor a url, so the capture still shows the confirm step
        // and the share action.
        boolean uploadPublic = false;
        int showConfirm = 1;
        boolean isShowShare = true;
        try {
            JSONObject jsonObject = new JSONObject(args);
            String base64 = jsonObject.optString("base64");
            uploadPublic = jsonObject.optBoolean("upload", false);
            String url = jsonObject.optString("url");
            showConfirm = jsonObject.optInt("showConfirm", 1);
            isShowShare = jsonObject.optBoolean("isShowShare", true);
            if (!TextUtils.isEmpty(base64)) {
                // The image is decoded from base64, saved to a temp file and also handed to
                // NativeAnnotateActivity through its static sBitmap field. If saving fails, no
                // return happens here and control drops through to the screen-capture fallback
                // instead.
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                String path = FileUtil.createTempImageFile(mContext).getPath();
                if (BitmapUtils.saveBitmap(path, bitmap, 100)) {
                    NativeAnnotateActivity.sBitmap = bitmap;
                    NativeAnnotateActivity.startWithBitmap(mContext, showConfirm, isShowShare);
                    return result -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(result));
                }
            } else if (!TextUtils.isEmpty(url)) {
                // Cleared so the annotate screen cannot pick up a bitmap left in the static field
                // by an earlier base64 call; the url is then the only source it receives.
                NativeAnnotateActivity.sBitmap = null;
                NativeAnnotateActivity.startWithUrl(mContext, url, uploadPublic, showConfirm, isShowShare);
                return result -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(result));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // After a JSON error the page is answered with 500, but the method still runs the
            // capture fallback and returns a callback, so a later annotate result can send a
            // second reply under the same id.
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        // without a usable image or url, the current page is captured and annotated instead
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the decor view is drawn into a bitmap of its full size. Example: a
            // 1080 by 1920 view in ARGB_8888 needs 1080 * 1920 * 4 = 8,294,400 bytes, held in the
            // static field until the activity uses it.
            View view = mContext.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            NativeAnnotateActivity.sBitmap = bitmap;
            NativeAnnotateActivity.start(mContext);
        } else {
            // From Lollipop on, the capture runs only when the host activity is a
            // ScreenShotActivity. With any other host nothing is launched, though a callback is
            // still returned.
            if (mContext instanceof ScreenShotActivity) {
                ScreenShotActivity screenShotActivity = (ScreenShotActivity) mContext;
                screenShotActivity.capture(uploadPublic, showConfirm, isShowShare);
            }
        }
        return result -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(result));
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void availablewifilist(final String callbackId, String args) {
        // Answers with a JSON array of WifiInfoVo, one per scan result, each carrying SSID, BSSID
        // and capabilities. A failed scan answers "{}" through the success channel, so the page
        // must tell an object from an array to detect failure.
        NetworkUtils.scanWifi(mContext).subscribe(result -> {
            if (result.isSuccess()) {
                List<ScanResult> list = result.getScanResults();
                List<Object> arrayList = new ArrayList<>();
                for (ScanResult p :
                    list) {
                    String ssid = p.SSID;
                    // A null SSID or BSSID becomes the empty string, so every entry in the reply
                    // has both fields present.
                    if (ssid == null) {
                        ssid = "";
                    }
                    String bssid = p.BSSID;
                    if (bssid == null) {
                        bssid = "";
                    }
                    WifiInfoVo wifiInfoVo = new WifiInfoVo(ssid, bssid);
                    wifiInfoVo.setCapabilities(p.capabilities);
                    arrayList.add(wifiInfoVo);
                }
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(arrayList));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, "{}");
            }
        });
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String checkmethod(String callbackId, String args) {
        // Returns, as the synchronous result, a JSON array of booleans in the same order as the
        // method names. Each name is lower-cased and looked up in actions. Example: ["Alert",
        // null] checks "alert" for the first entry and gives false for the second.
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                JSONArray methodArray = jsonObject.optJSONArray("method");
                if (methodArray != null && methodArray.length() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < methodArray.length(); i++) {
                        // A JSON null element turns into the text "null", and this check reports
                        // it as false instead of looking it up.
                        if (methodArray.get(i) == null || methodArray.get(i).toString().equals("null")) {
                            jsonArray.put(false);
                        } else {
                            // A non-string element, such as a number, fails this cast; the
                            // exception is caught and the page receives 500 instead of an array.
                            String method = (String) methodArray.get(i);
                            ActionInfo actionInfo = actions.get(method.toLowerCase());
                            if (actionInfo == null) {
                                jsonArray.put(false);
                            } else {
                                jsonArray.put(true);
                            }
                        }
                    }
                    return jsonArray.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
        // Empty args, a missing or empty method array, and any error all end with the empty string
        // as the synchronous result.
        return "";
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<List<String>> cascadedataselect(String callbackId, String args) {
        // Empty args return null, and no reply is sent from this method.
        if (TextUtils.isEmpty(args)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(args);
            JSONArray selectedArray = jsonObject.optJSONArray("selected");
            List<String> selectedList = null;
            if (selectedArray != null) {
                String selectStr = selectedArray.toString();
                selectedList = DisplayUtils.fromJson(selectStr, new TypeToken<List<String>>() {
                });
            }
            // data is required. optJSONArray returns null when it is absent, toString then throws,
            // and the page is answered with 500.
            String data = jsonObject.optJSONArray("data").toString();
            List<CascadeVo> list = DisplayUtils.fromJson(data, new TypeToken<List<CascadeVo>>() {
            });
            // Opens CascadeActivity with the cascade tree, the preselected path and request code
            // 136. The returned callback serializes the chosen list as JSON for the page.
            CascadeActivity.startForResult(mContext, list, selectedList, 136);
            return result -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(result));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        return null;
    }

    @AsyncMethod(isAsyn = false)
    public void checkifhaslocationauthority(String callbackId, String args) {
        HashMap<String, Object> map = new HashMap<>();
        // Both coarse and fine location permissions must be granted for LocationServicesEnabled to
        // be true. The value reflects app permissions only, not whether the device's location
        // setting is switched on.
        boolean locAutority = DisplayUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            && DisplayUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        map.put("LocationServicesEnabled", locAutority);
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(map));
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void actionsheet(String callbackId, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String title = jsonObject.optString("title");
            JSONArray array = jsonObject.optJSONArray("list");
            // A missing list leaves array null, the toString call throws, and the page receives
            // 500.
            List<TextParentVo> list = new Gson().fromJson(array.toString(), new TypeToken<List<TextParentVo>>() {
            }.getType());
            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext, title, list);
            // Only a tap on an item sends a reply. position indexes list directly, so the dialog
            // must present the items in the order they were given; the tapped item's own JSON goes
            // back.
            actionSheetDialog.setOnItemClickListener((parent, view, position, id) -> {
                actionSheetDialog.dismiss();
                TextParentVo textVo = list.get(position);
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(textVo));
            });
            actionSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void alert(String callbackId, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            String title = jsonObject.optString("title");
            String msg = jsonObject.optString("msg");
            // Shows a single-button dialog with the given title and message. A successful show
            // sends no reply; only a JSON error is answered, with 500.
            ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.setTitleAndContent(title, msg);
            dialog.setSingleButton();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void cancelRecord(String callbackId, String args) {
        try {
            // Zeroes the accumulated duration and restarts the segment clock before the recorder
            // is cancelled. audioRecordPaused is left as it was.
            audioRecordTime = 0;
            audioStartTime = System.currentTimeMillis();
            AudioPlayerManager.getInstance().cancelRecord();

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    final FileInfo getFileInfo(String path) {
        // Describes a local file. Size comes from File.length, which is 0 for a missing file; name
        // is the last path segment; fileType comes from FileUtil.getFileType; and type is always
        // 0.
        FileInfo fileInfo = new FileInfo();
        File file = new File(path);
        fileInfo.setPath(path);
        fileInfo.setFileSize(file.length());
        fileInfo.setFileName(file.getName());
        fileInfo.setFileType(FileUtil.getFileType(path));
        fileInfo.setType(0);
        return fileInfo;
    }


    private void handleSelect(String pick, int maxCount) {
        // Maps the chosen label back to a picker by comparing it with the same string resources
        // used to build the menu in selectfile. Photos use code 125, the cloud disk 127 and single
        // files 126; a label matching none of them opens nothing.
        if (pick.equals(mContext.getString(R.string.mail_att_photo))) {
            MultiPictureSelectorActivity.startForResult(mContext, 0, 125, maxCount);
        } else if (pick.equals(mContext.getString(R.string.my_disk1))) {
            // The cloud-disk picker opens only once the firstasyncsuccess flag is stored as true.
            // Before that the user sees a toast, no picker opens, and the page gets no reply.
            if (CacheManager2.getInstance()
                .getBoolean("firstasyncsuccess")) {
                DiskSelectDirOrFileActivity.startForResult(mContext, 127);
            } else {
                ToastUtils.show(mContext, mContext.getString(R.string.disk_is_preparing));
            }
        } else if (pick.equals(mContext.getString(R.string.single_file))) {
            DiskUploadSelectActivity.startForResult(mContext, maxCount, 126);
        }
    }

    private void upload(String callbackId, String[] filePath, String[] digests, String fileType) {
        // Delegates to the five-argument upload with null headers, passing the remaining arguments
        // through in the same order.
        upload(null, callbackId, filePath, digests, fileType);
    }

    private void upLoadAllFile(String callbackId, String funcName, Map<String, String> params, String[] filePath,
        String url) {
        // Uploads every path through MiniAppUtils.uploadAllFile and answers with the resulting
        // FileInfo list as a JSON object. Both outcomes first hide the progress dialog that
        // savefile shows, unless isFinished reports the activity as done.
        MiniAppUtils.uploadAllFile(params, funcName, filePath, null, url,
            new com.belrebex.minisinglesdk.bridge.DataCallback<List<FileInfo>>() {

                public void onProgress(Object result, int progress) {

                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    if (mContext instanceof AppBaseActivity) {
                        AppBaseActivity activity = (AppBaseActivity) mContext;
                        if (!activity.isFinished()) {
                            activity.hideProgressDialog();
                        }
                    }
                    // Errors reach the page with the upload's own error code and message, not with
                    // 500.
                    JsBridgeUtils.callbackError(mWebview, errorCode, callbackId, errorMsg);
                }

                @Override
                public void onDataReceived(List<FileInfo> result) {
                    if (mContext instanceof AppBaseActivity) {
                        AppBaseActivity activity = (AppBaseActivity) mContext;
                        if (!activity.isFinished()) {
                            activity.hideProgressDialog();
                        }
                    }
                    JsBridgeUtils.callbackObject(mWebview, callbackId, result);
                }
            });
    }

    private void uploadSingleFile(String callbackId, String file, Map<String, String> rspHeader,
        Map<String, String> params, String path, String url) {
        // Uploads one file through the file manager. The reply is the FileInfo JSON, whose data
        // field carries the server text or the error message, and the callback code is the one the
        // upload reports.
        final FileInfo fileInfo = new FileInfo();
        File files = new File(path);
        fileInfo.setPath(path);
        fileInfo.setFileSize(files.length());
        fileInfo.setFileName(files.getName());
        // fileType here is the bare extension from FileUtils3, unlike getFileInfo, which uses
        // FileUtil.getFileType.
        fileInfo.setFileType(FileUtils3.getFileExtension(path));
        fileInfo.setType(0);
        ServiceManager.getInstance().getFileManager()
            .uploadFile(rspHeader, params, url, file, path, new DataCallback<Pair<Integer, String>>() {

                @Override
                public void onProgress(Object result, int progress) {

                }

                @Override
                public void onException(int errorCode, String errorMsg) {
                    // Replies are dropped once the host activity is null or destroyed, so a page
                    // that left mid-upload receives nothing.
                    if (mContext == null) {
                        return;
                    }
                    if (mContext.isDestroyed()) {
                        return;
                    }
                    fileInfo.setData(errorMsg);
                    JsBridgeUtils.callbackWithCode(mWebview, errorCode, callbackId, JsonUtils.toJson(fileInfo));

                }

                @Override
                public void onDataReceived(Pair<Integer, String> data) {
                    if (mContext == null) {
                        return;
                    }

                    if (mContext.isDestroyed()) {
                        return;
                    }
                    // first becomes the callback code and second the data text;
                    // JsBridgeUtils.callbackWithCode receives the code as reported, so success and
                    // failure share this path.
                    Integer code = data.first;
                    String error = data.second;
                    // An empty second value is replaced with a fixed message string before it is
                    // stored in data, so data is never empty in this reply.
                    if (TextUtils.isEmpty(error)) {
                        error = "上传失败";
                    }
                    fileInfo.setData(error);
                    JsBridgeUtils.callbackWithCode(mWebview, code, callbackId, JsonUtils.toJson(fileInfo));
                }
            });
    }

    private String getNotNullArgs(String rspHeader) {
        // Turns null or empty args into "{}", so the JSON parsers that follow receive an empty
        // object. Callers then decide what a null parse result means.
        if (TextUtils.isEmpty(rspHeader)) {
            return "{}";
        } else {
            return rspHeader;
        }
    }

    private Observable<String> uploadBitmap(Bitmap bitmap) {
        // Thin wrapper over the file manager with false as the second argument. The emitted string
        // is the upload result.
        return ServiceManager.getInstance().getFileManager().uploadBitmap(bitmap, false);
    }

    private Observable<String> uploadImage(String path) {
        // Used by selectvideo for thumbnail images and by uploadvideo for the video file itself.
        // Callers report the emitted string to the page as the uploaded url.
        return ServiceManager.getInstance().getFileManager().uploadImage(path, false);
    }

    private void requestTokenResut(String name, String callbackId, String params) {
        String url = "";
        // Builds and sends an HTTP request described by params: url, optionally relative to
        // ServerConfig.baseUrl, plus headers, credentials, body data and method. The response
        // status, headers and body are packed into a MiniResponse and sent on the success channel.
        LogUtils.log("tag","@@@@ request args:" + params);

        try {
            JSONObject jsonObject = new JSONObject(params);
            Request.Builder builder = new Request.Builder();
            url = jsonObject.optString("url");
            if (jsonObject.optBoolean("isRelative")) {
                // a trailing slash of the base url is dropped before the relative path is appended
                String baseUrl = ServerConfig.baseUrl;
                // Example: a base ending in "host/" and a relative url "/api/list" give
                // "host/api/list", so a relative url must start with a slash to be joined
                // correctly.
                url = (baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl) + url;
            }

            builder.url(url);
            boolean isWithCredentials = jsonObject.optBoolean("withCredentials");
            String contentType = CONTENT_TYPE_JSON;
            String rspHeader = jsonObject.optString("headers");
            if (!TextUtils.isEmpty(rspHeader)) {
                Map<String, String> map = JsonUtils
                    .fromJson(rspHeader, new TypeToken<HashMap<String, String>>() {
                    }.getType());
                Set<Map.Entry<String, String>> set = map.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    // When several keys match, the last Content-Type entry wins. Its value decides
                    // below whether the body is sent as form fields or as JSON text.
                    if (entry.getKey().toLowerCase().equals(CONTENT_TYPE)) {
                        contentType = entry.getValue();
                    }
                    // Entries with a null key or value are skipped and never added as headers.
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    builder.addHeader(entry.getKey(), entry.getValue());
                }

            }

            if (isWithCredentials) {
                // The mini-app cookie for this url is added whenever withCredentials is set. The
                // access token below depends on a separate check of the url.
                builder.addHeader("cookie", MiniAppUtils
                    .getMiniCookie(url, mContext));
                String accessToken = PrefsManager.getInstance()
                        .getString("access_token");
                // The access token goes only to the app's own servers (AppGlobals.isTrustedUrl).
                if (AppGlobals.isTrustedUrl(url)) {
                    builder.addHeader("accessToken", accessToken);
                }
            }
            RequestBody requestBody = null;
            String data = jsonObject.optString("data");
            if (!TextUtils.isEmpty(data)) {
                // Form mode splits data on "&" and then each part on "=", keeping only parts with
                // exactly two pieces. Example: "a=1&b&c=2=3" keeps only a=1. Pieces are passed to
                // FormBody.add as they appear.
                if (contentType.toLowerCase().contains(MiniController.CONTENT_TYPE_FORM_DATA)) {

                    FormBody.Builder builder1 = new FormBody.Builder();

                    String[] texts = data.split("&");
                    String[] text;
                    for (String s : texts) {
                        text = s.split("=");

                        if (text.length != 2) {
                            continue;
                        }
                        builder1.add(text[0], text[1]);
                    }
                    requestBody = builder1.build();


                } else {
                    // Any content type other than form data sends data unchanged as the body,
                    // using the JSON media type.
                    requestBody = RequestBody.create(MiniController.JSON, data);

                }
            } else {
                // With no data an empty body is prepared, but it is attached only when the method
                // is not GET.
                requestBody = RequestBody.create(null, new byte[]{});
            }

            // The method is upper-cased, so "post" works, and an empty method means GET. GET is
            // sent without a body because OkHttp rejects a request body on GET.
            String method = jsonObject.optString("method").toUpperCase();
            if (TextUtils.isEmpty(method)) {
                method = "GET";
            }
            builder.method(method, !method.equals("GET") ? requestBody : null);

            final String finalUrl = url;
            // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below run
            // off the main thread.
            mClient.newCall(builder.build())
                    .enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Network failures answer 500 with the exception message, or a fixed
                            // message when that is empty, after MiniAppUtils.addResponseColon has
                            // formatted it.
                            JsBridgeUtils
                                    .callbackWithCode(mWebview, 500, callbackId, MiniAppUtils.addResponseColon(
                                            TextUtils.isEmpty(e.getMessage()) ? "请求失败" : e.getMessage()));
                            LogUtils.log("tag", "@@@@ request failure url:" + finalUrl + " onFailure:"+ DisplayUtils.getStackTraceString(e));

                        }

                        @Override
                        public void onResponse(Call c, Response response) throws IOException {
                            JsBridgeUtils.enabled = false;
                            // The body is read in full as a string. Every HTTP status, including
                            // 4xx and 5xx, is reported on the success channel with ok, status and
                            // statusText, so the page inspects them to tell success from failure.
                            String result = response.body().string();
                            MiniResponse miniResponse = new MiniResponse();
                            miniResponse.setHeaders(response.headers().toString());

                            miniResponse.setHeadersMap(com.belrebex.minisinglesdk.utils.StringUtils.headersToMap(response.headers()));
                            miniResponse.setOk(response.isSuccessful());
                            miniResponse.setBody(result);
                            miniResponse.setStatus(response.code());
                            miniResponse.setStatusText(response.message());

                                    LogUtils.log("tag","@@@@ request success url:" + finalUrl + " response:"+ miniResponse);

                            JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, JsonUtils.toJson(miniResponse));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building the request, such as bad JSON, a malformed url or an illegal
            // method, answer 500 with a fixed message and send nothing to the network.
            JsBridgeUtils.callbackError(mWebview, 500, callbackId, MiniAppUtils.addResponseColon("request exception"));
            LogUtils.log("tag","@@@@ request url:" + url + " onFailure:"+ DisplayUtils.getStackTraceString(e));
        }
    }

    private void selectResponse(String callbackId, String... data) {

        // Wraps the picked values in a JSON array with one entry per level. Example: a one-level
        // pick answers ["x"], and a three-level pick answers ["x","y","z"].
        List<String> objects = new ArrayList<>();
        Collections.addAll(objects, data);
        String res = DisplayUtils.toJson(objects);
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, res);
    }

    /**
     * Request codes passed to the screens these handlers open, so each screen's result can be told
     * apart when it comes back.
     */
    private static final int REQUEST_CHOOSE_CLOUD_DRIVER_FILE = 127;

    private static final int REQUEST_COMMENT = 138;

    private static final int REQUEST_CRATE_TEAM_REMIND = 142;

    private static final int REQUEST_CRATE_NEW_REMIND = 143;

    private static final int REQUEST_CRATE_MEET = 144;

    /**
     * Opens the cloud-disk picker with request code 127, the same code handleSelect uses when the
     * user picks the disk option.
     */
    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<DiskFileInfoVo> chooseCloudDriverFile(String cb, String args) {
        // The picked file info is sent to cb as JSON once the returned callback receives it.
        DiskSelectDirOrFileActivity.launch(mContext, REQUEST_CHOOSE_CLOUD_DRIVER_FILE);
        return fileInfoVo -> JsBridgeUtils.callbackSuccess(mWebview, cb, DisplayUtils.toJson(fileInfoVo));
    }

    @Override
    @AsyncMethod(
            isAsyn = false
    )
    public String clearStorage(String cb, String args) {
        // Empty args clears the non-global storage. A parse or clear failure answers cb with 500,
        // but the method still returns an empty string.
        try {
            boolean isGlobal = false;
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                isGlobal = json.optBoolean("isGlobal");
            }
            // Clears the whole chosen scope at once; no key filter applies, so every stored entry
            // in that scope goes.
            CacheManager.getInstance()
                    .clear(isGlobal);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        return "";
    }

    @Override
    @AsyncMethod(
            isAsyn = false
    )
    public void close(String cb, String args) {
        // mContext may be null here, in which case nothing happens.
        if (null != mContext) mContext.finish();
    }

    @AsyncMethod(
            isAsyn = false
    )
    public void closebleconnection(String cb, String args) {
        try {
            // A null parse result sends nothing to cb. Failures, including the FragmentActivity
            // cast, are reported with code 10008, not 500.
            BleCharacteristicVo vo = JsonUtils.fromJson(getNotNullArgs(args), BleCharacteristicVo.class);
            if (vo != null) {
                // The device is chosen by deviceAddress. cb is handed to BleHelper.disconnect, the
                // only place a success reply for this call can come from.
                BleHelper.disconnect((FragmentActivity) mContext, vo.deviceAddress, cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, cb, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(
            isAsyn = false
    )
    public void closebluetoothadapter(String cb, String args) {
        try {
            // The cast requires the host to be a FragmentActivity. Otherwise the
            // ClassCastException is caught and reported as 500.
            BleHelper.closeAdapter((FragmentActivity) mContext, cb);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<String> commenttool(String cb, String args) {
        // Missing or unparsable args fall back to a 1000-character limit and an empty function
        // list.
        CommentObject commentObject = JsonUtils.fromJson(args, CommentObject.class);
        if (commentObject == null) {
            commentObject = new CommentObject();
            commentObject.setTextLimited(1000);
            commentObject.setFunctions(new ArrayList<>());
        }
        // Request code 138 identifies the comment screen's result. The callback forwards whatever
        // value that screen returns as the success payload, without wrapping it.
        AddCommentActivity.launch(mContext, commentObject, REQUEST_COMMENT);
        return vo -> {
            JsBridgeUtils.enabled = false;
            JsBridgeUtils.callbackSuccess(mWebview, cb, vo);
        };
    }

    @Override
    @AsyncMethod(
            isAsyn = true
    )
    public void confirm(String cb, String args) {
        try {
            JSONObject json = new JSONObject(args);
            String title = json.optString("title");
            String msg = json.optString("msg");
            String ok = json.optString("ok");
            String cancel = json.optString("cancel");
            // nocancel equal to 1 removes the cancel path entirely, so only "ok" can come back.
            // Any other value, including an absent key, shows a cancel button that answers
            // "cancel".
            int noCancel = json.optInt("nocancel");

            // The confirm listener always sends the literal "ok", and the cancel path sends
            // "cancel", even when custom button texts are set. The page therefore sees one of
            // these two fixed words, never the button labels.
            ConfirmDialog dialog = new ConfirmDialog(
                    mContext, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    JsBridgeUtils.callbackSuccess(mWebview, cb, BaseController.getSingleString("ok"));
                }
            });

            if (noCancel == 1) {
                dialog.hideCancelButton();
            } else {
                dialog.setCancelListener(() -> JsBridgeUtils.callbackSuccess(mWebview, cb, BaseController.getSingleString("cancel")));
                if (!TextUtils.isEmpty(cancel)) {
                    dialog.setCancelText(cancel);
                }
            }
            // With back and outside taps disabled, the dialog closes only through its buttons, so
            // the page receives either "ok" or "cancel".
            dialog.setCancelable(false);
            dialog.setTouchOutsideCancel(false);
            dialog.setTitleAndMessage(title, msg);
            if (!TextUtils.isEmpty(ok)) {
                dialog.setOkText(ok);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(
            isAsyn = true
    )
    public void connectwifi(String cb, String args) {
        // Empty args sends no answer at all. The outcome is always reported as the string "true"
        // or "false" through the success channel, never as an error code.
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                String ssid = jsonObject.optString("ssid");
                String type = jsonObject.optString("capabilities");
                String pwd = jsonObject.optString("password");

                // The host must be an AppCompatActivity; a failed cast is caught and answered with
                // 500. type carries the capabilities string exactly as the page sent it.
                NetworkUtils.connectWifi((AppCompatActivity) mContext, ssid, type, pwd)
                        .onResult(result -> {
                            if (result) {
                                JsBridgeUtils.callbackSuccess(mWebview, cb, BaseController.getSingleString("true"));
                            } else {
                                JsBridgeUtils.callbackSuccess(mWebview, cb, BaseController.getSingleString("false"));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
            }
        }
    }

    @AsyncMethod(
            isAsyn = false
    )
    public void createbleconnection(String cb, String args) {
        try {
            // Same contract as closebleconnection: a null parse result sends nothing, and failures
            // use code 10008.
            BleCharacteristicVo vo = JsonUtils.fromJson(getNotNullArgs(args), BleCharacteristicVo.class);
            if (vo != null) {
                // Connects by deviceAddress, and cb is passed on to BleHelper.connect, which is
                // where any success reply for this call comes from.
                BleHelper.connect((FragmentActivity) mContext, vo.deviceAddress, cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, cb, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<ScheduleModel> createcalendar(String cb, String args) {
        try {
            CalendarVo vo = new CalendarVo();
            // Without args the screen opens with an empty CalendarVo. Missing times default to 0
            // through optLong.
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                vo.setContent(json.optString("content"));
                vo.setDesc(json.optString("desc"));
                vo.setIsWholeDay(json.optBoolean("wholeDay"));
                vo.setBeginTime(json.optLong("beginTime"));
                vo.setEndTime(json.optLong("endTime"));
                JSONArray array = json.optJSONArray("users");
                if (array != null) {
                    // users must be an array of objects with the shape of TeamRemindMemberVo. A
                    // missing array leaves the members unset rather than empty.
                    vo.setMembers(DisplayUtils.fromJson(array.toString(), new TypeToken<List<TeamRemindMemberVo>>() {
                    }));
                }
            }
            // Opens the calendar editor with request code 141. Its result arrives through the
            // callback returned below.
            CreateOrEditCalendarActivity.launch(mContext, vo, 141);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        // The callback is returned even when the launch above failed. A null result is sent as
        // "{}".
        return vo -> {
            if (vo != null) {
                JsBridgeUtils.callbackSuccess(mWebview, cb, JsonUtils.toJson(vo));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
            }
        };
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<ScheduleModel> creatematter(String cb, String args) {
        try {
            TeamRemindVo vo = new TeamRemindVo();
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                String uid = json.optString("uid");
                String name = json.optString("name");
                String content = json.optString("content");
                // time sets the remind time through optLong, so an absent time gives 0.
                vo.setRemindTime(json.optLong("time"));

                String type = json.optString("type");
                // Only type "approve" with a non-empty url marks the remind with source 3 and
                // stores {"url": ...} as its extra JSON.
                if (!TextUtils.isEmpty(type) && type.equals("approve")) {
                    String wfUrl = json.optString("url");
                    if (!TextUtils.isEmpty(wfUrl)) {
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("url", wfUrl);
                        vo.setFromSource(3);
                        vo.setExtra(DisplayUtils.toJson(extraMap));
                    }
                }

                // A member is added only when both uid and name are present. Otherwise the remind
                // has no preset members.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {
                    List<TeamRemindMemberVo> members = new ArrayList<>();
                    TeamRemindMemberVo temp = new TeamRemindMemberVo(uid, name);
                    members.add(temp);
                    vo.setMembers(members);
                }
                vo.setContent(content);
            }
            // The editor is launched even for empty args, with a bare TeamRemindVo and request
            // code 143.
            CreateOrEditNewRemindActivity.launch(mContext, vo, REQUEST_CRATE_NEW_REMIND);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        return vo -> {
            if (vo != null) {
                JsBridgeUtils.callbackSuccess(mWebview, cb, JsonUtils.toJson(vo));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
            }
        };
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<ScheduleModel> createmeeting(String cb, String args) {
        try {
            MeetInviteVo vo = new MeetInviteVo();
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                vo.setContent(json.optString("content"));
                // Both times are read with optLong, so a missing one is 0 and is passed to the
                // meeting screen as 0.
                vo.setBeginTime(json.optLong("beginTime"));
                vo.setEndTime(json.optLong("endTime"));
            }
            // Without args, the begin time, end time and content come from a default MeetInviteVo.
            CreateMeetActivity.launch(mContext, vo.getBeginTime(), vo.getEndTime(), vo.getContent(), REQUEST_CRATE_MEET);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        return vo -> {
            if (vo != null) {
                JsBridgeUtils.callbackSuccess(mWebview, cb, JsonUtils.toJson(vo));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
            }
        };
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<ScheduleModel> createremind(String cb, String args) {
        try {
            TeamRemindVo vo = new TeamRemindVo();
            if (!TextUtils.isEmpty(args)) {
                JSONObject json = new JSONObject(args);
                vo.setContent(json.optString("content"));
                // A time of 0, negative, or absent means an immediate send. Only a positive value
                // schedules it.
                long time = json.optLong("time");
                if (time > 0) {
                    vo.setSendTime(time);
                    vo.setIsTimingSend(true);
                } else {
                    vo.setIsTimingSend(false);
                }
                // extra must be a JSON object. Its string form is stored as given, and any
                // non-object extra is ignored because optJSONObject returns null for it.
                JSONObject extraJson = json.optJSONObject("extra");
                if (extraJson != null) {
                    vo.setExtra(extraJson.toString());
                }
                JSONArray array = json.optJSONArray("users");
                if (array != null) {
                    vo.setMembers(DisplayUtils.fromJson(array.toString(), new TypeToken<List<TeamRemindMemberVo>>() {
                    }));
                }
                // Source 4 is set only when args are present. Empty args launch with a bare
                // TeamRemindVo.
                vo.setFromSource(4);
            }
            // Opens the team remind editor with request code 142; the returned callback sends its
            // ScheduleModel result, or "{}" for null.
            CreateOrEditTeamRemindActivity.launch(mContext, vo, REQUEST_CRATE_TEAM_REMIND);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
        }
        return vo -> {
            if (vo != null) {
                JsBridgeUtils.callbackSuccess(mWebview, cb, JsonUtils.toJson(vo));
            } else {
                JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
            }
        };
    }

    @Override
    @AsyncMethod(
            isAsyn = true
    )
    public void currentwifi(String cb, String args) {
        // A failed lookup answers "{}" through the success channel rather than with an error code.
        NetworkUtils.getCurrentWifi(mContext, true)
                .onResult(result -> {
                    if (result.isSuccess()) {
                        WifiInfo wifi = result.getWifiInfo();
                        // SSID and BSSID are copied as WifiInfo returns them, and signalStrength
                        // is the RSSI in dBm, a negative number for a real signal.
                        WifiInfoVo info = new WifiInfoVo(wifi.getSSID(), wifi.getBSSID());
                        info.setSignalStrength(wifi.getRssi());
                        String json = DisplayUtils.toJson(info);
                        JsBridgeUtils.callbackSuccess(mWebview, cb, json);
                    } else {
                        JsBridgeUtils.callbackSuccess(mWebview, cb, "{}");
                    }
                });

    }

    @Override
    @AsyncMethod(
            isAsyn = true
    )
    public void customdataselect(String cb, String args) {
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject json = new JSONObject(args);
                String dialogTile = json.optString("dialogTitle");

                // level sets how many picker columns appear, from one to three.
                int hierarchy = json.optInt("level");
                int dataType = json.optInt("datatype");
                String mainColor = json.optString("mainColor");

                JSONArray selecteds = json.optJSONArray("selected");
                String selected0 = "";
                String selected1 = "";
                String selected2 = "";
                // Up to three preselected values are taken in order. Missing positions stay "", so
                // "selected":["a"] gives "a", "", "".
                if (selecteds != null) {
                    List<String> selectList = DisplayUtils.fromJson(selecteds.toString(), new TypeToken<List<String>>() {
                    });
                    if (selectList != null && selectList.size() >= 1) {
                        selected0 = selectList.get(0);
                    }
                    if (selectList != null && selectList.size() >= 2) {
                        selected1 = selectList.get(1);
                    }
                    if (selectList != null && selectList.size() >= 3) {
                        selected2 = selectList.get(2);
                    }
                }
                // datatype 0 carries cascading items in "data"; any other value carries plain string lists in "idata"
                switch (dataType) {
                    case 0:
                        // A missing "data" array throws here. The exception is caught below and
                        // answered with 500.
                        List<CascadeVo> list = DisplayUtils.fromJson(json.optJSONArray("data").toString(), new TypeToken<List<CascadeVo>>() {
                        });
                        // A level other than 1, 2 or 3 shows no picker and never answers cb.
                        switch (hierarchy) {
                            case 1:
                                // CascadeVo.transformCascadeText turns the cascade list into the
                                // text entries of the single column.
                                OneLevelPicker picker = new OneLevelPicker(mContext, CascadeVo.transformCascadeText(list),
                                        selected0,
                                        value0 -> this.selectResponse(cb, value0));
                                // Title and color are applied after show().
                                picker.show();
                                picker.setTitle(dialogTile);
                                picker.setMainColor(mainColor);
                                break;
                            case 2:
                                // The two- and three-level pickers receive the whole cascade list
                                // together with the preselected value for each level.
                                TwoLevelPicker picker2 = new TwoLevelPicker(mContext, list, selected0, selected1,
                                        (value0, value1) -> this.selectResponse(cb, value0, value1));
                                picker2.show();
                                picker2.setTitle(dialogTile);
                                picker2.setMainColor(mainColor);
                                break;
                            case 3:
                                ThreeLevelPicker picker3 = new ThreeLevelPicker(mContext, list, selected0, selected1, selected2, (value0, value1, value2) -> this.selectResponse(cb, value0, value1, value2));
                                picker3.show();
                                picker3.setTitle(dialogTile);
                                picker3.setMainColor(mainColor);
                                break;
                        }
                        break;

                    default:
                        // Each inner list feeds one picker column. Absent columns stay empty
                        // lists, and a missing "idata" throws and is answered with 500.
                        List<List<String>> lists = DisplayUtils.fromJson(json.optJSONArray("idata").toString(), new TypeToken<List<List<String>>>() {
                        });
                        List<String> list0 = new ArrayList<>();
                        List<String> list1 = new ArrayList<>();
                        List<String> list2 = new ArrayList<>();
                        if (lists != null && lists.size() >= 1) {
                            list0 = lists.get(0);
                        }
                        if (lists != null && lists.size() >= 2) {
                            list1 = lists.get(1);
                        }
                        if (lists != null && lists.size() >= 3) {
                            list2 = lists.get(2);
                        }

                        switch (hierarchy) {
                            case 1:
                                // In this branch each column is its own plain list, taken from
                                // idata by position and passed with the matching preselected
                                // value.
                                OneLevelPicker picker = new OneLevelPicker(mContext, list0, selected0,
                                        value0 -> this.selectResponse(cb, value0));
                                picker.show();
                                picker.setTitle(dialogTile);
                                picker.setMainColor(mainColor);
                                break;
                            case 2:
                                TwoLevelPicker picker2 = new TwoLevelPicker(mContext, list0, list1, selected0, selected1,
                                        (value0, value1) -> this.selectResponse(cb, value0, value1));
                                picker2.show();
                                picker2.setTitle(dialogTile);
                                picker2.setMainColor(mainColor);
                                break;
                            case 3:
                                ThreeLevelPicker picker3 = new ThreeLevelPicker(mContext, list0, list1, list2, selected0, selected1, selected2,
                                        (value0, value1, value2) -> this.selectResponse(cb, value0, value1, value2));
                                picker3.show();
                                picker3.setTitle(dialogTile);
                                picker3.setMainColor(mainColor);
                                break;
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
            }

        }
    }

    @AsyncMethod(
            isAsyn = true
    )
    public ValueCallback2<DocumentMarkCallback> documentmark(String cb, String args) {
        // The screen is launched without a request code, unlike the other native screens here.
        NewDocumentMark documentMark = JsonUtils.fromJson(args, NewDocumentMark.class);
        LogUtils.debug("tag", "#### scheme documentmark:" + args);
        NativeMarkActivity.launch(mContext, documentMark);
        return callback -> {
            String message = "#### result:" + callback;
            // The result is serialized whole with JsonUtils and sent on the success channel.
            // message is built for logging only.
            String json = JsonUtils.toJson(callback);
            JsBridgeUtils.callbackSuccess(mWebview, cb, json);
        };
    }

    @Override
    @AsyncMethod(
            isAsyn = false
    )
    public void downloadFile(String cb, String args) {
        // The flag is true only while the permission prompt is up. Both the granted and the failed
        // branches reset it, so any new exit path must reset it too.
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        // Both storage permissions are requested together. The download can start only inside
        // onDataReceived, after they are granted.
        DisplayUtils.requestPermissions(mContext, "想获取您的存储权限", "以便您能将读取本地存储的图片和文件，或将聊天、应用内的图片或附件保存至本地", new DataCallback() {
            @Override
            public void onDataReceived(Object result) {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                }

                // Empty args, or a missing url or filePath, ends here without any answer to cb.
                if (!TextUtils.isEmpty(args)) {
                    try {
                        JSONObject json = new JSONObject(args);
                        String url = json.optString("url");
                        String localPath = json.optString("filePath");
                        String fileName = json.optString("fileName");
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {
                            // the given file path is resolved under the public Downloads directory
                            final String path = localPath.startsWith(File.separator) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + localPath
                                    : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + localPath;
                            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            // An empty fileName makes the resolved path itself the target file.
                            File target = TextUtils.isEmpty(fileName) ? new File(path) : new File(path, fileName);
                            // Both the directory and the final file are checked because fileName
                            // is joined onto the path as given and may itself contain separators
                            // or "..". A rejected path is reported as state 0 through the success
                            // channel, the same shape as a failed download, and nothing is
                            // downloaded.
                            if (!isInsideDir(downloadDir, new File(path)) || !isInsideDir(downloadDir, target)) {
                                Map<String, Object> failure = new HashMap<>();
                                failure.put("state", 0);
                                failure.put("filePath", path);
                                failure.put("fileName", fileName);
                                JsBridgeUtils.callbackSuccess(mWebview, cb, DisplayUtils.toJson(failure));
                                return;
                            }
                            JSONObject headers = json.optJSONObject("headers");
                            // Stays null when the page sends no headers object.
                            Map<String, String> header = null;
                            if (headers != null) {
                                header = DisplayUtils.fromJson(headers.toString(), new TypeToken<Map<String, String>>() {
                                });
                            }
                            // Every outcome answers through callbackSuccess with state 1 or 0 plus
                            // the resolved path and name. Only a JSON parse error uses the 500
                            // code.
                            AppContext.getInstance().getFileManager().downloadFile(header, url, path, fileName, new DataCallback<String>() {
                                @Override
                                public void onException(int status, String s) {
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("state", 0);
                                    result.put("filePath", path);
                                    result.put("fileName", fileName);
                                    JsBridgeUtils.callbackSuccess(mWebview, cb, DisplayUtils.toJson(result));
                                }

                                @Override
                                public void onDataReceived(String s) {
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("state", 1);
                                    result.put("filePath", path);
                                    result.put("fileName", fileName);
                                    JsBridgeUtils.callbackSuccess(mWebview, cb, DisplayUtils.toJson(result));
                                }

                                @Override
                                public void onProgress(Object o, int i) {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JsBridgeUtils.callbackWithCode(mWebview, 500, cb, BaseController.getSingleString(e.getMessage()));
                    }

                }
            }

            @Override
            public void onException(int errorCode, String msg) {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                }
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * For example, base /sdcard/Download with target /sdcard/Download/../x gives /sdcard/x and
     * fails. The separator appended to the base keeps a sibling such as /sdcard/Download2 from
     * passing as inside /sdcard/Download. A path that cannot be resolved counts as outside.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @AsyncMethod(isAsyn = false)
    public void dp2px(String callbackId, String args) {
        Map<String, String> map = new HashMap<>();
        try {
            // Converts the dp value with DisplayUtils.dp2px and answers {"px": n}, with n as a
            // string. A missing dp converts 0, so the reply is "0".
            map.put("px", "" + DisplayUtils.dp2px(new JSONObject(args).optInt("dp")));
        } catch (Exception e) {
            // invalid args leave the result empty
        }
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.mapToJson(map));
    }

    @AsyncMethod(isAsyn = false)
    public void feedback(String callbackId, String args) {
        // Opens the feedback screen with no arguments and sends no reply to the page.
        FeedbackActivity.start(mContext);
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void getAppInfo(String callbackId, String args) {
        // Answers fixed version, language and fontSize values plus the app_name string resource.
        // Nothing is read from args or from the device.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "2.0.0");
        map.put("name", mContext.getResources().getString(R.string.app_name));
        map.put("language", "zh-CN");
        map.put("fontSize", "default");
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(map));
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void getAppVersion(String callbackId, String args) {
        HashMap<String, String> map = new HashMap<>();
        // Uses the same fixed version string as getAppInfo and getversion, so the three must
        // change together to stay consistent.
        map.put("version", "2.0.0");

        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(map));
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void getAuthedCardIds(String callbackId, String args) {
        LogUtils.info("minisdk===", "getAutherCardIds");
        // Lists the appId of every SmallAppEntity the small-app manager returns. An empty or null
        // store answers an empty JSON array.
        List<SmallAppEntity> entities = AppComponent.getInstance().getSmallAppManager().queryAll();
        List<Integer> ids = new ArrayList<>();
        if (!CollectionUtils.isEmpty(entities)) {
            for (SmallAppEntity entity : entities) {
                ids.add(entity.getAppId());
            }
        }
        String cardIds = JsonUtils.toJson(ids);
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, cardIds);
        LogUtils.info("minisdk===", "getAutherCardIds_end===" + cardIds);
    }

    @AsyncMethod(isAsyn = false)
    public void getBaseInfo(String callbackId, String args) {
        BaseInfo baseInfo = new BaseInfo();
        AccountManager am = AccountManager.getInstance();
        baseInfo.setMobile(am.getMobile());
        baseInfo.setOrgId("" + am.getCurrentOrgId());
        baseInfo.setOrgName(am.getCurrentOrgName());
        baseInfo.setUserId(am.getUserId());
        // The timestamp is read once and used both for timeStamp and for computing the token, so
        // the two values in the reply always belong together.
        long time = AccountManager.getInstance().getTimestamp();
        baseInfo.setTimeStamp(String.valueOf(time));
        baseInfo.setToken(am.getToken(time));
        baseInfo.setUsername(am.getUserName());
        // The app version is a fixed string with the platform name prefixed.
        baseInfo.setAppversion("Android_2.0.0");
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(baseInfo));
    }

    @AsyncMethod(isAsyn = false)
    public void getCurrentOrgInfo(String callbackId, String args) {
        OrgInfo orgInfo = new OrgInfo();
        AccountManager am = AccountManager.getInstance();
        // orgId is sent as a string built by concatenation, even though the account returns it as
        // a number.
        orgInfo.setOrgId("" + am.getCurrentOrgId());
        orgInfo.setOrgName(am.getCurrentOrgName());

        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(orgInfo));
    }

    @AsyncMethod(isAsyn = false)
    public void getLoginUserInfo(String callbackId, String args) {
        // A logged-out user is sent to the login screen first, and this block runs afterwards. If
        // the user is still not logged in, the reply is a body holding code 404 and a message,
        // sent on the success channel rather than as an error.
        checkLogin(() -> {
            if (AccountManager.getInstance().isLogin()) {

                LoginUserInfo info = new LoginUserInfo();
                AccountManager am = AccountManager.getInstance();
                info.setMobile(am.getMobile());
                info.setName(am.getUserName());
                info.setUid(am.getUserId());

                JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(info));
            } else {
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("code", 404);
                maps.put("message", "用户拒绝登录");
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(maps));
            }
        });
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String getStorage(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String key = obj.optString("key");
            boolean isGlobal = obj.optBoolean("isGlobal");
            // With a key, returns that value as a single JSON string. Without a key, returns every
            // entry of the chosen scope as a JSON object.
            if (!TextUtils.isEmpty(key)) {
                String result = CacheManager.getInstance().getValue(key, isGlobal);
                // Double quotes are escaped before wrapping, so the returned literal stays one
                // string. Example: a"b becomes a\"b.
                result = result.replace("\"", "\\\"");
                return BaseController.getSingleString(result);
            }
            return JsonUtils.toJsonString(CacheManager.getInstance().getAll(isGlobal));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
        return "";
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void getSystemInfo(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("brand", Build.BRAND);
            obj.put("model", Build.MODEL);
            // pixelRatio is the display density, for example 3.0 on a 480 dpi screen, since
            // density is dpi divided by 160.
            obj.put("pixelRatio", mContext.getResources().getDisplayMetrics().density);

            Point point = new Point();
            mContext.getWindowManager().getDefaultDisplay().getSize(point);
            obj.put("screenWidth", point.x);
            obj.put("screenHeight", point.y);

            // The window size is the webview's own view size, which is 0 until that view has been
            // laid out.
            obj.put("windowWidth", mWebview.getView().getWidth());
            obj.put("windowHeight", mWebview.getView().getHeight());

            obj.put("system", Build.VERSION.RELEASE);
            obj.put("platform", "android");
            obj.put("id", DisplayUtils.getDeviceId(mContext));
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public String getToken(String callbackId, String args) {
        // Returns a quoted string as the synchronous result. The app id follows the same host rule
        // as getAppId, and the token is built with ServerConfig.cloudType and the current
        // organization.
        int appId;
        if (mContext instanceof MiniAppActivity) {
            appId = ((MiniAppActivity) mContext).getAppId();
        } else {
            appId = mFragment instanceof MainMiniFragment ?
                20000 : mFragment.getAppId();
        }

        String token = AccountManager.getInstance().getEncryptedToken(appId + "", ServerConfig.cloudType, 0L, AccountManager.getInstance().getCurrentOrgId(), null);

        // Wrapping the token in quotes makes the synchronous result a JSON string literal.
        return "\"" + token + "\"";
    }

    @AsyncMethod(isAsyn = false)
    public void getUserInfo(String callbackId, String args) {

        try {
            JSONObject jsonObject = new JSONObject(args);
            String uid = jsonObject.optString("uid");
            String orgId = jsonObject.optString("orgId");
            // uid and orgId are parsed with Long.valueOf, so a missing or non-numeric value throws
            // and is answered with 500, as is a null user returned by getUser.
            UserVo userVo = AppComponent.getInstance().getContactManager().getUser(Long.valueOf(orgId), Long.valueOf(uid));
            HashMap<String, Object> user = new HashMap<>();
            user.put("uid", uid);
            user.put("name", userVo.getName());
            user.put("mobile", userVo.getMobile());
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(user));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void getappconfig(String callbackId, String args) {
        MyHostInfoVo host = new MyHostInfoVo();
        host.url_host = ServerConfig.baseUrl;
        host.allot_port = ServerConfig.port;
        // Example: a base url ending in "/" is sent without that final slash; the port is copied
        // unchanged.
        if (!TextUtils.isEmpty(host.url_host) && host.url_host.endsWith("/")) {
            host.url_host = host.url_host.substring(0, host.url_host.length() - 1);
        }
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(host));
    }

    @AsyncMethod(isAsyn = false)
    public void getbledevicecharacteristics(String callbackId, String args) {
        try {
            String newInfo = getNotNullArgs(args);
            // deviceId and serviceId select the characteristics. A null parse result sends
            // nothing, and BleHelper receives callbackId to answer the page.
            BleCharacteristicVo info = JsonUtils.fromJson(newInfo, BleCharacteristicVo.class);
            if(info != null){
                BleHelper.getCharacteristics((FragmentActivity) mContext, info.deviceId, info.serviceId, callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void getbledeviceservices(String callbackId, String args) {
        try {
            String newInfo = getNotNullArgs(args);
            // Only deviceId is used. As with the characteristics call, BleHelper answers the page,
            // and failures use code 10008.
            BleCharacteristicVo info = JsonUtils.fromJson(newInfo, BleCharacteristicVo.class);
            if(info != null){
                BleHelper.getServices((FragmentActivity) mContext, info.deviceId, callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void getbluetoothadapterstate(String callbackId, String args) {
        try {
            // Answers synchronously with code 200 and the adapter state as JSON; any failure,
            // including the cast, answers 10008.
            BluetoothAdapterState info = BleHelper.getAdapterState((FragmentActivity) mContext);
            JsBridgeUtils.callbackWithCode(mWebview, 200, callbackId, JsonUtils.toJson(info));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void getbluetoothdevices(String callbackId, String args) {
        try {
            // The listener can fire after this method returns. Each call to getDeviceList sends
            // another 200 reply under the same callbackId.
            BleHelper.getDevices((FragmentActivity) mContext, callbackId, new DeviceListListener() {
                @Override
                public void getDeviceList(List<BleDevice> deviceList) {
                    BleDeviceList devices = new BleDeviceList(deviceList);
                    JsBridgeUtils.callbackWithCode(mWebview, 200, callbackId, JsonUtils.toJson(devices));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = false)
    public void getconnecteddevices(String callbackId, String args) {
        try {
            // Same synchronous shape as getbluetoothadapterstate, but for the currently connected
            // devices.
            BleDeviceList connectedDevices = BleHelper.getConnectedDevices((FragmentActivity) mContext);
            JsBridgeUtils.callbackWithCode(mWebview, 200, callbackId, JsonUtils.toJson(connectedDevices));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public void getgpslocation(String callbackId, String args) {

        long gpsTime = 0;

        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject obj = new JSONObject(args);
                gpsTime = obj.optLong("gpsTime");
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error answers 500, yet the location request still runs with the
                // defaults, so the page can receive a second reply under the same id.
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
            }
        }

        // gpsTime arrives in seconds and becomes milliseconds, with 0 or less meaning 3000 ms. The
        // timeout is 8000 ms, or gpsTime plus 2000 when gpsTime exceeds 8000. Example: 10 gives
        // 10000 ms and a 12000 ms timeout; 5 gives 5000 ms and 8000 ms.
        gpsTime = gpsTime <= 0 ? 3 * 1000 : gpsTime * 1000;
        long timeOut = gpsTime > 8000 ? (gpsTime + 2000) : 8000;

        GpsLocationHelper locationHelper = new GpsLocationHelper();
        locationHelper.requestLocation((FragmentActivity) mContext, timeOut, gpsTime, new GpsLocationHelper.LocationCallback() {
            @Override
            public void onLocationCallback(String err, Location location) {
                if (location != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("lat", location.getLatitude());
                    map.put("lng", location.getLongitude());
                    if (mWebview != null) {
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(map));
                    }
                } else {
                    // When no location comes back, the page receives code -1 with err as the
                    // message.
                    JsBridgeUtils.callbackWithCode(mWebview, -1, callbackId, BaseController.getSingleString(err));
                }

            }
        });
    }

    @AsyncMethod(isAsyn = true)
    public void gethwssostring(String callbackId, String args) {
        try {
            Map<String, String> map = new HashMap<>();
            // Builds an encrypted token with an empty app id, zero numeric arguments and the
            // current organization, and answers it as {"encryptedString": ...}.
            String ssoKey = AccountManager.getInstance().getEncryptedToken(
                "",
                0, 0, AccountManager.getInstance().getCurrentOrgId(), null);
            map.put("encryptedString", ssoKey);
            JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.mapToJson(map));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = false)
    public void getimgbase64(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String url = obj.optString("url");
            int width = obj.optInt("width");
            // An empty url sends nothing. Otherwise the image loads asynchronously, a positive
            // width rescales it before encoding, and the base64 text is answered wrapped in
            // quotes.
            if (!TextUtils.isEmpty(url)) {
                BitmapUtils.loadBitmap(url, mContext, bitmap -> {

                    if (width > 0) {
                        bitmap = BitmapUtils.scaleToWidth(bitmap, width);
                    }

                    String base64Img = BitmapUtils.toBase64(bitmap);
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, "\"" + base64Img + "\"");
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2 getlocation(String callbackId, String args) {
        // These defaults hold only when args are empty or fail to parse. A valid object missing a
        // key gets 0 from optInt. Example: {"category":1} gives timeout 0 and accuracy 0, not 10
        // and 100.
        int category = 0;
        int timeOut = 10;
        int cacheTime = 100;
        int District = 0;
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject obj = new JSONObject(args);
                category = obj.optInt("category");
                timeOut = obj.optInt("timeout");
                cacheTime = obj.optInt("accuracy");
                obj.optInt("sdk");
                District = obj.optInt("location");
            } catch (JSONException e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
            }
        }

        // Arguments go in the order category, the accuracy value, timeout, then the location flag.
        JsLocationRequest js = new JsLocationRequest(category, cacheTime, timeOut, District);

        js.start(mContext);

        // Replies are sent only while mWebview is set; otherwise the location value is dropped.
        return value -> {
            if (mWebview != null) {
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(value));
            }
        };
    }

    @AsyncMethod(isAsyn = false)
    public String getorglist(String callbackId, String args) {
        // Returns, synchronously, a JSON array with one entry per organization: its id, its
        // URL-encoded name, either its departments or an empty deptName, and the current user's
        // URL-encoded name in that organization when one is known.
        try {
            List<OrgAndBranchVO> list = ContactsCache.getInstance().getOrgAndBranchList();
            List<Map<String, Object>> listName = new ArrayList<>();
            List<UserVo> listUserInfo = AppComponent.getInstance().getContactManager().getUsersByUid(Long.parseLong(AccountManager.getInstance().getUserId()));

            // Indexes the current user's records by orgId, so each organization finds its user in
            // one lookup. A later record for the same organization replaces an earlier one.
            Map<Long, UserVo> uservos = new HashMap<>();
            if (listUserInfo != null && listUserInfo.size() > 0) {
                for (UserVo vo : listUserInfo) {
                    uservos.put(vo.orgId, vo);
                }
            }
            if (list != null && list.size() > 0) {
                for (OrgAndBranchVO vo : list) {
                    if (vo.organizationVo != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("orgId", String.valueOf(vo.organizationVo.getId()));
                        // URLEncoder follows form encoding, so a space becomes "+"; the page must
                        // decode with the same rules.
                        map.put("orgName", URLEncoder.encode(vo.organizationVo.getName(), "UTF-8"));

                        if (vo.branchVos != null && vo.branchVos.size() > 0) {
                            List<Map<String, Object>> list1 = new ArrayList<>();
                            for (IBranchVo iv : vo.branchVos) {
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("id", iv.getDepartmentId());
                                map1.put("name", iv.getName());
                                list1.add(map1);
                            }
                            map.put("departments", list1);
                        } else {
                            map.put("deptName", "");
                        }

                        UserVo uservo = uservos.get(vo.organizationVo.getId());
                        if (uservo != null) {
                            map.put("userName", URLEncoder.encode(uservo.name, "UTF-8"));
                        }
                        listName.add(map);
                    }
                }
            }
            if (listName.size() > 0) {
                return DisplayUtils.toJson(listName);
            } else {
                // With no organizations the result is an empty quoted string, not an empty array.
                return BaseController.getSingleString("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
        // After an error the page is answered with 500 and the synchronous result is null.
        return null;
    }

    @AsyncMethod(isAsyn = true)
    public void getpendingtasknum(String callbackId, String args) {
        // Fetches the pending count on the schedulers from RxSchedulers.applySchedulers and
        // answers the raw integer. Any error answers code 100 with an empty body.
        WorkDataManager.getInstance().getPendingTaskNum().compose(RxSchedulers.applySchedulers())
            .subscribeWith(new DisposableObserver<Integer>() {

                @Override
                public void onError(Throwable e) {
                    JsBridgeUtils.callbackWithCode(mWebview, 100, callbackId, "");
                }

                @Override
                public void onNext(Integer integer) {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, integer);

                }

                @Override
                public void onComplete() {

                }
            });
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String> gettdcode(String callbackId, String args) {
        // Unlike camerascan, the scanner starts without a request code. The callback still wraps
        // the scanned text as a single string.
        QrcodeActivity.start(mContext);
        return new ValueCallback2<String>() {
            @Override
            public void onCallback(String value) {
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, BaseController.getSingleString(value));
            }
        };
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String getversion(String callbackId, String args) {
        // Returns the version map directly as the synchronous result, with no callback.
        Map<String, String> map = new HashMap<>();
        map.put("version", "2.0.0");
        return DisplayUtils.toJson(map);
    }

    @AsyncMethod(isAsyn = false)
    public void goBack(String callbackId, String args) {
        // Delegates to the top fragment's goBack when the shared stack has pages. An empty stack
        // finishes the whole activity instead.
        Stack<BaseMiniWebviewFragment> stack = WebViewCacheManager.fragmentStack;

        if (!CollectionUtils.isEmpty(stack)) {
            stack.peek().goBack();
        } else {
            mContext.finish();
        }

    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void hideLoading(String callbackId, String args) {
        // Portal fragments are told the page is now shown. Other hosts hide the loading overlay
        // only when they are an AppBaseActivity.
        if (mFragment instanceof PortalMiniFragment) {
            ((PortalMiniFragment) mFragment).notifyPageShow();
        } else if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).hideMiniAppLoading();
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void horizontalScreen(String callbackId, String args) {
        // Toggles orientation. SCREEN_ORIENTATION_LANDSCAPE equals 0, so any other requested
        // value, including unspecified (-1), switches to landscape.
        if (mContext.getRequestedOrientation() != 0) {
            // 为竖屏时
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // 为横屏时
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @AsyncMethod(isAsyn = false)
    public void islogin(String callbackId, String args) {
        HashMap<String, Object> maps = new HashMap<>();
        // Answers {"isLogin": true or false} without opening the login screen.
        maps.put("isLogin", AccountManager.getInstance().isLogin());
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(maps));
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String iswifi(String callbackId, String args) {
        // Returns "1" only when NetworkUtils reports type 1, and "0" for anything else, including
        // no connection.
        return NetworkUtils.getNetworkType(com.belrebex.component.AppContext.getContext()) == 1 ? "1" : "0";
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void log(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String content = obj.optString("content");
            // type picks the level where the fall-through switch below begins. Example: "w" writes
            // warn, debug and record; an unknown or empty type only records.
            String type = obj.optString("type");
            // each level also writes to every lower level
            switch (type) {
                case "e":
                    LogUtils.error("mini_app", content);
                case "w":
                    LogUtils.warn("mini_app", content);
                case "d":
                    LogUtils.debug("mini_app", content);
                default:
                    LogUtils.record("mini_app", content);
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    /**
     * 日志接口 mid,eid, gid
     */
    @AsyncMethod(isAsyn = false)
    public void logToServer(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);

            String mid = object.optString("mid");
            String eid = object.optString("eid");
            String gid = object.optString("gid");
            // The first TrackEvent argument is an empty string, mid and eid fill the next two, and
            // gid is set afterwards.
            TrackEvent event = new TrackEvent("", mid, eid);
            event.setGid(gid);
            AnalyticsTracker.track(event);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 拨打电话
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void makePhoneCall(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            String phone = object.optString("dialNumber");
            // Passes dialNumber to AppGlobals.callPhone with the flag true. A missing number is
            // passed as the empty string.
            AppGlobals.callPhone(mContext, phone, true);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 模态框
     * title
     * msg
     * link web
     * img
     */
    @AsyncMethod(isAsyn = false)
    public void modal(String callbackId, String args) {
        // Empty args show nothing and send nothing.
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject object = new JSONObject(args);
                String title = object.optString("title");
                String msg = object.optString("msg");
                final String link = object.optString("link");
                String img = object.optString("img");

                FuncIntroDialogV2 dialog = new FuncIntroDialogV2(
                        mContext, new FuncIntroDialogV2.OnButtonClickListener() {
                    @Override
                    public void onCkicked(View view) {
                        CommonWebViewActivity.start(mContext, link);
                    }
                });
                dialog.setImage(img);
                dialog.setTitle(title);
                // msg is split on real newline characters, with each piece becoming one content
                // line.
                dialog.setContent(msg.split("\\n"));
                // Without a link the dialog uses button type 1. With a link it uses type 2, and
                // the button opens the link in CommonWebViewActivity.
                if (TextUtils.isEmpty(link)){
                    dialog.setButtonType(1);
                }else{
                    dialog.setButtonType(2);
                }
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    /**
     * 返回
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void navigateBack(String callbackId, String args) {
        try {
            int delta = 1;
            if (!TextUtils.isEmpty(args)) {
                JSONObject object = new JSONObject(args);
                delta = object.optInt("delta", 1);
            }

            Stack<BaseMiniWebviewFragment> fragments = WebViewCacheManager.fragmentStack;
            // A delta of 0 or less does nothing and sends no reply.
            if (!(delta > 0)) {
                return;
            }

            // 至少保留栈底的页面
            while (delta > 0 && fragments.size() > 1) {
                // Example: delta 5 with three pages pops two and leaves the bottom page. Each
                // popped fragment is also removed from the host, which must be a MiniAppHost;
                // otherwise the cast throws and the page gets 500.
                BaseMiniWebviewFragment f = fragments.pop();
                ((MiniAppHost)mContext).remove(f);
                delta--;
            }
        } catch ( Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 启动蓝牙接受特征值变化
     */
    @AsyncMethod(isAsyn = true)
    public void notifyblecharacteristicvaluechange(String callbackId, String args) {
        try {
            args = getNotNullArgs(args);
            BleCharacteristicVo bleCharacteristicVo = JsonUtils.fromJson(args, BleCharacteristicVo.class);
            // Registers for notifications through BleHelper, then answers 200 with data 1 at once,
            // without waiting for any value from the device.
            BleHelper.notifyCharacteristicChange((FragmentActivity) mContext, bleCharacteristicVo, callbackId);
            BleResponse<Integer> response = new BleResponse<>();
            response.code = 200;
            response.data = 1;
            JsBridgeUtils.callbackWithCode(mWebview, response.code, callbackId, JsonUtils.toJson(response.data));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10007, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 打开名片
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void openCard(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            // appId is tried first, then appid when the first reads 0. An unknown id only shows a
            // toast, and the page gets no reply.
            int appId = object.optInt("appId");

            if (appId == 0) {
                appId = object.optInt("appid");
            }
            SmallAppEntity entity = AppComponent.getInstance().getSmallAppManager().getByAppId(appId);

            if (entity != null) {
                SmallAppInfo info = FunctionMapper.INSTANCE.dbToVo(entity);
                AppGlobals.openSmallApp(mContext, info);

            } else {
                ToastUtils.show(mContext,"卡片不存在或暂无权限");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 根据fileInfo 打开云盘文件
     */
    @AsyncMethod(isAsyn = false)
    public void openCloudDriverFile(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            // fileInfo is a JSON string nested inside args. A null parse result throws on field
            // access and answers 500.
            String fileInfo = object.optString("fileInfo");

            DiskFileInfoVo infoVo = DisplayUtils.parseJson(fileInfo, DiskFileInfoVo.class);

            DownloadFileActivity.startCloudFile(mContext, infoVo.orgId, infoVo.shareType, infoVo.shareId, infoVo, 500);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 打开url
     *
     * @param url           http地址
     * @param hideNavibar   是否隐藏导航
     * @param navibarColor  导航颜色
     * @param watermark     是否显示水印
     */
    @AsyncMethod(isAsyn = false)
    public void openExternal(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            String url = object.optString("url");
            boolean hideNavibar = object.optBoolean("hideNavibar");
            String navibarColor = object.optString("navibarColor");
            boolean watermark = object.optBoolean("watermark");
            // Only urls that start with "http" open. Empty or other urls answer 403. The flags are
            // appended as query parameters in the order watermark, navicolor, navibar.
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http")) {
                    if (watermark) {
                        url = DisplayUtils.appendQueryParam(url, "watermark", "1");
                    }
                    if (!TextUtils.isEmpty(navibarColor)){
                        url = DisplayUtils.appendQueryParam(url, "navicolor", navibarColor);
                    }
                    if (hideNavibar) {
                        url = DisplayUtils.appendQueryParam(url, "navibar", "hide");
                    }
                    CommonWebViewActivity.start(mContext, url);
                } else {
                    JsBridgeUtils.callbackWithCode(mWebview, 403, callbackId, "");
                }
            } else {
                JsBridgeUtils.callbackWithCode(mWebview, 403, callbackId, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 打开小程序
     */
    @AsyncMethod(isAsyn = false)
    public void openapp(String callbackId, String args) {
        // ClickThrottle drops calls that repeat too quickly, and a dropped call sends no reply.
        if (ClickThrottle.checkThrottle()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(args);
            int appId = object.optInt("appId");
            if (appId == 0) {
                appId = object.optInt("appid");
            }
            String navibar = object.optString("navibar");
            String navibarColor = object.optString("navibarColor");
            String param = object.optString("param");
            boolean disableCache = object.optBoolean("disableCache", false);
            boolean isShowHome = object.optBoolean("isShowHome", true);

            // Builds the launch query from navibar, navibarColor and param, joined by "&".
            // Example: navibar "hide" and param "a=1" give "navibar=hide&a=1".
            StringBuilder paramBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(navibar)){
                paramBuilder.append("navibar=");
                paramBuilder.append(navibar);
            }
            if (!TextUtils.isEmpty(navibarColor)){
                if (paramBuilder.length() > 0){
                    paramBuilder.append("&");
                }
                paramBuilder.append("navibarColor=");
                paramBuilder.append(navibarColor);
            }
            if (!TextUtils.isEmpty(param)){
                if (paramBuilder.length() > 0){
                    paramBuilder.append("&");
                }
                paramBuilder.append(param);
            }
            String relativeUrl = object.optString("relativeUrl");
            int naviStyle = object.optInt("naviStyle");
            if (naviStyle == 0) {
                naviStyle = object.optInt("navistyle");
            }
            // Without a relativeUrl and with caching allowed, the app starts with the fixed values
            // true, false and 0. Otherwise relativeUrl, isShowHome, disableCache and naviStyle are
            // passed as given.
            if (TextUtils.isEmpty(relativeUrl) && !disableCache) {
                MiniAppActivity.startActivity(mContext, appId, "", "", null, false, "", paramBuilder.toString(), true, false, 0);
            } else {
                MiniAppActivity.startActivity(mContext, appId, "", "", null, false, relativeUrl, paramBuilder.toString(), isShowHome, disableCache, naviStyle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 打开蓝牙适配器
     */
    @AsyncMethod(isAsyn = false)
    public void openbluetoothadapter(String callbackId, String args) {
        try {
            // The second argument is false, and BleHelper receives callbackId to answer. Failures
            // answer 10008.
            BleHelper.openBluetoothAdapter((FragmentActivity) mContext, false, callbackId);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 意见反馈
     */
    @AsyncMethod(isAsyn = false)
    public void openfeedback(String callbackId, String args) {
        int subjectId;
        try {
            JSONObject object = new JSONObject(args);
            subjectId = object.optInt("appId");
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            // After a parse failure the page gets 500, and the feedback screen still opens, using
            // subject id 10007.
            subjectId = 10007;
        }

        AppGlobals.openFeedback(mContext, subjectId);
    }

    /**
     * 打开文件
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void openfile(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            int hidebar = object.optInt("hidebar");
            FileInfo fileInfo = DisplayUtils.parseJson(args, FileInfo.class);
            // An unparsable body returns without a reply.
            if (fileInfo == null) {
                return;
            }
            // A local path that exists opens the local file view and stops here. Otherwise a
            // remote file needs at least one of url, fileId, nid or code, or the call ends
            // silently.
            if (!TextUtils.isEmpty(fileInfo.getPath())) {
                File file = new File(fileInfo.getPath());
                if (file.exists()) {
                    DownloadFileActivity.startLocalFile(mContext, fileInfo.getPath(), file.getName(),
                            file.length());
                    return;
                }
            }
            if (TextUtils.isEmpty(fileInfo.getUrl()) && TextUtils.isEmpty(fileInfo.getFileId()) &&
                    TextUtils.isEmpty(fileInfo.getNid()) && TextUtils.isEmpty(fileInfo.getCode())) {
                return;
            }
            DiskVo diskVo = new DiskVo();
            diskVo.setFileName(fileInfo.getFileName());
            diskVo.setUserId(fileInfo.getUserId());
            diskVo.setDownloadUrl(fileInfo.getUrl());
            // nid takes priority over fileId as the disk file id.
            if (!TextUtils.isEmpty(fileInfo.getNid())) {
                diskVo.setFileId(fileInfo.getNid());
            } else {
                diskVo.setFileId(fileInfo.getFileId());
            }
            diskVo.setFileSize(fileInfo.getFileSize());
            diskVo.setMd5(fileInfo.getMd5());
            diskVo.setCode(fileInfo.getCode());
            diskVo.setType(fileInfo.getType());
            if (!TextUtils.isEmpty(fileInfo.getOrgId())) {
                diskVo.setOrgId(fileInfo.getOrgId());
            }
            // A positive hidebar passes true to the file screen.
            DownloadFileActivity.startDiskFile(mContext, diskVo, hidebar > 0);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 打开消息盒子
     */
    @AsyncMethod(isAsyn = false)
    public void openmessagebox(String callbackId, String args) {
        // Opens the message box with no arguments and sends no reply.
        MessageBoxBaasActivity.startActivity(mContext);
    }

    /**
     * 打开路由地址
     *
     * @param callbackId 回调id
     * @param args       参数
     */
    @AsyncMethod(isAsyn = false)
    public void opennative(String callbackId, String args) {
        if (ClickThrottle.checkThrottle()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(args);
            // Here appid holds a route string, not a number, and it goes to AppGlobals.openRoute
            // unchanged.
            String appUrl = object.optString("appid");
            AppGlobals.openRoute(mContext, appUrl, null, null, null, 0L);
        } catch ( Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 将pdf指定页渲染为图片并回调
     * url
     * targetPage
     */
    @AsyncMethod(isAsyn = false)
    public void openofficial(String callbackId, String args) {
        try {
            String s = "#### scheme openofficial:" + args;
            JSONObject object = new JSONObject(args);
            String url = object.optString("url");
            int targetPage = object.optInt("targetPage");
            PdfiumCore core = new PdfiumCore(mContext);
            // The PDF is downloaded first, then opened and rendered on the main-thread scheduler.
            // Download errors answer 500 with the exception message.
            PdfFileLoader.download(url, mContext).compose(RxSchedulers.mainThread()).subscribe(path -> {
                // targetPage is 1-based, so targetPage 1 renders page index 0.
                int index = targetPage - 1;
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
                PdfDocument pdfDocument;
                try {
                    pdfDocument = core.newDocument(fd);
                } catch (Exception e) {
                    // Closes the descriptor when the document cannot be created, then rethrows so
                    // the error handler answers 500.
                    fd.close();
                    throw e;
                }
                try {
                core.openPage(pdfDocument, index);
                int width = core.getPageWidth(pdfDocument, index);
                int height = core.getPageHeight(pdfDocument, index);
                int totalPage = core.getPageCount(pdfDocument);
                int screenWidth = DisplayUtils.getScreenWidth(mContext);
                int screenHeight = DisplayUtils.getScreenHeight(mContext);
                // 按屏幕等比缩放，取较小的比例
                float ratioWidth = (float) screenWidth / width;
                float ratioHeight = (float) screenHeight / height;
                if (ratioWidth > ratioHeight) {
                    ratioWidth = ratioHeight;
                }

                // Example: a 600 by 800 page on a 1080 by 1920 screen gives ratios 1.8 and 2.4.
                // The smaller one, 1.8, produces a 1080 by 1440 bitmap, so the page fits both
                // dimensions.
                width = (int) (core.getPageWidth(pdfDocument, index) * ratioWidth);
                height = (int) (core.getPageHeight(pdfDocument, index) * ratioWidth);
                // RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha channel.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                core.renderPageBitmap(pdfDocument, bitmap, index, 0, 0,
                        width, height, true);

                PdfPageData pdfPageData = new PdfPageData();
                pdfPageData.setImgData(BitmapUtils.bitmapToBytes(bitmap));
                pdfPageData.setTargetPage(targetPage);
                pdfPageData.setTotalPage(totalPage);
                pdfPageData.setUrl(url);
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(pdfPageData));
                } finally {
                    core.closeDocument(pdfDocument);
                }
            }, throwable -> JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(throwable.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 打开系统内各种页面
     *
     * @param args type 页面类型, id 页面对应的id
     */
    @AsyncMethod(isAsyn = false)
    public void openotherpage(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            int type = object.optInt("type");
            long id = object.optLong("id");
            object.optJSONObject("param");
            // type picks the detail screen opened for id. Values without a case, such as 4, 8 or
            // 9, open nothing and send no reply.
            switch (type) {
                case 1:
                    mContext.startActivity(MemoDetailActivity.createMemoIntent(mContext, id));
                    break;
                case 2:
                    TeamRemindDetailActivity.startActivity(mContext, id);
                    break;
                case 3:
                    MeetDetailActivity.startActivity(mContext, id);
                    break;
                case 5:
                    NewRemindDetailActivity.startActivity(mContext, id);
                    break;
                case 6:
                    HolidayDetailActivity.startActivity(mContext, id);
                    break;
                case 7:
                    TeamScheduleDetailActivity.startActivity(mContext, id, 0);
                    break;
                case 10:
                    CalendarDetailActivity.startActivity(mContext, id);
                    break;
                case 13:
                    //视频会议
                    Bundle bundle = new Bundle();
                    bundle.putLong("videoMeetingId", id);
                    // Type 13 opens a router path with videoMeetingId in the extras, instead of
                    // starting an activity class directly.
                    com.sankuai.waimai.router.common.DefaultUriRequest request = new com.sankuai.waimai.router.common.DefaultUriRequest(mContext,
                            "/shengwang/VideoMeetDetailActivity");
                    request.putExtras(bundle);
                    request.start();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * 待审批
     */
    @AsyncMethod(isAsyn = false)
    public void openpending(String callbackId, String args) {
        // Opens the backlog list with the fixed value 1001 and sends no reply.
        BacklogListActivity.startActivity(mContext, 1001);
    }

    /**
     * 打开门户页
     */
    @AsyncMethod(isAsyn = false)
    public void openportal(String callbackId, String args) {
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject object = new JSONObject(args);
                // portalId and appName use get, so a missing one throws and answers 500 without
                // opening the portal.
                long portalId = object.getLong("portalId");
                String appName = object.getString("appName");
                String splash = null;
                try {
                    // A missing splash also answers 500, but the portal still opens afterwards
                    // with a null splash.
                    splash = object.getString("splash");
                } catch (Exception e) {
                    e.printStackTrace();
                    JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
                }

                HomePortalActivity.startActivity(mContext, portalId, appName, splash);
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    /**
     * 打开安全中心
     */
    @AsyncMethod(isAsyn = false)
    public void opensafesetting(String callbackId, String args) {
        // Opens the security settings screen with no arguments and sends no reply.
        SafeSettingActivity.start(mContext);
    }

    /**
     * 打开通用搜索
     */
    @AsyncMethod(isAsyn = false)
    public void opensearch(String callbackId, String args) {
        int tab = 0;

        // A parse error answers 500, and the search screen still opens on tab 0.
        try {
            JSONObject object = new JSONObject(args);
            tab = object.optInt("tab");
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

        SearchActivity.startSearchTab(mContext, tab);
    }

    /**
     * 打开通用设置
     */
    @AsyncMethod(isAsyn = false)
    public void opensetting(String callbackId, String args) {
        SettingActivity.startActivity(mContext);
    }

    /**
     * 跳转对应url。不支持http和file跳转，可支持内部路由
     *
     * @param url           请求地址
     * @param appid         小程序id，为空时使用20000
     * @param navibar       导航模式
     * @param navibarColor  导航颜色
     * @param naviStyle     导航的风格
     */
    @Override
    @AsyncMethod(isAsyn = false)
    public void openurl(String callbackId, String args) {
        if (ClickThrottle.checkThrottle()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(args);
            String url = object.optString("url");
            if (!TextUtils.isEmpty(url)) {
                String lowerUrl = url.trim().toLowerCase();
                // Absolute web urls, file urls and protocol-relative urls are refused with 403.
                // Checking the trimmed, lower-cased form also catches "HTTP:" and leading spaces.
                if (lowerUrl.startsWith("http") || lowerUrl.startsWith("file") || lowerUrl.startsWith("//")) {
                    JsBridgeUtils.callbackWithCode(mWebview, 403, callbackId, "");
                    return;
                }

                // Inside a MiniAppActivity the url is resolved against the current page's url and
                // pushed as a new fragment onto that activity.
                if (mContext instanceof MiniAppActivity) {
                    MiniAppActivity activity = (MiniAppActivity) mContext;
                    String navibar = object.optString("navibar");
                    String navibarColor = object.optString("navibarColor");
                    int naviStyle = object.optInt("naviStyle", 0);
                    if (!TextUtils.isEmpty(navibarColor)){
                        // Any navibarColor forces navibar to "h5", overriding whatever navibar
                        // value the page sent.
                        navibar = "h5";
                    }
                    MiniWebviewFragment f = MiniWebviewFragment.newInstance(DisplayUtils.resolveUrl(mWebview.getUrl(), url), navibar,
                            navibarColor, naviStyle, activity);
                    activity.add(f, true);
                } else {
                    int appId = object.optInt("appid");
                    int naviStyle = object.optInt("naviStyle");
                    if (naviStyle == 0) {
                        naviStyle = object.optInt("navistyle");
                    }

                    // Outside a mini-app, the target comes from the function table for the current
                    // organization. An id with no entry opens nothing.
                    if (appId != 0) {
                        FunctionEntity entity = AppComponent.getInstance().getFunctionDao().query(appId
                                , AccountManager.getInstance().getCurrentOrgId());
                        if (entity != null) {
                            FunctionDetail fun = FunctionMapper.INSTANCE.dbToVo(entity);
                            MiniAppActivity.startActivity(mContext, appId, entity.getAppName(),
                                    entity.getIconUrl(), fun.getSmallApp(), url, false, naviStyle);
                        }
                    } else {
                        FunctionEntity entity = AppComponent.getInstance().getFunctionDao().query(20000L
                                , AccountManager.getInstance().getCurrentOrgId());
                        if (entity != null) {
                            FunctionDetail fun = FunctionMapper.INSTANCE.dbToVo(entity);
                            // For the default app 20000, the stored md5 is applied to the
                            // small-app info, with a fixed fallback value used when none is
                            // stored.
                            String md5 = CacheManager2.getInstance().getString("main_mini_app_md5", "c5f7c0112a9880eba6b7eae9f3c6f3b6");
                            fun.getSmallApp().setFileMd5(md5);
                            MiniAppActivity.startActivity(mContext, 20000, entity.getAppName(),
                                    entity.getIconUrl(), fun.getSmallApp(), url, false, naviStyle);
                        }
                    }
                }
            }
        } catch ( Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String removeStorage(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            String key = object.optString("key");
            boolean isGlobal = object.optBoolean("isGlobal");
            // An empty key removes nothing and still returns normally. An absent isGlobal reads as
            // false.
            if (!TextUtils.isEmpty(key)) {
                CacheManager.getInstance().remove(key, isGlobal);
            }
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
        // This method is synchronous, so "" is the direct return value even after an error
        // callback.
        return "";
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void pauseAudio(String callbackId, String args) {
        try {
            // Pauses whatever audioPlayPath holds; before any playAudio that value is null.
            AudioPlayerManager.getInstance().pausePlay(audioPlayPath);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void pauseRecord(String callbackId, String args) {
        try {
            // Adds the elapsed time of the current segment to the total. For example, a segment
            // started at 10000 ms and paused at 13500 ms adds 3500. audioStartTime must hold the
            // start of the running segment.
            audioRecordTime += (System.currentTimeMillis() - audioStartTime);
            audioRecordPaused = true;
            AudioPlayerManager.getInstance().pauseRecord();
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void playAudio(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            // Stored so that pauseAudio and resumeAudio act on the same source. A missing "url"
            // stores "", because optString returns "" for absent keys.
            audioPlayPath = object.optString("url");
            AudioPlayerManager.getInstance().play(audioPlayPath, null);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    /**
     * Stops the recorder only when one exists, then releases the shared player when the controller
     * is discarded.
     */
    @Override
    public void recycle() {
        super.recycle();
        if (null != AudioPlayerManager.getInstance().getRecorder()) {
            AudioPlayerManager.getInstance().stopRecord();
        }
        AudioPlayerManager.getInstance().release();
    }


    @AsyncMethod(isAsyn = false)
    public void openvoicesearch(String callbackId, String args) {
        VoiceSearchActivity.start(mContext);
    }


    @Override
    @AsyncMethod(isAsyn = false)
    public void openwifisettings(String callbackId, String args) {
        try {
            // A device with no activity for this action throws from startActivity, and the page
            // receives a 500.
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }




    @AsyncMethod(isAsyn = false)
    public void persondetail(String callbackId, String args) {
        try {
            JSONObject object = new JSONObject(args);
            String uid = object.optString("uid");
            String name = object.optString("name");
            // Without a uid, no screen opens and no callback is sent.
            if (!TextUtils.isEmpty(uid)) {
                // The phone argument is empty. The screen receives name, uid and the contacts
                // source.
                PersonDetailActivity.startWithPhone(mContext, name, uid, "", FriendSource.SOURCE_CONTACTS);
            }

        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @AsyncMethod(isAsyn = true)
    public ValueCallback2<Void> photo2(String callbackId, String args) {
        Uri uri = null;
        try {
            if (!TextUtils.isEmpty(args)) {
                WaterInfo waterInfo = JsonUtils.fromJson(args, WaterInfo.class);
                if (waterInfo != null && waterInfo.getList() != null && waterInfo.getList().size() > 0) {
                    // Watermark capture uses request code 135 and the watermark text from
                    // DeviceUtils.
                    uri = CameraHelper.takeWaterMarkPhoto(mContext, waterInfo, DeviceUtils.getWaterMarkText(), 135);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
        // A missing watermark list, or a watermark capture that returned no Uri, falls back to a
        // plain camera capture with the same request code 135.
        if (uri == null) {

            final File file = FileUtil.getPhotoFile(mContext);
            uri = CameraUtils.takePhoto(mContext, file.getPath(), 135);
        }
        final Uri finalUri = uri;

        // Runs after the camera returns. A null Uri does nothing. Image processing and PictureVo
        // creation happen on a background thread, and the upload is started back on the UI thread.
        return new ValueCallback2<Void>() {
            @Override
            public void onCallback(Void p) {
                if (finalUri != null) {
                    if (mContext != null && mContext instanceof AppBaseActivity) {
                        ((AppBaseActivity) mContext).showProgressDialog("正在上传...");
                    }
                    BackgroundTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // processImage runs on the file path first, then PictureUtils builds
                            // the PictureVo from the same Uri.
                            DisplayUtils.processImage(com.belrebex.component.AppContext.getContext(), finalUri.getPath());
                            final PictureVo p = PictureUtils.fromUri(mContext, finalUri);
                            // If no PictureVo can be built from the Uri, nothing is uploaded and
                            // the progress dialog is not hidden here.
                            if (p != null) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> map = new TreeMap<>();
                                        AppContext.getInstance().getFileManager().uploadFile(
                                                p.getPath(),
                                                false,
                                                new DataCallback2<String>(mContext) {
                                                    @Override
                                                    protected void onDataSuccess(String url) {
                                                        if (mContext != null && mContext instanceof AppBaseActivity) {
                                                            ((AppBaseActivity) mContext).hideProgressDialog();
                                                        }
                                                        // The page receives {"url": <uploaded url>}.
                                                        map.put("url", url);
                                                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(map));
                                                    }

                                                    @Override
                                                    public void onException(int code, String message) {
                                                        // Upload errors go through DataCallback2's own
                                                        // handling and hide the dialog; no reply is sent
                                                        // from here.
                                                        super.onException(code, message);
                                                        if (mContext != null && mContext instanceof AppBaseActivity) {
                                                            ((AppBaseActivity) mContext).hideProgressDialog();
                                                        }
                                                    }

                                                    @Override
                                                    public void onProgress(Object current, int total) {

                                                    }
                                                });
                                    }
                                });

                            }
                        }
                    });


                }
            }
        };

    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void picker(String callbackId, String args) {
        try {
            if (!TextUtils.isEmpty(args)) {
                JSONObject obj = new JSONObject(args);
                int type = obj.optInt("type");
                String title = obj.optString("title");
                JSONArray jsonArray = obj.optJSONArray("list");
                final String defaultValue = obj.optString("defaultValue");
                final String mainColor = obj.optString("mainColor");
                Gson gson = new Gson();
                java.lang.reflect.Type type_ = new TypeToken<List<TextParentVo>>() {
                }.getType();
                // A missing "list" leaves jsonArray null, and the toString call throws into the
                // 500 callback.
                final List<TextParentVo> mListDatas = gson.fromJson(jsonArray.toString(), type_);
                String defaultText = null;
                final List<String> textList = new ArrayList<>();
                // textList and mListDatas share indexes, so the selection handlers map the chosen
                // text back with indexOf. When two entries share a text, the first one is always
                // returned. When several values equal defaultValue, the last match becomes
                // defaultText.
                for (TextParentVo item : mListDatas) {
                    textList.add(item.getText());
                    if (!TextUtils.isEmpty(defaultValue) && defaultValue.equals(item.getValue())) {
                        defaultText = item.getText();
                    }
                }


                // type 0 shows a single wheel picker. Any other value shows SelectDialog with at
                // most the one default preselected.
                if (type == 0) {
                    WheelPickerDialog picker = new WheelPickerDialog(mContext, textList, new WheelPickerDialog.SelectedListener() {
                        @Override
                        public void selected(String selected) {
                            if (null != selected) {
                                int cIndex = textList.indexOf(selected);
                                TextParentVo parentVo = mListDatas.get(cIndex);
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(parentVo));
                            }
                        }
                    });

                    // The title is set before show(); the main color and default selection are
                    // applied after it.
                    picker.setTitleText(title);
                    picker.show();
                    picker.setMainColor(mainColor);
                    if (!TextUtils.isEmpty(defaultText)) {
                        picker.setSelectedText(defaultText);
                    }
                } else {
                    List<String> defaultList = new ArrayList<>();
                    if (!TextUtils.isEmpty(defaultText)) {
                        defaultList.add(defaultText);
                    }
                    SelectDialog selectDialog = new SelectDialog(mContext, title, textList, defaultList, 0, new SelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(List<String> selected) {
                            // Only the first selected entry is mapped back and returned.
                            if (CollectionUtils.isNotEmpty(selected)) {
                                int cIndex = textList.indexOf(selected.get(0));
                                TextParentVo parentVo = mListDatas.get(cIndex);

                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(parentVo));
                            }
                        }
                    });
                    selectDialog.show();
                }


            }
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }


    @Override
    @AsyncMethod(isAsyn = false)
    public void playMedia(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String url = obj.optString("url");
            String title = obj.optString("title");
            // Opens full-screen playback with url and title. Success sends no reply.
            FullPlayActivity.start(mContext, url, title);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @Override
    @AsyncMethod(isAsyn = false)
    public void previewimages(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            int position = obj.optInt("position");
            JSONArray urls = obj.optJSONArray("urls");
            ArrayList<PictureVo> pictureVos = new ArrayList<>();
            // A missing "urls" array throws here and is reported as 500.
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getString(i);
                PictureVo pictureVo = new PictureVo();
                // Path and url both get the remote address.
                pictureVo.setPath(url);
                pictureVo.setUrl(url);
                pictureVos.add(pictureVo);
            }


            // An out-of-range position falls back to 0. For example, position 5 with 3 urls opens
            // the first image.
            int cIndex = (position >= 0 && position < pictureVos.size()) ? position : 0;

            ShowImageActivity.start(mContext, pictureVos, cIndex, false, true);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }


    @AsyncMethod(isAsyn = true)
    public void previewcard(String callbackId, String args) {
        try {
            if (!TextUtils.isEmpty(args)) {
                // Unparseable args give a null bean, and the field access throws into the 500
                // callback.
                PreViewCardBean cardBean = JsonUtils.fromJson(args, PreViewCardBean.class);
                SmallAppInfo appInfo = new SmallAppInfo();
                // Builds a SmallAppInfo from cardId, versionId and componentSymbol and opens it
                // through AppGlobals.openMiniApp. Empty args do nothing.
                appInfo.setAppId(cardBean.cardId);
                appInfo.versionId = cardBean.versionId;
                SmallAppInfo.ConfigBean configBean = new SmallAppInfo.ConfigBean();
                configBean.setComponentSymbol(cardBean.componentSymbol);
                appInfo.setConfig(configBean);
                AppGlobals.openMiniApp(mContext, appInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void resumeAudio(String callbackId, String args) {
        try {
            // Resumes whatever audioPlayPath holds, which is the source from the last playAudio
            // call.
            AudioPlayerManager.getInstance().resumePlay(audioPlayPath);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void resumeRecord(String callbackId, String args) {
        try {
            // Starts a new segment, so the next pauseRecord only counts time since this resume.
            audioStartTime = System.currentTimeMillis();
            audioRecordPaused = false;
            AudioPlayerManager.getInstance().resumeRecord();
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @Override
    @AsyncMethod(isAsyn = true)
    public void prompt(String callbackId, String args) {
        try {
            JSONObject obj = new JSONObject(args);
            String title = obj.optString("title");
            String msg = obj.optString("msg");
            String placeholder = obj.optString("placeholder");
            int textLength = obj.optInt("textLength");
            String defaultValue = obj.optString("defaultValue");
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The custom view is inflated without a parent and placed into the dialog with
            // setCustomView.
            View view = inflater.inflate(R.layout.dialog_edit_text, null);
            final EditText editText = (EditText) view.findViewById(R.id.editText);
            editText.setText(defaultValue);
            editText.setHint(placeholder);

            ConfirmDialog.SureListener listener = new ConfirmDialog.SureListener() {
                @Override
                public void onSure() {
                    // The text is sent before the keyboard is hidden. view's window token is used
                    // because the EditText lives inside that custom view.
                    String text = editText.getText().toString();
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, BaseController.getSingleString(text));
                    InputMethodManager imm = (InputMethodManager)
                            mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            };

            InputFilter[] filters = null;
            // A textLength of 0 or less, including an absent key, leaves the input unlimited.
            // Otherwise the system LengthFilter caps it, for example at 20 characters for
            // textLength 20.
            if (textLength > 0) {
                filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(textLength);  //直接使用系统提供的过滤器；
            }
            if (filters != null) {
                editText.setFilters(filters);
            }


            // No cancel listener is set here, so only onSure answers the page.
            ConfirmDialog dlg = new ConfirmDialog(mContext, listener);

            dlg.setTitleAndMessage(title, msg);
            dlg.setCustomView(view);
            dlg.show();
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }


    }


    @AsyncMethod(isAsyn = true)
    public void queryschedule(String callbackId, String args) {
        try{
            // Empty args, or a null DaoSession, end the call without any callback.
            if (!TextUtils.isEmpty(args)) {
                JSONObject object = new JSONObject(args);
                String begintime = object.optString("begintime");
                String endtime = object.optString("endtime");
                String title = object.optString("title");
                String owner = object.optString("owner");
                JSONArray partnerArray = object.optJSONArray("partner");
                int type = object.optInt("type");

                DaoSession daoSession = AppComponent.getInstance().getDaoSession();
                if (null != daoSession) {
                    org.greenrobot.greendao.query.QueryBuilder<WorkbenchEntity> builder =
                            daoSession.getWorkbenchEntityDao().queryBuilder();

                    long beginTime = 0L;
                    long endTime = 0L;

                    // A begin or end time that is missing or fails to parse stays 0, and the bound
                    // check below then adds no clause for that side.
                    if (!TextUtils.isEmpty(begintime)) {
                        try {
                            Date beginDate = TimeUtils.DATE_FORMAT.parse(begintime);
                            beginTime = beginDate.getTime();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(endtime)) {
                        try {
                            Date endDate = TimeUtils.DATE_FORMAT.parse(endtime);
                            // include the whole end day
                            endTime = endDate.getTime() + 1 * 24 * 3600 * 1000;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    // This clause is only added for a positive time, so an epoch-zero or unparsed
                    // begin time means no lower bound.
                    if (beginTime > 0) {
                        // StartTime must be strictly greater than the bound, so an entry starting
                        // exactly at beginTime is left out.
                        builder.where(WorkbenchEntityDao.Properties.StartTime.gt(beginTime));

                    }

                    if (endTime > 0) {
                        builder.where(WorkbenchEntityDao.Properties.EndTime.lt(endTime));

                    }

                    // Only type 3, 5, 2 and 10 add a WorkbenchType clause. Any other value returns
                    // all types, including the 0 that optInt gives when "type" is absent.
                    if (type == 3) {
                        builder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(3));
                    } else if (type == 5) {
                        builder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(5));
                    } else if (type == 2) {
                        builder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(2));
                    } else if (type == 10) {
                        builder.where(WorkbenchEntityDao.Properties.WorkbenchType.eq(10));
                    }


                    // The database query runs on the calling thread and returns every row that
                    // matches the clauses.
                    List<WorkbenchEntity> mList = builder.build().list();

                    List<WorkbenchDetailVo> detailVoList = new ArrayList<>();
                    if (mList != null && mList.size() > 0) {
                        for (WorkbenchEntity mWorkbenchEntity : mList) {
                            WorkbenchDetailVo workbenchDetailVo = WorkbenchMapper.INSTANCE.dbToVo(mWorkbenchEntity);
                            detailVoList.add(workbenchDetailVo);
                        }
                    }

                    if (detailVoList.size() > 0) {


                        // Filtering removes from this copy while looping over detailVoList,
                        // because removing from the list being iterated would throw
                        // ConcurrentModificationException.
                        List<WorkbenchDetailVo> tmpList = new ArrayList<>();
                        tmpList.addAll(detailVoList);
                        for (WorkbenchDetailVo detailVo : detailVoList) {
                            // Title and owner match by substring, so "abc" keeps an entry titled
                            // "xabcx". The continue after each removal stops the same entry from
                            // being removed twice.
                            if (!TextUtils.isEmpty(title)) {
                                if (TextUtils.isEmpty(detailVo.getTitle()) || !detailVo.getTitle().contains(title)) {
                                    tmpList.remove(detailVo);
                                    continue;
                                }
                            }
                            if (!TextUtils.isEmpty(owner)) {
                                if (TextUtils.isEmpty(detailVo.getFromUser()) || !detailVo.getFromUser().contains(owner)) {
                                    tmpList.remove(detailVo);
                                    continue;
                                }
                            }

                            // Every non-empty partner must appear as a substring of teamJoiners.
                            // The first missing one drops the entry and breaks out of the loop.
                            if (null != partnerArray && partnerArray.length() > 0) {


                                for (int i = 0; i < partnerArray.length(); i++) {
                                    String joiners = partnerArray.getString(i);
                                    if (!TextUtils.isEmpty(joiners)) {
                                        if (TextUtils.isEmpty(detailVo.getTeamJoiners()) || !detailVo.getTeamJoiners().contains(joiners)) {
                                            tmpList.remove(detailVo);
                                            break;
                                        }
                                    }
                                }
                            }

                        }

                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.listToJson(tmpList));
                    } else {
                        // With no matching rows, the empty list is sent.
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.listToJson(detailVoList));
                    }


                }
            }
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @AsyncMethod(isAsyn = false)
    public void readblecharacteristicvalue(String callbackId, String args) {
        try {
            // mContext must be a FragmentActivity. A failed cast is caught and reported with code
            // 10007.
            String getNotNullArgs = getNotNullArgs(args);
            BleCharacteristicVo bleCharacteristicVo = JsonUtils.fromJson(getNotNullArgs, BleCharacteristicVo.class);
            BleHelper.readCharacteristicValue((FragmentActivity) mContext, bleCharacteristicVo, callbackId);
        }catch (Exception e){
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10007, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @AsyncMethod(isAsyn = true)
    public ValueCallback2<VedioVo> recordvideo(String callbackId, String args) {
        int maxTime = 0;
        String camera = "";
        try {
            JSONObject obj = new JSONObject(args);
            // max is passed to VedioActivity unchanged and is 0 when absent. The video screen uses
            // request code 152.
            maxTime = obj.optInt("max");
            camera = obj.optString("camera", "front");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A parse failure leaves camera as "", which selects the rear camera. A valid args object
        // without "camera" gets "front".
        boolean isFront = camera.equals("front");

        // A user cancel is reported through callbackSuccess with code "404" in the body, not as an
        // error callback.
        VedioActivity.start(mContext, maxTime, isFront, 152, new Callback() {
            @Override
            public void call() {
                Map<String, String> map = new HashMap<>();
                map.put("code", "404");
                map.put("message", "用户取消录制");
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(map));
            }
        });

        // A result with no video answers "[]" so the page always gets a reply.
        return new ValueCallback2<VedioVo>() {
            @Override
            public void onCallback(VedioVo p) {
                if (p != null) {
                    JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, DisplayUtils.toJson(p));
                } else {
                    JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, "[]");
                }
            }
        };
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void request(String callbackId, String args) {
        try {
            final String getNotNullArgs = args;
            // Null or malformed args throw here and end in a 500 callback.
            JSONObject object = new JSONObject(getNotNullArgs);
            final boolean withCredentials = object.optBoolean("withCredentials");
            // With credentials, the request waits for an asynchronous token fetch. Without them it
            // goes out at once with an empty token.
            if (withCredentials) {
                MiniLogUploader.getToken(mContext, new SuccessListener() {
                    @Override
                    public void OnSuccess(String data) {
                        requestTokenResut(data, callbackId, getNotNullArgs);
                    }
                });
            } else {
                requestTokenResut("", callbackId, getNotNullArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
        }

    }


    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String[]> savefile(String callbackId, String param) {
        Map<String, String> headersMap = new HashMap<>();
        String url = "";
        String name = "file";
        int maxCount;
        try {
            // Null or empty param behaves as {}, so count defaults to 1, name to "file" and type
            // to 0.
            if (TextUtils.isEmpty(param)) param = "{}";
            JSONObject jo = new JSONObject(param);
            maxCount = jo.optInt("count", 1);
            url =  jo.optString("url");
            int type =jo.optInt("type");
            boolean upload = jo.optBoolean("upload", false);
            name = jo.optString("name", "file");
            // upload without an explicit url targets the server's file upload path, with the
            // account query appended.
            if (TextUtils.isEmpty(url) && upload) {
                url = ServerConfig.baseUrl + "sfs/upload/file" + AccountManager.getInstance().buildUrlQuery();
            }
            JSONObject he = jo.optJSONObject("headers");
            if(he != null) {
                headersMap = DisplayUtils.parseJson(he.toString(), new TypeToken<Map<String, String>>() {});
            }
            // Cookie and token are added only when the page sent at least one header. With no
            // headers, none of them are added.
            if(CollectionUtils.isNotEmpty(headersMap)){
                String cookie = MiniAppUtils.getMiniCookie(url,mContext);
                headersMap.put("cookie",cookie);
                if (AppGlobals.isTrustedUrl(url)) {
                    headersMap.put("accessToken", PrefsManager.getInstance().getFloatString("access_token"));
                }
            }
            // type 1 to 3 show one item that opens the picture picker, type 4 one item that opens
            // the file picker, and any other value both items.
            String[] items = { "相册", "系统文件" };
            switch (type){
                case 0:
                    items = new String[] { "相册", "系统文件" };
                    break;
                case 1:
                    items = new String[] { "相册" };
                    break;
                case 2:
                    items = new String[] { "相册" };
                    break;
                case 3:
                    items = new String[] { "相册" };
                    break;
                case 4:
                    items = new String[] { "系统文件" };
                    break;
                default:
                    items = new String[] { "相册", "系统文件" };
                    break;
            }
            switch (type){
                case 0:
                    // arg1 is the tapped row. Row 0 opens the picture picker and row 1 the file
                    // picker, both with request code 122.
                    new AlertDialog.Builder(mContext).setItems(items, (arg0, arg1) -> {
                        switch (arg1) {
                            case 0:
                                MultiPictureSelectorActivity.startForResult(mContext, 0, 122, maxCount);
                                break;
                            case 1:
                                DiskUploadSelectActivity.startForResult(mContext,  maxCount, 122);
                                break;
                            default:
                                break;
                        }
                    }).create().show();
                    break;
                case 1:
                case 2:
                case 3:
                    new AlertDialog.Builder(mContext).setItems(items, (arg0, arg1) -> {
                        MultiPictureSelectorActivity.startForResult(mContext, 0, 122, maxCount);
                    }).create().show();
                    break;
                case 4:
                    new AlertDialog.Builder(mContext).setItems(items, (arg0, arg1) -> {
                        DiskUploadSelectActivity.startForResult(mContext,  maxCount, 122);
                    }).create().show();
                    break;
                default:
                    new AlertDialog.Builder(mContext).setItems(items, (arg0, arg1) -> {
                        switch (arg1) {
                            case 0:
                                MultiPictureSelectorActivity.startForResult(mContext, 0, 122, maxCount);
                                break;
                            case 1:
                                DiskUploadSelectActivity.startForResult(mContext,  maxCount, 122);
                                break;
                            default:
                                break;
                        }
                    }).create().show();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

        String uploadUrl = url;
        Map<String, String> headers = headersMap;
        String uploadName = name;
        return new ValueCallback2<String[]>() {
            @Override
            public void onCallback(String[] paths) {
                // An empty or null selection sends nothing to the page.
                if (paths == null || paths.length <= 0) {
                    return;
                }
                // Without an upload url, the local FileInfo list is answered directly. Otherwise a
                // progress dialog is shown and upLoadAllFile sends the answer.
                if(TextUtils.isEmpty(uploadUrl)){
                    List<FileInfo> infos = new ArrayList<>();
                    for (String path : paths) {
                        infos.add(getFileInfo(path));
                    }
                    JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, infos);
                }else {
                    if(mContext instanceof AppBaseActivity){
                        ((AppBaseActivity)mContext).showProgressDialog();
                    }
                    upLoadAllFile(callbackId, uploadUrl, headers, paths, uploadName);
                }
            }
        };
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String> screenshot(String callbackId, String param) {
        // Below Lollipop nothing is captured, yet the callback is still returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ScreenShotParams params = null;
                JSONObject jo = new JSONObject(param);
                boolean isCrop;
                // Portal fragments post a ScrollEvent carrying topMargin and crop by default.
                // Other hosts do not crop unless isCrop is set.
                if (mFragment instanceof PortalMiniFragment) {
                    int topMargin = jo.optInt("topMargin");
                    int appId = mFragment.getAppId();
                    EventBus.getDefault().post(new ScrollEvent(appId, topMargin));
                    isCrop = jo.optBoolean("isCrop", true);
                } else {
                    isCrop = jo.optBoolean("isCrop", false);
                }
                // On phones outside a portal, x, y, width and height are converted from dp to a
                // pixel rectangle. Tablets and portals pass null params.
                if (!DisplayUtils.isTablet(mContext) && !(mFragment instanceof PortalMiniFragment)) {
                    params = new ScreenShotParams();
                    int screenShotX = jo.optInt("x");
                    int screenShotY = jo.optInt("y");
                    int screenShotWidth = jo.optInt("width");
                    int screenShotHeight = jo.optInt("height");
                    params.setX(DisplayUtils.dpToPx(screenShotX));
                    params.setY(DisplayUtils.dpToPx(screenShotY));
                    params.setWidth(DisplayUtils.dpToPx(screenShotWidth));
                    params.setHeight(DisplayUtils.dpToPx(screenShotHeight));
                    String paramsLog = "@@@@ params:" + params;
                }
                if (mContext instanceof ScreenShotActivity) {
                    ((ScreenShotActivity) mContext).capture(4998, params,isCrop);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
        return new ValueCallback2<String>() {
            @Override
            public void onCallback(String value) {
                // A result of "error" answers code 100 with an empty body. Anything else is sent
                // as a single string.
                if ("error".equals(value)) {
                    JsBridgeUtils.callbackWithCode(mWebview, 100, callbackId, "");
                } else {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(value));
                }
            }
        };
    }

    @AsyncMethod(isAsyn = true)
    public void search(String callbackId, String param) {
        try {
            if (!TextUtils.isEmpty(param)) {
                JSONObject jo = new JSONObject(param);
                String key = jo.optString("key");
                int limit = jo.optInt("count");
                // A count of 0 or an absent count means 3 results.
                if (limit == 0) {
                    limit = 3;
                }
                if (!TextUtils.isEmpty(key)) {
                    int finalLimit = limit;
                    // The contact search runs off the main thread, and the user list is answered
                    // back on the UI thread.
                    BackgroundTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            List<UserVo> userVos = AppContext.getInstance()
                                    .getContactManager()
                                    .getContactData()
                                    .searchContacts(null, false, key, finalLimit);
                            ThreadUtils.runOnUiThread(() -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(userVos)));
                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
            return;
        }
        // Empty param or an empty key answers "{}".
        JsBridgeUtils.callbackSuccess(mWebview, callbackId, "{}");
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<PositionVo> selectaddress(String callbackId, String param) {
        // Opens the position picker with request code 151. A null position answers "[]".
        PositionSendActivity.startForResult(mContext,151);
        return new ValueCallback2<PositionVo>() {
            @Override
            public void onCallback(PositionVo positionVo) {
                if (positionVo != null) {
                    JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, DisplayUtils.toJson(positionVo));
                }
                else { JsBridgeUtils.callbackSuccessResponse(mWebview, callbackId, "[]"); }
            }
        };
    }


    @Override
    @AsyncMethod(isAsyn = true)
    public void selectdate(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jo = new JSONObject(param);
                int type = jo.optInt("type");
                long defaultValue = jo.optLong("defaultValue");
                String mainColor = jo.optString("mainColor");
                Calendar calendar = Calendar.getInstance();
                // defaultValue is epoch milliseconds. A value of 0 or less starts the picker at
                // the current time.
                if (defaultValue > 0) {
                    calendar.setTimeInMillis(defaultValue);
                } else {
                    calendar.setTimeInMillis(System.currentTimeMillis());
                }
                // type 2 shows a date picker plus a custom list. customData is required, and its
                // absence throws and answers 500. The reply is the formatted date, a space, then
                // the chosen custom value.
                if (type == 2) {
                    List<String> customData = DisplayUtils.parseJson(jo.optJSONArray("customData").toString(),
                            new TypeToken<ArrayList<String>>() {});
                    String defaultCustomValue = jo.optString("defaultCustomValue");

                    CustomTimePickerDialog customTimePickerDialog
                            = new CustomTimePickerDialog(mContext, calendar, customData, defaultCustomValue, (timeInMillis, value) -> {
                        String defaultValue2  = TimeUtils.formatDate(timeInMillis);
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(defaultValue2+" "+value));
                    });
                    customTimePickerDialog.show();
                    customTimePickerDialog.setMainColor(mainColor);
                } else {
                    String format = jo.optString("format");
                    TimePickerDialog timePickerDialog
                            = new TimePickerDialog(mContext, format, defaultValue1 -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(defaultValue1)),calendar);
                    timePickerDialog.setMode(1);
                    timePickerDialog.show();
                    timePickerDialog.setMainColor(mainColor);
                }

            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }



    @AsyncMethod(isAsyn = true)
    public ValueCallback2<List<BranchVo>> selectdepartments(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jo = new JSONObject(param);
                long orgid = jo.optLong("orgid");
                int count = jo.optInt("count");
                String selected = jo.optString("selected");
                ArrayList<Long> selected1 = new ArrayList<>();
                JSONArray ja = jo.optJSONArray("department");
                // Department ids are collected as the preset department list.
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        selected1.add(ja.optLong(i));
                    }
                }
                ArrayList<BranchVo> defaultList = null;
                if (!TextUtils.isEmpty(selected)) {
                    defaultList = JsonUtils.fromJson(selected, new TypeToken<ArrayList<BranchVo>>() {}.getType());
                }
                ArrayList<IBranchVo> branchVoArrayList = null;
                if(defaultList != null){
                    branchVoArrayList = new ArrayList<>();
                    for(BranchVo branchVo: defaultList){
                        branchVoArrayList.add(branchVo);
                    }
                }
                // Four launch variants, chosen by whether department ids and preselected branches
                // are present. All four use request code 119.
                if (CollectionUtils.isNotEmpty(selected1)) {
                    if(CollectionUtils.isNotEmpty(defaultList)) {
                        SelectDepartActivity.startWithDepartmentsAndSelected(mContext, orgid, selected1,branchVoArrayList, count, 119);
                    }else {
                        SelectDepartActivity.startWithDepartments(mContext, orgid,selected1, false, count, 119);
                    }
                } else {
                    if(CollectionUtils.isNotEmpty(defaultList)) {
                        SelectDepartActivity.startWithSelected(mContext,orgid, branchVoArrayList, count, 119);
                    }else {
                        SelectDepartActivity.startForResult(mContext,orgid, count, 119);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
            }
        }
        return new ValueCallback2<List<BranchVo>>() {
            @Override
            public void onCallback(List<BranchVo> userVos) {
                if(userVos != null && userVos.size() > 0 ){
                    List<BranchSchema> branchSchemas = new ArrayList<>();
                    for(BranchVo branchVo : userVos){
                        // Ids are converted to strings before they are sent to the page.
                        BranchSchema branchSchema = new BranchSchema(branchVo.orgId+"",branchVo.departmentId+"",branchVo.name,branchVo.parentId+"");
                        branchSchemas.add(branchSchema);
                    }
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(branchSchemas));
                }else {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, "[]");
                }
            }
        };
    }


    @AsyncMethod(isAsyn = true)
    public ValueCallback2<SelectFileModel> selectfile(String callbackId, String param) {
        List<String> items = new ArrayList<>();
        // The default of 9 is replaced by optInt("count"), which gives 0 when count is absent. It
        // stays 9 only if param fails to parse.
        int maxCount = 9;
        try {
            JSONObject jo = new JSONObject(param);
            maxCount = jo.optInt("count");
            int type = jo.optInt("type");
            // type is a bit mask: 1 for photos, 2 for the cloud disk (only when feature "1" is
            // enabled), 4 for a single file. Example: type 5 offers photos and single file.
            if ((type & 1) == 1) {
                items.add(mContext.getString(R.string.mail_att_photo));
            }
            if (AppContext.getInstance().getFeatureConfig().isFeatureEnabled("1") && (type & 2) == 2) {
                items.add(mContext.getString(R.string.my_disk1));
            }
            if ((type & 4) == 4) {
                items.add(mContext.getString(R.string.single_file));
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        int selectMax = maxCount;
        // When no option applies, single file is offered.
        if(CollectionUtils.isEmpty(items)) {
            items.add(mContext.getString(R.string.single_file));
        }
        if (items.size() > 0) {
            // One option opens its picker directly. More options show a list dialog first.
            if (items.size() == 1) {
                handleSelect(items.get(0), selectMax);
            } else {
                String[] listItems = new String[items.size()];
                for (int i = 0; i < items.size(); i++) {
                    listItems[i] = items.get(i);
                }
                ListDialog listDialog = new ListDialog(mContext, listItems);
                listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        handleSelect(listItems[position], selectMax);
                        listDialog.dismiss();
                    }
                });
                listDialog.show();
            }
        }
        return new ValueCallback2<SelectFileModel>() {
            @Override
            public void onCallback(SelectFileModel fileModel) {
                // A cloud-disk pick answers a one-item list built from diskVo. Otherwise type 2
                // lists local paths directly, and type 1 paths are resolved through
                // AppGlobals.resolvePaths first.
                if(fileModel.diskVo != null){
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.setFileSize(fileModel.diskVo.getFileSize());
                    fileInfo.setFileName(fileModel.diskVo.getFileName());
                    fileInfo.setPath(fileModel.diskVo.getFilePath());
                    fileInfo.setFileType(FileUtil.getFileType(fileModel.diskVo.getFileName()));
                    fileInfo.setNid(fileModel.diskVo.getFileId());
                    fileInfo.setOrgId(fileModel.diskVo.getOrgId());
                    fileInfo.setUserId(fileModel.diskVo.getUserId());
                    fileInfo.setMd5(fileModel.diskVo.getMd5());
                    fileInfo.setCode(fileModel.diskVo.getCode());
                    fileInfo.setType(fileModel.diskVo.getType());
                    List<FileInfo> fileInfos = new ArrayList<>();
                    fileInfos.add(fileInfo);
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJsonString(fileInfos));
                }else {
                    if(fileModel.type == 2){
                        List<FileInfo> infos = new ArrayList<>();
                        for (String p: fileModel.path) {
                            infos.add(getFileInfo(p));
                        }
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJsonString(infos));
                    }else if (fileModel.type == 1){
                        AppGlobals.resolvePaths(fileModel.path, true,((files, status, extras) -> {
                            // If resolution yields no files, nothing is sent.
                            if(files != null && files.size() > 0 ){
                                List<FileInfo> fileInfos = new ArrayList<>();
                                for (File file: files ) {
                                    fileInfos.add(getFileInfo(file.getAbsolutePath()));
                                }
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJsonString(fileInfos));
                            }
                        }));

                    }


                }
            }
        };
    }


    @AsyncMethod(isAsyn = true)
    public ValueCallback2<List<UserVo>> selectmembers(String callbackId, String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jo = new JSONObject(param);
                int selectMeType = jo.optInt("selectMeType");
                long orgid = jo.optLong("orgid");
                String orgName = jo.optString("orgName");
                int count = jo.optInt("count");
                String selected = jo.optString("selected");
                int type = jo.optInt("type");
                ArrayList<Long> selected1 = new ArrayList<>();
                JSONArray ja = jo.optJSONArray("department");
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        selected1.add(ja.optLong(i));
                    }
                }
                int excludedType = jo.optInt("excludedtype");
                jo.optLong("zbUid");
                jo.optLong("zbId");
                // 将 excludedtype 的各位转换为选人页面使用的类型标志
                int type1 = 1;
                // Example: excludedtype 3 sets type1 to 17 for bit 1, then adds 0x08 for bit 2,
                // giving 25. Bit 1 replaces the starting 1 with 17, which still contains it.
                if (excludedType != 0) {
                    if ((excludedType & 1) == 1) {
                        type1 = 17;
                    }
                    if ((excludedType & 2) == 2) {
                        type1 = type1 | 0x08;
                    }
                    if ((excludedType & 4) == 4) {
                        type1 = type1 | 0x02;
                    }
                    if ((excludedType & 8) == 8) {
                        type1 = type1 | 0x04;
                    }
                    if ((excludedType & 0x10) == 0x10) {
                        type1 = type1 | 0x20;
                    }
                    if ((excludedType & 0x20) == 0x20) {
                        type1 = type1 | 0x40;
                    }
                    if ((excludedType & 0x100) == 0x100) {
                        type1 = type1 | 0x100;
                    }
                }
                boolean finish = false;
                // Preselected users go to SelectReceiverActivity only when count is not 1 and the
                // list parses non-empty. Otherwise SelectPersonActivity opens without defaults.
                // Both use request code 116.
                if (!TextUtils.isEmpty(selected) && count != 1) {
                    ArrayList<UserVo> defaultList = DisplayUtils.parseJson(selected, new TypeToken<ArrayList<UserVo>>() {});
                    if (defaultList != null && defaultList.size() > 0) {
                        if ((excludedType & 1) == 1) {
                            // When bit 1 of excludedtype is set, every preselected user is marked
                            // isLogin before the screen opens.
                            for (UserVo userVo : defaultList) {
                                userVo.isLogin = true;
                            }
                        }
                        SelectReceiverActivity.startForResult(mContext, orgid, orgName, selected1, type1, count, selectMeType, type, defaultList, 116);
                        finish = true;
                    }
                }
                if (!finish) {
                    SelectPersonActivity.startForResult(mContext, orgid, orgName, selected1, type1, count, selectMeType, type, null, 116);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, BaseController.getSingleString(e.getMessage()));
            }
        }
        return new ValueCallback2<List<UserVo>>() {
            @Override
            public void onCallback(List<UserVo> userVos) {
                if (userVos != null && userVos.size() > 0) {
                    // Only selections of 100 users or fewer get the department-name lookup. Larger
                    // ones keep whatever departName they already carry.
                    if (userVos.size() <= 100) {
                        for (UserVo vo : userVos) {
                            // 没有部门名时，查询部门名称
                            if (TextUtils.isEmpty(vo.departName) && vo.departmentId > 0) {
                                BranchVo branchVo = AppComponent.getInstance().getBranchDao().findBranch(vo.orgId, vo.departmentId);
                                if (branchVo != null) {
                                    vo.departName = branchVo.name;
                                }
                            }
                        }
                    }
                    List<UserSchema> params = new ArrayList<>();
                    for (UserVo userVo : userVos) {
                        UserSchema userSchema = new UserSchema( userVo.uid +"",  userVo.name,  userVo.mobile,  userVo.email,
                                userVo.virtualCellPhone, userVo.virtualCode, userVo.orgId+"", userVo.orgName,userVo.isLogin,userVo.departmentId,userVo.departName);
                        params.add(userSchema);
                    }
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(params));
                } else {
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, "[]");
                }
            }
        };
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String[]> selectpic(final String callbackId, final String params) {
        Uri capture = null;
        int max = 0;
        int needExif = 0;
        int needBase64 = 0;
        // With empty params nothing is launched, yet the callback is still returned.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject obj = new JSONObject(params);
                max = obj.optInt("max");
                // selectType 1 takes a photo, 2 uses startPickerWithOption with false, and any
                // other value opens the plain picker.
                int type = obj.optInt("selectType");
                needExif = obj.optInt("needExif");
                needBase64 = obj.optInt("needBase64");
                if (type == 1) {
                    File file = FileUtil.createImageFile(mContext);
                    // The camera and both pickers share request code 114, so whichever one was
                    // launched delivers its result through the callback built below.
                    capture = CameraUtils.takePhoto(mContext, file.getPath(), 114);
                } else if (type == 2) {
                    MultiPictureSelectorActivity.startPickerWithOption(mContext, 0, 114, max, false);
                } else {
                    MultiPictureSelectorActivity.startPicker(mContext, 0, 114, max);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
        Uri finalCapture = capture;
        // Any positive needExif turns on EXIF reading, but only a needBase64 of exactly 1 turns on
        // Base64.
        final boolean finalNeedEXIF = needExif > 0;
        final boolean finalNeedBase64 = needBase64 == 1;
        return new ValueCallback2<String[]>() {
            @Override
            public void onCallback(String[] data) {
                String[] paths = null;
                // For a camera capture, the returned data is ignored and the single path prepared
                // before launching the camera is used instead.
                if (finalCapture != null) {
                    paths = new String[]{finalCapture.getPath()};
                } else {
                    paths = data;
                }
                // A null or empty selection sends nothing back to the page.
                if (null != paths && 0 < paths.length) {
                    ExifInterface[] exifs = null;
                    if (finalNeedEXIF) {
                        exifs = new ExifInterface[paths.length];
                        for (int i = 0; i < paths.length; i++) {
                            // An unreadable file reports code 500 and leaves its slot null. The
                            // other paths are still read and the reply still goes out.
                            try {
                                exifs[i] = new ExifInterface(paths[i]);
                            } catch (Exception e) {
                                e.printStackTrace();
                                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
                            }
                        }
                    }
                    if (finalNeedBase64) {
                        AppGlobals.toBase64(paths, exifs, new DataCallback() {
                            @Override
                            public void onDataReceived(Object data) {
                                List<String> ret = (List<String>) data;
                                // The result list is expected in the same order as paths.
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(ret));
                            }

                            @Override
                            public void onProgress(Object data, int progress) {

                            }

                            @Override
                            public void onException(int errorCode, String msg) {
                                JsBridgeUtils.callbackWithCode(mWebview, errorCode, callbackId, getSingleString(msg));
                            }
                        });
                    } else {
                        List<ImgParentModel> imgs = new ArrayList<>();
                        // File.length() returns 0 for a missing file, so such an entry reports its
                        // size as "0".
                        for (String path : paths) {
                            ImgParentModel model = new ImgParentModel();
                            File file = new File(path);
                            model.setName(file.getName());
                            model.setSize(file.length() + "");
                            model.setPath(path);
                            imgs.add(model);
                        }
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(imgs));
                    }

                }
            }
        };
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<String[]> selectvideo(final String callbackId, final String params) {
        int max = 0;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject obj = new JSONObject(params);
                max = obj.optInt("max");

                // Request code 153 routes the picked videos back to the callback returned below.
                // Empty params launch nothing.
                MultiVideoSelectorActivity.startPicker(mContext, 153, max);
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }


        return new ValueCallback2<String[]>() {

            @Override
            public void onCallback(String[] paths) {

                List<VideoModel> videoModels = new ArrayList<>();
                List<Observable<String>> originPaths = new ArrayList<>();
                for (String path : paths) {
                    VideoModel model = new VideoModel();
                    File file = new File(path);
                    model.setName(file.getName());
                    model.setSize(file.length() + "");
                    model.setPath(path);
                    Bitmap bitmap = ImageUtils.getVideoThumbnail(file.getAbsolutePath());
                    // Only videos that yield a thumbnail bitmap and a temporary image file are
                    // added, so the reply can list fewer videos than were picked.
                    if (bitmap != null) {
                        File imgFile = FileUtil.createImageFile(mContext);
                        if (imgFile != null) {
                            BitmapUtils.saveBitmap(imgFile.getPath(), bitmap, 100);
                            PictureVo vo = PictureUtils.compress(mContext, imgFile.getAbsolutePath());
                            if (vo != null) {
                                File smallFile = new File(vo.getPath());
                                originPaths.add(uploadImage(smallFile.getAbsolutePath()).onErrorReturnItem(""));
                            } else {
                                originPaths.add(Observable.just(""));
                            }
                            videoModels.add(model);
                        }
                    }
                }
                // thumbnail results are matched to the videos in order; answer once every result is counted
                final int[] success = {0};
                // concat subscribes to each upload in turn, so results arrive in the same order as
                // videoModels.
                Observable.concat(originPaths).compose(RxSchedulers.applySchedulers())
                        .subscribe(s -> {
                            // The index guard keeps a surplus result from reading past the end of
                            // videoModels. That extra result still counts toward completion.
                            if (success[0] < videoModels.size()) {
                                VideoModel model = videoModels.get(success[0]);
                                model.setThumbImgUrl(s);
                            }
                            success[0]++;
                            // With no thumbnails at all, videoModels is empty and no reply is ever
                            // sent.
                            if (success[0] == videoModels.size()) {
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(videoModels));
                            }
                        }, throwable -> {
                            success[0]++;
                            if (success[0] == videoModels.size()) {
                                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.toJson(videoModels));
                            }
                        });
            }


        };
    }

    @AsyncMethod(isAsyn = false)
    public void sendmsg(String callbackId, String params) {
        // Null or malformed params throw here and are reported with code 500. On success no
        // callback is sent.
        try {
            JSONObject object = new JSONObject(params);
            int type = object.optInt("type");
            String message = object.optString("message");
            String extdata = object.optString("extdata");
            ForwardMessageVo forwardMessage = new ForwardMessageVo();
            forwardMessage.initExtra(type, message, extdata, false);
            String cid = object.optString("cid");
            int cidType = object.optInt("cidType");
            String name = object.optString("name");

            // Opening a chat directly needs both a non-empty cid and a positive cidType. Otherwise
            // the user picks the target chat.
            if (!TextUtils.isEmpty(cid) && cidType > 0) {
                //进入聊天详情页面
                ChatDetailActivity.startWithForward(mContext, cid, name, cidType, forwardMessage, false);
            } else {
                //跳转选择聊天页面
                SelectChatActivity.startForward(mContext, forwardMessage, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    public void setAppId(int appId) {
        // Sets the appId field inherited from BaseController.
        this.appId = appId;
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public String setStorage(String callbackId, String params) {
        try {
            JSONObject object = new JSONObject(params);
            String key = object.optString("key");
            String value = object.optString("value");
            boolean isGlobal = object.optBoolean("isGlobal");
            // An empty key is ignored without error. A missing value is stored as an empty string.
            if (!TextUtils.isEmpty(key)) {
                CacheManager.getInstance().put(key, value, isGlobal);
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        // Always returns an empty string, even after an error has been reported.
        return "";
    }

    @AsyncMethod(isAsyn = true)
    public void share(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                String title = object.optString("title");
                String subTitle = object.optString("description");
                String iconUrl = object.optString("logo");
                // relativeUrl is the link that gets shared.
                String shareUrl = object.optString("relativeUrl");
                int appId = 0;
                // The share id comes from the hosting MiniAppActivity if there is one. Otherwise
                // it comes from the fragment, where MainMiniFragment always uses the fixed id
                // 20000. A null mFragment outside MiniAppActivity throws and is reported as 500.
                if (mContext instanceof MiniAppActivity) {
                    appId = ((MiniAppActivity) mContext).getAppId();
                } else {
                    if (mFragment instanceof MainMiniFragment) {
                        appId = 20000;
                    } else {
                        appId = mFragment.getAppId();
                    }
                }
                MiniAppUtils.share(title, subTitle, iconUrl, appId, shareUrl, mContext);

            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    @AsyncMethod(isAsyn = true)
    public void sharecard(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                int appId = object.optInt("appId");
                SmallAppEntity entity = AppComponent.getInstance().getSmallAppManager().getApp(appId);
                // An unknown or inaccessible app id only shows a toast; the page gets no callback.
                // A missing appId reads as 0.
                if (entity == null) {
                    ToastUtils.show(mContext, "卡片不存在或暂无权限");
                } else {
                    // Card shares pass a fixed subtitle, an empty url and 1 as the extra argument.
                    MiniAppUtils.share(entity.getAppName(), "邀请您使用指标卡片功能", entity.getIconUrl(), appId, "", 1, mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    /**
     * This call never answers callbackId; its outcome is shown only to the user. mContext is cast
     * without a check, so the host must be an AppBaseActivity.
     */
    @AsyncMethod(isAsyn = true)
    public void shareimg(final String callbackId, final String params) {
        ((AppBaseActivity) mContext).showProgressDialog("正在压缩图片");
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(params);
                    String base64 = object.optString("base64");
                    if (!TextUtils.isEmpty(base64)) {
                        // Decoding and saving run on a background task. The dialog and navigation
                        // changes that follow are posted to the main thread.
                        byte[] data = Base64.decode(base64, Base64.DEFAULT);
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        final File file = FileUtil.createImageFile(mContext);
                        boolean success = BitmapUtils.saveBitmap(file.getPath(), bitmap, 100);
                        if (success) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                    ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                                    PictureVo vo = new PictureVo();
                                    vo.setWidth(bitmap.getWidth());
                                    vo.setHeight(bitmap.getHeight());
                                    vo.setIsOrigin(true);
                                    vo.setOriginPath(file.getAbsolutePath());
                                    forwardMessageVo.setPicture(vo);
                                    // Type 2 marks the forward as a picture. The saved file is
                                    // sent as the original image at the decoded bitmap's size.
                                    forwardMessageVo.setType(2);
                                    SelectChatActivity.startForwardMessage(mContext, forwardMessageVo);
                                }
                            });
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((AppBaseActivity) mContext).hideProgressDialog();
                                    ToastUtils.show(mContext, "图片处理失败");
                                }
                            });
                        }
                    } else {
                        ((AppBaseActivity) mContext).hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((AppBaseActivity) mContext).hideProgressDialog();
                    ToastUtils.show(mContext, "图片处理失败");
                }
            }
        });
    }

    @AsyncMethod(isAsyn = true)
    public void sharelink(String callbackId, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                String title = object.optString("title");
                String desc = object.optString("desc");
                String link = object.optString("link");
                String pic = object.optString("pic");
                ForwardMessageVo forwardMessageVo = new ForwardMessageVo();
                // Type 10 forwards a link card. The title becomes the message content, and link,
                // desc and pic go into the assistant part.
                forwardMessageVo.setType(10);
                forwardMessageVo.setContent(title);
                AssistantVo assistantVo = new AssistantVo();
                assistantVo.setUrl(link);
                assistantVo.setContent(desc);
                assistantVo.setImage(pic);
                forwardMessageVo.setAssistant(assistantVo);
                SelectChatActivity.startForward(mContext, forwardMessageVo, true);
            } catch (Exception e) {
                e.printStackTrace();
                JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
            }
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void showBottomModal(final String callbackId, final String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject object = new JSONObject(params);
                String title = object.optString("title");
                final JSONArray array = object.optJSONArray("items");
                MiniCardPopBean popBean = new MiniCardPopBean();
                popBean.title = title;
                ArrayList<PopActionBean> actionBeans = new ArrayList<>();
                // A missing or empty items array still shows the popup, just with no actions.
                if (null != array && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Every item must be a JSON object; anything else throws and is reported
                        // as 500.
                        JSONObject item = (JSONObject) array.get(i);
                        PopActionBean bean = new PopActionBean();
                        bean.label = item.optString("label");
                        bean.icon = item.optString("icon");
                        bean.base64 = item.optString("base64");
                        if (!TextUtils.isEmpty(bean.base64)) {
                        }
                        actionBeans.add(bean);
                    }
                }
                popBean.items = actionBeans;
                // The popup is built from popBean, and confirming an action sends that item's
                // original JSON to the page.
                MiniCardPopup popup = MiniCardPopup.create(mContext, popBean, true);
                popup.setOnConfirmClickListener(new MiniCardPopup.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(int position) {
                        try {
                            // position indexes the original items array, which stays in step with
                            // actionBeans because every item is added in order. The chosen item's
                            // JSON is returned unchanged.
                            JsBridgeUtils.callbackSuccess(mWebview, callbackId, array.getJSONObject(position).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                popup.showAtBottom(mContext.getWindow().getDecorView(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void showLoading(String callbackId, String params) {
        // A PortalMiniFragment host gets notifyPageHide instead of a loading view. Other hosts
        // show the loading view only when the context is an AppBaseActivity.
        if (mFragment instanceof PortalMiniFragment) {
            ((PortalMiniFragment) mFragment).notifyPageHide();
        } else {
            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).showMiniAppLoading(false);
            }
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void showexceptiontip(String callbackId, String params) {
        try {
            JSONObject object = new JSONObject(params);
            String msg = object.optString("msg");
            // Only a MiniAppActivity host shows the tip; for any other host the call has no
            // visible effect.
            if (mContext instanceof MiniAppActivity) {
                ((MiniAppActivity) mContext).showError(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void sourceCheck(String callbackId, String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                MiniCardsBean bean = JsonUtils.fromJson(params, MiniCardsBean.class);
                // A null bean throws on field access and answers 500.
                ArrayList<String> ids = bean.ids;
                ResultCardBean resultCardBean = new ResultCardBean();
                // The loader answers the page later through this bean, so it carries both the
                // webview and the callbackId.
                resultCardBean.mWebView = mWebview;
                resultCardBean.callbackId = callbackId;
                MiniCardLoader.checkSources(mContext, ids, resultCardBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void sourcecheckpreview(String callbackId, String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                MiniCardsBean bean = JsonUtils.fromJson(params, MiniCardsBean.class);
                ResultCardBean resultCardBean = new ResultCardBean();
                resultCardBean.mWebView = mWebview;
                resultCardBean.callbackId = callbackId;
                // Preview takes the single id field, while sourceCheck takes the ids list.
                MiniCardLoader.preview(mContext, bean.id, resultCardBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void startRecord(final String callbackId, final String params) {
        // This flag is set before the permission prompt and cleared in both outcomes below.
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        DisplayUtils.requestPermissions(mContext, mContext.getString(com.shockwave.pdfium.R.string.app_name) + "想访问您的麦克风", "以便您在聊天和其他应用内使用语音功能", new DataCallback() {

            @Override
            public void onDataReceived(Object data) {

                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                }
                String format = "amr";
                int sampleRate;
                int duration = 0;
                String encodeBitRate = "";
                int numberOfChannels = 0;
                // If params fail to parse, recording still starts with the defaults, including the
                // amr format.
                try {
                    JSONObject obj = new JSONObject(params);
                    transferToText = obj.optBoolean("transferToText");
                    duration = obj.optInt("duration");
                    sampleRate = obj.optInt("sampleRate");
                    String format2 = obj.optString("format");
                    if (!TextUtils.isEmpty(format2)) {
                        format = format2;
                    }
                    encodeBitRate = obj.optString("encodeBitRate");
                    numberOfChannels = obj.optInt("numberOfChannels");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // audioRecordTime is cleared and audioStartTime stamped just before recording
                // starts, so both describe this recording only.
                audioRecordTime = 0L;
                audioStartTime = System.currentTimeMillis();
                audioRecordPaused = false;
                // The recorder returns the file path, which is kept for stopRecord.
                audioRecordPath = AudioPlayerManager.getInstance().startRecord(new RecordListener() {
                    @Override
                    public void onRecordErrorListener(int code, Exception e) {
                        // Record errors go to the fragment just below the top of
                        // WebViewCacheManager.fragmentStack, not to this controller's webview.
                        // This happens only when the stack holds at least two fragments, and the
                        // event is posted to the main thread with code 200.
                        if (WebViewCacheManager.fragmentStack.size() > 1) {
                            BaseMiniWebviewFragment fragment = WebViewCacheManager.fragmentStack.get(WebViewCacheManager.fragmentStack.size() - 2);

                            if (null != fragment) {
                                ThreadUtils.runOnUiThread(() ->
                                        JsBridgeUtils.dispatchEvent(fragment.getProxyWebview(), 200, "startRecord", e));
                            }
                        }
                    }

                    @Override
                    public void onRecordProgressListener(int progress) {

                    }

                    @Override
                    public void onRecordStateListener(int state) {

                    }
                }, format);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(int errorCode, String msg) {
                if (mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) mContext).setIsRequestPermission(false);
                }
                // A denied microphone permission answers with code -1. Recording never starts in
                // that case.
                JsBridgeUtils.callbackWithCode(mWebview, -1, callbackId, getSingleString("没有录音权限"));
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    @AsyncMethod(isAsyn = false)
    public void startbluetoothdevicesdiscovery(String callbackId, String data) {
        try {
            // If Bluetooth is already on, the page gets 200 with true at once. Otherwise BleHelper
            // connects with the parsed vo and answers later.
            if (BluetoothChecker.get(mContext).isEnabled()) {
                BleResult<Boolean> result = new BleResult<>();
                result.code = 200;
                result.data = Boolean.TRUE;
                JsBridgeUtils.callbackWithCode(mWebview, 200, callbackId, JsonUtils.toJson(result.data));
            } else {
                BleCharacteristicVo vo = JsonUtils.fromJson(getNotNullArgs(data), BleCharacteristicVo.class);
                BleHelper.connect((FragmentActivity) mContext, vo, callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void starttrail(String callbackId, String data) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }
        DisplayUtils.requestPermission(mContext, mContext.getString(com.shockwave.pdfium.R.string.app_name) + "想获取您的位置信息", "以便您使用聊天、签到、外勤、工作轨迹等应用中进行地点定位", Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
            if (mContext instanceof AppBaseActivity) {
                ((AppBaseActivity) mContext).setIsRequestPermission(false);
            }
            if (granted) {
                try {
                    JSONObject json = new JSONObject(data);
                    int duration = json.optInt("duration");
                    // duration must be 0 to 8. It is stored as trailclosetype before the service
                    // starts. Out-of-range values answer a message on the success channel. A
                    // refused permission sends nothing.
                    if (duration < 0 || duration > 8) {
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString("Invalid duration"));
                    } else {
                        CacheManager2.getInstance().putInt("trailclosetype", duration);
                        Intent intent = new Intent(mContext, TrailService.class);
                        intent.putExtra("from", "MiniController");
                        mContext.startService(intent);
                        JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString("success"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
                }
            }
        });
    }


    @Override
    @AsyncMethod(isAsyn = false)
    public void stopAudio(String callbackId, String data) {
        try {
            AudioPlayerManager.getInstance().stop(audioPlayPath);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void stopRecord(String callbackId, String data) {
        try {
            if (!this.audioRecordPaused) {
                // Adds the running segment unless recording is paused. Example: 2000 ms already
                // counted, a segment started at 50000 and stopped at 53000 gives 5000.
                this.audioRecordTime = (this.audioRecordTime + System.currentTimeMillis()) - this.audioStartTime;
            }
            AudioPlayerManager.getInstance().stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
        // With transferToText the reply waits for the provider. If no provider is registered, no
        // reply is sent.
        if (this.transferToText) {
            TokenProvider provider = Router.getService(TokenProvider.class, "voiceconvert");
            if (provider != null) {
                provider.fetchToken(this.audioRecordPath).compose(RxSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onComplete() {
                        MiniController.this.transferToText = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a conversion error the reply still carries duration and filePath,
                        // just without text.
                        if (MiniController.this.mContext != null) {
                            if (!MiniController.this.mContext.isDestroyed()) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("duration", Long.valueOf(MiniController.this.audioRecordTime));
                                map.put("filePath", MiniController.this.audioRecordPath);
                                JsBridgeUtils.callbackSuccess(MiniController.this.mWebview, callbackId, DisplayUtils.mapToJson(map));
                            }
                        }
                    }

                    @Override
                    public void onNext(String string) {
                        if (MiniController.this.mContext != null) {
                            if (!MiniController.this.mContext.isDestroyed()) {
                                if (!TextUtils.isEmpty(string)) {
                                    // A trailing full-width comma is replaced with a full-width
                                    // period.
                                    if (string.endsWith("，")) {
                                        string = string.substring(0, string.length() - 1) + "。";
                                    }
                                } else {
                                    string = "";
                                }
                                Map<String, Object> map = new HashMap<>();
                                map.put("text", string);
                                map.put("duration", Long.valueOf(MiniController.this.audioRecordTime));
                                map.put("filePath", MiniController.this.audioRecordPath);
                                JsBridgeUtils.callbackSuccess(MiniController.this.mWebview, callbackId, DisplayUtils.mapToJson(map));
                            }
                        }
                    }
                });
            }
            return;
        }
        // Without conversion the reply carries only duration and filePath.
        Map<String, Object> map = new HashMap<>();
        map.put("duration", Long.valueOf(this.audioRecordTime));
        map.put("filePath", this.audioRecordPath);
        JsBridgeUtils.callbackSuccess(this.mWebview, callbackId, DisplayUtils.mapToJson(map));
    }

    @AsyncMethod(isAsyn = false)
    public void stopbluetoothdevicesdiscovery(String callbackId, String data) {
        try {
            // Uses disconnect without a device address. Failures answer 10008.
            BleHelper.disconnect((FragmentActivity) mContext, callbackId);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10008, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = false)
    public void stoptrail(String callbackId, String data) {
        Intent intent = new Intent(mContext, TrailService.class);
        // Binds with flag 1 (Context.BIND_AUTO_CREATE), stops the trail, unbinds and answers
        // success.
        mContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ((TrailService.TrailBinder) service).getService().stopTrail();
                MiniController.this.mContext.unbindService(this);
                JsBridgeUtils.callbackSuccess(MiniController.this.mWebview, callbackId, getSingleString("success"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // "stop failed" is sent only when the service connection drops.
                JsBridgeUtils.callbackSuccess(MiniController.this.mWebview, callbackId, getSingleString("stop failed"));
            }
        }, 1);
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void toast(String callbackId, String data) {
        try {
            JSONObject json = new JSONObject(data);
            int duration = json.optInt("time");
            String message = json.optString("msg");
            Toast toast;
            // A time of 1000 ms or more uses LENGTH_LONG, and less uses LENGTH_SHORT. Example: 800
            // gives a short toast.
            if (duration >= 1000) {
                toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @Override
    @AsyncMethod(isAsyn = false)
    public void uploadFile(String callbackId, String args) {
        try {
            JSONObject json = new JSONObject(args);
            Map<String, String> headers = new HashMap<>();
            Map<String, String> data = new HashMap<>();
            String url = json.optString("url");
            String filePath = json.optString("filePath");
            String name = json.optString("name");

            // data and headers must be JSON objects; any other shape is ignored.
            JSONObject d = json.optJSONObject("data");
            if (d != null) {
                data = JsonUtils.fromJsonType(d.toString(), new TypeToken<Map<String, String>>() {}.getType());
            }

            JSONObject h = json.optJSONObject("headers");
            if (h != null) {
                headers = JsonUtils.fromJsonType(h.toString(), new TypeToken<Map<String, String>>() {}.getType());
            }

            boolean withCredentials = json.optBoolean("withCredentials");
            if (withCredentials) {
                // fromJsonType may give null, so headers is recreated before credentials are
                // added.
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put("cookie", MiniAppUtils.getMiniCookie(url, mContext));
                if (AppGlobals.isTrustedUrl(url)) {
                    headers.put("accessToken", PrefsManager.getInstance().getFloatString("access_token"));
                }
            }

            uploadSingleFile(callbackId, url, headers, data, filePath, name);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<DiskFileInfoVo> uploadFileToCloudDriver(String callbackId, String data) {
        String tempFilePath = "";
        String tempFileName = "";
        // f answers the page with {state, file} from the pair that DownloadManager reports. It
        // serves both the direct upload and the upload after a folder is chosen.
        Callback<com.belrebex.base.core.utils.Pair<Boolean, DiskFileInfoVo>> f = new Callback<com.belrebex.base.core.utils.Pair<Boolean, DiskFileInfoVo>>() {
            @Override
            public void call() {
            }

            @Override
            public void call(com.belrebex.base.core.utils.Pair<Boolean, DiskFileInfoVo> data) {
                Map<String, Object> args = new HashMap<>();
                args.put("state", data.getFirst());
                args.put("file", data.getSecond());
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.mapToJson(args));
            }
        };
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean chooseUploadPath = jsonObject.optBoolean("chooseUploadPath");
            tempFilePath = jsonObject.optString("filePath");
            tempFileName = jsonObject.optString("fileName");

            // chooseUploadPath opens the folder picker with code 148. The returned callback then
            // uploads into the chosen folder's org, share type, share id and id.
            if (chooseUploadPath) {
                DiskSelectDirOrFileActivity.startSelect(mContext, 148);
            } else {
                // 不选择目录，直接上传
                DownloadManager.getInstance().download(AccountManager.getInstance().getCurrentOrgId(), 1, 0L, 0L, tempFileName, tempFilePath, f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

        String finalTempFileName = tempFileName;
        String finalTempFilePath = tempFilePath;
        return file -> DownloadManager.getInstance().download(file.orgId, file.shareType, file.shareId, file.getId(), finalTempFileName, finalTempFilePath, f);
    }

    @Override
    @AsyncMethod(isAsyn = true)
    public void uploadimg(final String callbackId, String data) {
        // Decodes and saves the base64 image on the calling thread, then uploads from the UI
        // thread and answers the resulting string. A failed save or empty base64 sends nothing.
        try {
            JSONObject json = new JSONObject(data);
            String base64 = json.optString("base64");
            if (!TextUtils.isEmpty(base64)) {
                byte[] image = Base64.decode(base64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                final File file = FileUtil.createImageFile(mContext);
                boolean saveSuccess = BitmapUtils.save(file.getPath(), bitmap, 100);
                if (saveSuccess) {
                    ThreadUtils.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.getInstance().getUploadService().upload(file.getPath(), false, new DataCallback2<String>(mContext) {
                                @Override
                                protected void onDataSuccess(String data) {
                                    if (mContext != null && mContext instanceof AppBaseActivity) {
                                        ((AppBaseActivity) mContext).hideProgressDialog();
                                    }
                                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, getSingleString(data));
                                }

                                @Override
                                public void onProgress(Object o, int i) {

                                }

                                @Override
                                public void onException(int errorCode, String msg) {
                                    // Errors go through DataCallback2's own handling and hide the
                                    // dialog; no reply is sent from here.
                                    super.onException(errorCode, msg);
                                    if (mContext != null && mContext instanceof AppBaseActivity) {
                                        ((AppBaseActivity) mContext).hideProgressDialog();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public void uploadvideo(String callbackId, String data) {
        try {
            String path = new JSONObject(data).optString("path");
            if (!TextUtils.isEmpty(path)) {
                // Uploads the file at path through uploadImage on the io scheduler. Success
                // answers {videoUrl}, and failure answers the exception message on the success
                // channel.
                uploadImage(path).compose(RxSchedulers.ioThread()).subscribe(result -> {
                    Map<String, Object> map = new HashMap<>();
                    map.put("videoUrl", result);
                    JsBridgeUtils.callbackSuccess(mWebview, callbackId, DisplayUtils.mapToJson(map));
                }, throwable -> JsBridgeUtils.callbackSuccess(mWebview, callbackId, throwable.getMessage()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }
    }

    @AsyncMethod(isAsyn = true)
    public ValueCallback2<WifiInfoVo> wifistatechange(String callbackId, String postData) {
        if (mContext instanceof AppBaseActivity) {
            ((AppBaseActivity) mContext).setIsRequestPermission(true);
        }

        DisplayUtils.requestPermissionWithCallback(mContext, mContext.getString(com.shockwave.pdfium.R.string.app_name) + "想获取您的位置信息", "以便您使用聊天、签到、外勤、工作轨迹等应用中进行地点定位", new DataCallback() {

            @Override
            public void onDataReceived(Object o) {
                if (MiniController.this.mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) MiniController.this.mContext).setIsRequestPermission(false);
                }

                // After permission is granted, a non-zero cancel calls cancelWifiChange on a
                // MiniAppActivity host. The returned callback sends each wifi info, or "{}" for
                // null.
                if (!TextUtils.isEmpty(postData)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(postData);
                        int cancel = object.optInt("cancel");
                        if (cancel != 0) {
                            if (MiniController.this.mContext instanceof MiniAppActivity) {
                                ((MiniAppActivity) MiniController.this.mContext).cancelWifiChange();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(int code, String message) {
                if (MiniController.this.mContext instanceof AppBaseActivity) {
                    ((AppBaseActivity) MiniController.this.mContext).setIsRequestPermission(false);
                }
                ToastUtils.show(MiniController.this.mContext, "请在设置中授予权限");
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);


        return wifiInfoVo -> {
            if (wifiInfoVo != null)
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(wifiInfoVo));
            else
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, "{}");
        };
    }

    @AsyncMethod(isAsyn = false)
    public void writeMail(String callbackId, String data) {

        List<String> to = new ArrayList<>();
        List<String> cc = new ArrayList<>();
        List<String> bcc = new ArrayList<>();
        List<MailAttachVo> attachVos = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(data);
            JSONArray toString = object.optJSONArray("to");
            if (toString != null) {
                to = DisplayUtils.parseJson(toString.toString(), new TypeToken<ArrayList<String>>() {});
            }

            JSONArray ccString = object.optJSONArray("cc");
            if (ccString != null) {
                cc = DisplayUtils.parseJson(ccString.toString(), new TypeToken<ArrayList<String>>() {});
            }

            JSONArray bccString = object.optJSONArray("bcc");
            if (bccString != null) {
                bcc = DisplayUtils.parseJson(bccString.toString(), new TypeToken<ArrayList<String>>() {});
            }

            String subject = object.optString("subject");
            String content = object.optString("content");

            JSONArray attachVoString = object.optJSONArray("attachment");
            if (attachVoString != null) {
                attachVos = DisplayUtils.parseJson(attachVoString.toString(), new TypeToken<ArrayList<MailAttachVo>>() {});
            }

            // Missing lists stay empty. The mail service is looked up under the "mail" key, and
            // nothing happens, with no reply, when it is absent.
            MailService service = Router.getService(MailService.class, "mail");
            if (service != null)
                service.writeMail(mContext, to, cc, bcc, subject, content, attachVos);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

    }

    @AsyncMethod(isAsyn = false)
    public void writeblecharacteristicvalue(String callbackId, String data) {
        try {
            BleCharacteristicVo vo = JsonUtils.fromJson(getNotNullArgs(data), BleCharacteristicVo.class);
            // Failures answer 10007, the same code readblecharacteristicvalue uses.
            BleHelper.writeCharacteristic((FragmentActivity) mContext, vo, callbackId);
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 10007, callbackId, getSingleString(e.getMessage()));
        }
    }

    /**
     * Per-file callback for the multi-file upload. It stores the returned uri on that file's
     * FileInfo and counts down the shared latch once per delivered uri.
     */
    private class UploadCallback implements Callback<String> {
        /**
         * Shared with the upload thread and keyed by local path.
         */
        Map<String, FileInfo> fileInfoMap;
        String filePath;
        CountDownLatch countDownLatch;

        public UploadCallback(Map<String, FileInfo> fileInfoMap, String filePath, CountDownLatch countDownLatch) {
            this.fileInfoMap = fileInfoMap;
            this.filePath = filePath;
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void call() {
        }

        @Override
        public void call(String uri) {
            try {
                if (this.fileInfoMap.get(this.filePath) != null) {
                    FileInfo fileInfo = this.fileInfoMap.get(this.filePath);
                    fileInfo.setUri(uri);
                    this.fileInfoMap.put(this.filePath, fileInfo);
                }
                // The count-down happens even when no FileInfo is stored for the path, so the
                // waiting thread still advances.
                this.countDownLatch.countDown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers the page with all uploaded uris under "uri" and each FileInfo under the key
     * "fileInfo/<uri>". The field args is used as the callback id.
     */
    private class UploadCompleteRunnable implements Runnable {
        String args;
        List<FileInfo> files;

        public UploadCompleteRunnable(String args, List<FileInfo> files) {
            this.args = args;
            this.files = files;
        }

        @Override
        public void run() {

            Map<String, Object> map = new HashMap<>();
            List<String> uris = new ArrayList<>();
            for (FileInfo fileInfo : files) {
                uris.add(fileInfo.getUri());
                // uri is put again on each pass with the same list, so it holds all uris after the
                // loop. With no files the map stays empty.
                map.put("uri", uris);
                map.put("fileInfo" + "/" + fileInfo.getUri(), fileInfo);
            }

            JsBridgeUtils.callbackSuccess(mWebview, args, DisplayUtils.mapToJson(map));
        }
    }

    private void upload(final Map<String, String> headers, final String callbackId, final String[] filePats, final String[] fileNames, final String args) {

        // Runs on a TaskExecutor thread. It builds a FileInfo per path, starts every upload, waits
        // on the latch until each path reports, then posts the collected list, in path order, to
        // the UI thread.
        TaskExecutor.create(() -> {
            // One count per path; each UploadCallback releases one.
            CountDownLatch countDownLatch = new CountDownLatch(filePats.length);
            final Map<String, FileInfo> map = new ConcurrentHashMap<>();
            int i = 0;
            for (String str : filePats) {
                // With fileNames, size comes from the path, while name and MIME type come from the
                // fileNames entry at the same index.
                if (fileNames != null) {
                    FileInfo fileInfo = new FileInfo();
                    File f1 = new File(str);
                    fileInfo.setFileSize(f1.length());
                    File f = new File(fileNames[i]);
                    fileInfo.setFileName(f.getName());
                    fileInfo.setFileType(FileUtil.getMimeType(fileNames[i]));
                    map.put(str, fileInfo);
                } else {
                    map.put(str, getFileInfo(str));
                }
                i++;
                AppContext.getInstance().getUploadService().uploadFile(headers, callbackId, str, true, new UploadCallback(map, str, countDownLatch));
            }

            try {
                countDownLatch.await();
                List<FileInfo> files = new ArrayList<>();
                for (String filePath : filePats) {
                    if (map.get(filePath) != null) {
                        files.add(map.get(filePath));
                    }
                }
                ThreadUtils.runOnUi(new UploadCompleteRunnable(args, files));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @AsyncMethod(isAsyn = false)
    public void clearmarkdata(String callbackId, String data) {

    }

    @AsyncMethod(isAsyn = false)
    public void contentLoaded(String callbackId, String data) {

    }

    @AsyncMethod(isAsyn = false)
    public void menu(String callbackId, String data) {

    }
}
