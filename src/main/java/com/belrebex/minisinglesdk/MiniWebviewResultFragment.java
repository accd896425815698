/*
 * Builds a webview fragment whose JS API handler is tied to the host activity's mini app id, and
 * sends the results of activities it started back to the JavaScript callbacks that asked for them.
 * The static factories all lead into newInstanceWithOptions, which packs the page URL and
 * navigation bar options into the arguments Bundle that initMyData later reads back.
 * onActivityResult matches each known request code to a key in the inherited mMethodMap, removes
 * that pending callback and hands it the result taken from the returned Intent or, for annotation,
 * from a static bitmap.
 */
package com.belrebex.minisinglesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.minisinglesdk.autograph.MiniNativeAnnotateActivity;
import com.belrebex.minisinglesdk.bridge.BaseController;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.bridge.ValueCallback2;
import com.belrebex.minisinglesdk.model.SelectFileModel;
import com.belrebex.minisinglesdk.utils.BitmapSaveUtil;
import com.belrebex.minisinglesdk.utils.IntentBundleUtils;

/**
 * 里面封装了activityresult回调
 */

public class MiniWebviewResultFragment extends BaseMiniWebviewFragment implements AppBaseActivity.ActivityResultListener {



    /**
     * Creates a new MiniJsApiHandler bound to this fragment and its proxy webview; the app id is
     * set only when the hosting activity implements MiniAppHost, and otherwise this method leaves
     * it unset.
     */
    @Override
    protected BaseController getController() {

        final MiniJsApiHandler handler =  new MiniJsApiHandler(getActivity(),this, getProxyWebview());
        if(getActivity()!=null&&getActivity()instanceof MiniAppHost){
            handler.setAppId(((MiniAppHost) getActivity()).getMiniAppId());
        }
        return handler;
    }

    /**
     * Passes an empty event string, so the "event" key is left out of the arguments, and the menu
     * is shown.
     */
    public static MiniWebviewResultFragment newInstance2(String url, String titile, String bgColor,
                                                         int status, MiniAppHost iMiniJsApi) {
        return newInstanceWithColor(url, "", titile, bgColor, status,iMiniJsApi);
    }

    /**
     * Delegates with isShowMenu fixed to true.
     */
    public static MiniWebviewResultFragment newInstanceWithColor(String url, String bt, String titile, String bgColor,
                                                                 int status, MiniAppHost iMiniJsApi) {
        return newInstanceWithOptions(url,bt,titile,bgColor,status ,true, iMiniJsApi);
    }

    /**
     * Null or empty event, title and color strings are not stored, while naviStyle and isShowMenu
     * always are. The MiniAppHost is set on the instance itself and not put in the Bundle.
     */
    public static MiniWebviewResultFragment newInstanceWithOptions(String url, String bt, String titile, String bgColor,
                                                                   int status, boolean isShowMenu, MiniAppHost iMiniJsApi) {
        MiniWebviewResultFragment fragment = new MiniWebviewResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if(!TextUtils.isEmpty(bt)){
            bundle.putString("event", bt);
        }
        if(!TextUtils.isEmpty(titile)){
            bundle.putString("navibar", titile);
        }
        if(!TextUtils.isEmpty(bgColor)){
            bundle.putString("navibarColor", bgColor);
        }
        bundle.putInt("naviStyle", status);
        bundle.putBoolean("isShowMenu", isShowMenu);
        fragment.setArguments(bundle);
        fragment.setMiniAppInterface(iMiniJsApi);
        return fragment;
    }

    /**
     * Reads back what newInstanceWithOptions stored: naviStyle falls back to 0 when absent, and
     * navibar or navibarColor become null for keys that were skipped.
     */
    @Override
    public void initMyData() {
        super.initMyData();
        if(getArguments()!=null){
            naviStyle = getArguments().getInt("naviStyle",0);
            navibar = getArguments().getString("navibar");
            navibarColor= getArguments().getString("navibarColor");
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so the matching callback stays in mMethodMap.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 132:
                    // remove both fetches and clears the pending callback, so a second result with
                    // the same code finds nothing and nothing is called.
                    ValueCallback2 valueCallback2= mMethodMap.remove("camerascan");
                    if(valueCallback2!=null)
                        valueCallback2.onCallback(data.getStringExtra("data"));
                    break;
                case 137:
                    ValueCallback2 valueCallback3= mMethodMap.remove("annotate");
                    // The annotated image comes through a static field of
                    // MiniNativeAnnotateActivity, not the Intent. The callback gets whatever
                    // saveToFile returns, and the field is then cleared so the same bitmap is not
                    // delivered again.
                    if(valueCallback3!=null&& MiniNativeAnnotateActivity.resultBitmap!=null){
                        valueCallback3.onCallback(BitmapSaveUtil.saveToFile(MiniNativeAnnotateActivity.resultBitmap));
                        MiniNativeAnnotateActivity.resultBitmap=null;
                    }
                    break;
                case 114:
                    // A null Intent leaves urls null, and the callback still runs with that null.
                    String[] urls = null;
                    if (data != null) {
                        urls = data.getStringArrayExtra("bitmapUrls");
                    }
                    ValueCallback2 valueCallback4= mMethodMap.remove("selectpic");
                    if(valueCallback4!=null)
                        valueCallback4.onCallback(urls);
                    break;
                case 125:
                    // Codes 125 and 126 both answer the "selectfile" callback, and the model's
                    // type tells them apart: type 1 carries paths from "bitmapUrls", type 2 paths
                    // from "paths".
                    SelectFileModel selectFileModel = new SelectFileModel();
                    String[] urls2 = null;
                    urls2 = data.getStringArrayExtra("bitmapUrls");
                    selectFileModel.path = urls2;
                    selectFileModel.type = 1;
                    ValueCallback2 valueCallback5= mMethodMap.remove("selectfile");
                    if(valueCallback5!=null)
                        valueCallback5.onCallback(selectFileModel);
                    break;
                case 126:
                    SelectFileModel selectFileModel2 = new SelectFileModel();
                    String[] urls3 = null;
                    urls3 = data.getStringArrayExtra("paths");
                    selectFileModel2.path = urls3;
                    selectFileModel2.type = 2;
                    ValueCallback2 valueCallback6= mMethodMap.remove("selectfile");
                    if(valueCallback6!=null)
                        valueCallback6.onCallback(selectFileModel2);
                    break;
                case 122:
                    // Prefers "paths" and falls back to "bitmapUrls" when that key is absent, so
                    // either kind of result can answer "savefile".
                    String[] urls4  = data.getStringArrayExtra("paths");
                    if (urls4 == null) {
                        urls4 = data.getStringArrayExtra("bitmapUrls");
                    }
                    ValueCallback2 valueCallback7= mMethodMap.remove("savefile");
                    if(valueCallback7!=null)
                        valueCallback7.onCallback(urls4);
                    break;
                case 136:
                    ValueCallback2 valueCallback8 = mMethodMap.remove("cascadedataselect");
                    if (valueCallback8 != null)
                        valueCallback8.onCallback(IntentBundleUtils.getIntentExtra(data, "cascadeSelected"));
                    break;

            }
        }
    }
}
