package com.belrebex.miniapp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.belrebex.base.analytics.event.TrackEvent;
import com.belrebex.base.analytics.report.AnalyticsTracker;
import com.belrebex.base.core.ble.BleHelper;
import com.belrebex.base.core.ble.model.data.BleCharacteristicVo;
import com.belrebex.base.core.ble.model.data.BleResponse;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.db.entity.SmallAppEntity;
import com.belrebex.base.core.model.DiskVo;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.utils.BitmapUtils;
import com.belrebex.component.utils.JsonUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.widget.dialog.FuncIntroDialogV2;
import com.belrebex.minisinglesdk.BaseMiniWebviewFragment;
import com.belrebex.minisinglesdk.api.model.SmallAppInfo;
import com.belrebex.minisinglesdk.bridge.AsyncMethod;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.bridge.WebViewProxy;
import com.belrebex.minisinglesdk.utils.ClickThrottle;
import com.belrebex.minisinglesdk.utils.JsBridgeUtils;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;
import com.belrebex.qoffice.biz.autograph.PdfFileLoader;
import com.belrebex.qoffice.biz.autograph.model.PdfPageData;
import com.belrebex.qoffice.biz.backlog.BacklogListActivity;
import com.belrebex.qoffice.biz.clouddisk.download.DownloadFileActivity;
import com.belrebex.qoffice.biz.clouddisk.model.DiskFileInfoVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.activity.HomePortalActivity;
import com.belrebex.qoffice.biz.im.MessageBoxBaasActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.meeting.detail.MeetDetailActivity;
import com.belrebex.qoffice.biz.search.SearchActivity;
import com.belrebex.qoffice.biz.setting.SettingActivity;
import com.belrebex.qoffice.biz.setting.activity.SafeSettingActivity;
import com.belrebex.qoffice.biz.workbench.holiday.HolidayDetailActivity;
import com.belrebex.qoffice.biz.workbench.newcalendar.CalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.newremind.NewRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.personalnote.MemoDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamremind.TeamRemindDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;
import com.belrebex.qoffice.file.model.FileInfo;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import framework.app.core.common.AppGlobals;
import framework.app.core.di.AppComponent;

import java.io.File;
import java.util.Stack;
import org.json.JSONObject;

public class MiniController extends BaseController {
    WebViewProxy mWebview;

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
                        CommonWebViewActivity.startActivity(mContext, link);
                    }
                });
                dialog.setImage(img);
                dialog.setTitle(title);
                dialog.setContent(msg.split("\\n"));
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
                delta = object.optInt("delta");
            }

            Stack<BaseMiniWebviewFragment> fragments = WebViewCacheManager.fragmentStack;
            if (!(delta > 0)) {
                return;
            }

            // 至少保留栈底的页面
            while (delta > 0 && fragments.size() > 1) {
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
            int appId = object.optInt("appId");

            if (appId == 0) {
                appId = object.optInt("appid");
            }
            SmallAppEntity entity = AppComponent.getInstance().getSmallAppDao().query(appId);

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
                    CommonWebViewActivity.startActivity(mContext, url);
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
            if (TextUtils.isEmpty(relativeUrl) && !disableCache) {
                AppGlobals.openMiniApp(mContext, appId, paramBuilder.toString());
            } else {
                AppGlobals.openMiniAppPage(mContext, appId, paramBuilder.toString(), relativeUrl, disableCache, isShowHome, naviStyle);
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
            if (fileInfo == null) {
                return;
            }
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
            PdfFileLoader.download(url, mContext).g(RxSchedulers.mainThread()).W(path -> {
                int index = targetPage - 1;
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
                PdfDocument pdfDocument = core.j(fd);
                core.l(pdfDocument, index);
                int width = core.h(pdfDocument, index);
                int height = core.f(pdfDocument, index);
                int totalPage = core.d(pdfDocument);
                int screenWidth = DisplayUtils.getScreenWidth(mContext);
                int screenHeight = DisplayUtils.getScreenHeight(mContext);
                // 按屏幕等比缩放，取较小的比例
                float ratioWidth = (float) screenWidth / width;
                float ratioHeight = (float) screenHeight / height;
                if (ratioWidth > ratioHeight) {
                    ratioWidth = ratioHeight;
                }

                width = (int) (core.h(pdfDocument, index) * ratioWidth);
                height = (int) (core.f(pdfDocument, index) * ratioWidth);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                core.n(pdfDocument, bitmap, index, 0, 0,
                        width, height, true);

                core.a(pdfDocument);
                PdfPageData pdfPageData = new PdfPageData();
                pdfPageData.setImgData(BitmapUtils.bitmapToBytes(bitmap));
                pdfPageData.setTargetPage(targetPage);
                pdfPageData.setTotalPage(totalPage);
                pdfPageData.setUrl(url);
                JsBridgeUtils.callbackSuccess(mWebview, callbackId, JsonUtils.toJson(pdfPageData));
            });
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
            switch (type) {
                case 1:
                    mContext.startActivity(MemoDetailActivity.createIntent(mContext, id));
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
                    com.sankuai.waimai.router.c.b_2 request = new com.sankuai.waimai.router.c.b_2(mContext,
                            "/shengwang/VideoMeetDetailActivity");
                    request.A(bundle);
                    request.q();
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
                long portalId = object.getLong("portalId");
                String appName = object.getString("appName");
                String splash = null;
                try {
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
        SafeSettingActivity.startActivity(mContext);
    }

    /**
     * 打开通用搜索
     */
    @AsyncMethod(isAsyn = false)
    public void opensearch(String callbackId, String args) {
        int tab = 0;

        try {
            JSONObject object = new JSONObject(args);
            tab = object.optInt("tab");
        } catch (Exception e) {
            e.printStackTrace();
            JsBridgeUtils.callbackWithCode(mWebview, 500, callbackId, getSingleString(e.getMessage()));
        }

        SearchActivity.startActivity(mContext, tab);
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
                if (url.startsWith("http") || url.startsWith("file")) {
                    JsBridgeUtils.callbackWithCode(mWebview, 403, callbackId, "");
                    return;
                }

                if (mContext instanceof MiniAppActivity) {
                    MiniAppActivity activity = (MiniAppActivity) mContext;
                    String navibar = object.optString("navibar");
                    String navibarColor = object.optString("navibarColor");
                    int naviStyle = object.optInt("naviStyle", 0);
                    if (!TextUtils.isEmpty(navibarColor)){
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
}
