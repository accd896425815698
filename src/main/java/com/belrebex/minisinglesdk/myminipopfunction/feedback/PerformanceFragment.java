/*
 * Shows load-performance figures for the mini app and lists the online resources its current page
 * loaded. onCreateView binds the views, reads the serialized MiniAppInfo argument and calls
 * initViews, which styles the status bar, wires the back row and fills both lists. The metrics are
 * six fixed PickResult rows in a two-column grid. The resource list holds the http/https URLs
 * cached for the page on top of WebViewCacheManager.fragmentStack, so that stack must not be empty
 * when the lists are built. PickResult fields are reused for display: mimeType is the label,
 * fileName the description and thumbPath the value text.
 */
package com.belrebex.minisinglesdk.myminipopfunction.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.MiniAppHost;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.myminipopfunction.model.PickResult;
import com.belrebex.minisinglesdk.utils.MiniAppCache;
import com.belrebex.minisinglesdk.utils.PrefsManager;
import com.belrebex.minisinglesdk.utils.WebViewCacheManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Create through newInstance so that readArguments finds the app info under the "dataBean" key.
 */
public class PerformanceFragment extends BaseFragment {

    private LinearLayout navigatorLayout;
    private TextView titleView;
    /**
     * Bound to the img_right view; shows the number of online resources followed by "个".
     */
    private TextView countView;
    private RecyclerView performanceList;
    private RecyclerView sourceList;
    private LinearLayout onlineSourceLayout;

    private View statusView;

    /**
     * Set by readArguments and stays null when no arguments exist. Its statusBarStyle styles the
     * status bar, and its appId keys the preference and cache lookups in buildPerformanceItems.
     */
    private MiniAppInfo dataBean3;

    /**
     * Created on the first setupRecyclerViews call and kept across view recreation, together with
     * the row list it was built with.
     */
    private PerformanceAdapter performanceAdapter;

    private SourceAdapter sourceAdapter;

    /**
     * The layout managers are set on every call because each onCreateView inflates new
     * RecyclerViews. The adapters are only created when still null.
     */
    private void setupRecyclerViews() {
        performanceList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        if (performanceAdapter == null) {
            performanceAdapter = new PerformanceAdapter(getActivity(), buildPerformanceItems());
        }
        performanceList.setAdapter(performanceAdapter);
        sourceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The source list is rebuilt on every call, and the field keeps the newest result for the
        // count text in initViews.
        sourceItems = buildSourceItems();
        if (sourceAdapter == null) {
            sourceAdapter = new SourceAdapter(getActivity(), sourceItems);
        }
        sourceList.setAdapter(sourceAdapter);
        // With no http/https resources, the whole online-resource section is hidden instead of
        // showing an empty list.
        if (sourceItems.size() == 0) {
            onlineSourceLayout.setVisibility(View.GONE);
        }else {
            onlineSourceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without arguments, dataBean3 keeps its previous value.
     */
    private void readArguments() {
        if (getArguments() != null) {
            dataBean3 = (MiniAppInfo) getArguments().getSerializable("dataBean");
        }
    }

    /**
     * Filled by setupRecyclerViews. initViews reads its size afterwards, so that order must hold.
     */
    private List<PickResult> sourceItems;

    @SuppressLint("SetTextI18n")
    private void initViews() {
        if (dataBean3 != null) {
            applyStatusBar(dataBean3.statusBarStyle, statusView);
        }
        titleView.setText(getResources().getString(R.string.miniapp_performance_name));
        navigatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity must implement MiniAppHost, or the cast throws
                // ClassCastException. showPage(0) asks the host's manager to switch to page 0.
                if ((MiniAppHost) getActivity() != null
                        && ((MiniAppHost) getActivity()).getMiniSingleManager() != null) {
                    ((MiniAppHost) getActivity()).getMiniSingleManager().showPage(0);
                }
            }
        });
        setupRecyclerViews();

        // Runs after setupRecyclerViews, which is what makes sourceItems non-null here.
        countView.setText(sourceItems.size()+"个");
    }

    /**
     * Bundles the app info as a Serializable under "dataBean", the key readArguments reads back.
     */
    public static PerformanceFragment newInstance(MiniAppInfo dataBean) {

        PerformanceFragment mFragment = new PerformanceFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("dataBean", dataBean);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.miniapp_fragment_performance, container, false);
        navigatorLayout = view.findViewById(R.id.ll_navigator);
        titleView = view.findViewById(R.id.tv_title);
        countView = view.findViewById(R.id.img_right);
        performanceList = view.findViewById(R.id.rv_performance);
        sourceList = view.findViewById(R.id.rv_source);
        onlineSourceLayout = view.findViewById(R.id.ll_onlineSource);
        statusView = view.findViewById(R.id.v_status);

        // readArguments must run before initViews, because the status bar and every appId lookup
        // in buildPerformanceItems read dataBean3.
        readArguments();
        initViews();

        return view;
    }

    /**
     * Scans the page's CSS/JS resource map in insertion order to judge load order, then builds
     * exactly six rows, each chosen by its loop index.
     */
    public List<PickResult> buildPerformanceItems() {
        boolean hasExCceptionLoad = false;
        LinkedHashMap<String,String> lMap = MiniAppCache.getCssMiniApps(WebViewCacheManager.fragmentStack.peek().getmUrl());
        if (lMap.size() > 0) {
            boolean isLAfterJS = false; //CSS 资源是否在JS之后
            int jsEnd = -1;
            int cssEnd = 0;
            int index = 0;
            // The flag is set only when a .css path sits directly after a .js path. Example: a.js
            // (0), b.css (1) gives jsEnd 0 and cssEnd 1, a difference of 1, so the flag is set and
            // the scan stops. With a.js, x.png, c.css the difference is 2, so the flag stays
            // false. Only the URI path is tested, so query strings do not affect the suffix check.
            for (String key : lMap.keySet()){
                Uri uri = Uri.parse(key);
                String protocol = uri.getScheme();
                String path = uri.getPath();
                if (path != null && path.endsWith(".js")) {
                    jsEnd = index;
                }
                if (path != null && path.endsWith(".css")) {
                    cssEnd = index;
                    isLAfterJS = jsEnd >= 0 && cssEnd - jsEnd == 1;
                }
                if (isLAfterJS) {
                    hasExCceptionLoad = true;
                    break;
                }
                index ++;
            }
        }
        List<PickResult> blocked = new ArrayList<PickResult>(6);
        PickResult mPickResult = null;
        // Row order matters: PerformanceViewHolder.bindItem picks the unit and icon visibility
        // from the same index.
        for (int i = 0; i < 6; i++) {
            mPickResult  = new PickResult();
            if (i == 0) {
                mPickResult.mimeType = "小程序包下载耗时";
                mPickResult.fileName = "小程序包下载耗时";
                // The stored preference string is shown as it is, with no unit trimming or
                // default.
                String downloadMiniPath = PrefsManager.getInstance().getPrefsString("down_load_time_mini_app" + dataBean3.appId);
                mPickResult.thumbPath = downloadMiniPath;
            }else if (i == 1) {
                mPickResult.mimeType = "小程序启动耗时";
                mPickResult.fileName = "点击小程序icon到小程序页面开始加载的时间";
                // The start time is concatenated into a string, so the emptiness check always
                // passes. Removing "-" strips any minus sign, so -350 is shown as 350.
                String   strTime = WebViewCacheManager.getInstance().startTime+"";
                String   startTime;
                if (!TextUtils.isEmpty(strTime)) {
                    if (strTime.contains("-")) {
                        startTime = strTime.replace("-","");
                    }else {
                        startTime = strTime;
                    }
                }else{
                    startTime = "0";
                }
                mPickResult.thumbPath = startTime;
            }else if (i == 2) {
                mPickResult.mimeType = "页面白屏时间";
                mPickResult.fileName = "domLoading(开始解析DOM树)到fetchStart(浏览器准备好使用 HTTP 请求获取文档)的时间";
                // The cached value is cut at its first dot, so "123.45" shows as "123". A missing
                // entry or a null value shows "0".
                PickResult whiteScreenPE = MiniAppCache.getWhiteScreenTime(dataBean3.appId+"");
                if (whiteScreenPE != null) {
                    if (whiteScreenPE.thumbPath != null) {
                        if (whiteScreenPE.thumbPath.contains(".")) {
                            mPickResult.thumbPath = whiteScreenPE.thumbPath.substring(0,whiteScreenPE.thumbPath.indexOf("."));
                        }else{
                            mPickResult.thumbPath = whiteScreenPE.thumbPath;
                        }
                    }else{
                        mPickResult.thumbPath = "0";
                    }
                }else{
                    mPickResult.thumbPath = "0";
                }
            }else if (i == 3) {
                mPickResult.mimeType = "页面加载完成时间";
                mPickResult.fileName = "页面onload事件触发时间";
                // Uses the same cut-at-dot and "0" fallback as the white-screen row, but reads the
                // onload time.
                PickResult domLoadEnd = MiniAppCache.getAvaliableTime(dataBean3.appId+"");
                if (domLoadEnd != null) {
                    if (domLoadEnd.thumbPath != null) {
                        if (domLoadEnd.thumbPath.contains(".")) {
                            mPickResult.thumbPath = domLoadEnd.thumbPath.substring(0,domLoadEnd.thumbPath.indexOf("."));
                        }else{
                            mPickResult.thumbPath = domLoadEnd.thumbPath;
                        }
                    }else{
                        mPickResult.thumbPath = "0";
                    }
                }else{
                    mPickResult.thumbPath = "0";
                }
            }else if (i == 4) {
                mPickResult.mimeType = "脚本与样式表资源数量";
                mPickResult.fileName = "脚本与样式表资源数量";
                // Counts every entry of the same CSS/JS map that the load-order scan walked,
                // re-read from the cache.
                int sourceCount =  MiniAppCache.getCssMiniApps(WebViewCacheManager.fragmentStack.peek().getmUrl()).size();
                mPickResult.thumbPath = sourceCount + "";
            }else if (i == 5) {
                mPickResult.mimeType = "css与js加载顺序";
                mPickResult.fileName = "样式表应在前,js在后";
                // Shows "异常" when the scan found a stylesheet loaded right after a script, and
                // "正常" otherwise.
                if (hasExCceptionLoad) {
                    mPickResult.thumbPath = "异常";
                }else{
                    mPickResult.thumbPath = "正常";
                }
            }
            blocked.add(mPickResult);
        }
        return blocked;
    }

    /**
     * Keeps, in map insertion order, only keys whose scheme is exactly "http" or "https". Each
     * kept URL becomes a row, with the URL stored in mimeType.
     */
    public List<PickResult> buildSourceItems() {
        List<PickResult> sourceItems = new ArrayList<>();
        LinkedHashMap<String,String> lMap = MiniAppCache.getOnlineSourceMap(WebViewCacheManager.fragmentStack.peek().getmUrl());
        PickResult pickResult = null;
        if (lMap.size() > 0) {
            for (String key : lMap.keySet()){
                Uri uri = Uri.parse(key);
                String protocol = uri.getScheme();
                String path = uri.getPath();
                if ("http".equals(protocol) || "https".equals(protocol)) {
                    pickResult  = new PickResult();
                    pickResult.mimeType = key;
                    sourceItems.add(pickResult);
                }
            }
        }
        return sourceItems;
    }

    /**
     * Static nested adapter that shows each resource URL as one text row. It holds no reference to
     * the fragment.
     */
    static class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.SourceViewHolder> {


        private final Context context;

        private final List<PickResult> items;

        public SourceAdapter(Context context, List<PickResult> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public SourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SourceViewHolder(LayoutInflater.from(context).inflate(R.layout.miniapp_item_source_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(SourceViewHolder holder, int position) {
            holder.bindItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return null != items ? items.size() : 0;
        }

        static class SourceViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            public SourceViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
            }

            public void bindItem(PickResult item) {
                nameView.setText(item.mimeType);
                itemView.setOnClickListener(v -> {
                });
            }
        }

    }


    /**
     * Inner, non-static class, so the icon click handler can reach the fragment's getActivity().
     */
    class PerformanceAdapter extends RecyclerView.Adapter<PerformanceAdapter.PerformanceViewHolder> {


        private final Context context;

        private final List<PickResult> items;

        public PerformanceAdapter(Context context, List<PickResult> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public PerformanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PerformanceViewHolder(LayoutInflater.from(context).inflate(R.layout.miniapp_item_performance_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(PerformanceViewHolder holder, int position) {
            // The position is passed because the row's unit and icon depend on which metric it is.
            holder.bindItem(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return null != items ? items.size() : 0;
        }

        class PerformanceViewHolder extends RecyclerView.ViewHolder {

            TextView numView;
            TextView nameView;
            TextView priceView;

            ImageView imageView;

            public PerformanceViewHolder(View itemView) {
                super(itemView);
                numView = itemView.findViewById(R.id.tv_num);
                nameView = itemView.findViewById(R.id.tv_name);
                priceView = itemView.findViewById(R.id.tv_price);
                imageView = itemView.findViewById(R.id.img);
            }

            @SuppressLint("SetTextI18n")
            public void bindItem(PickResult item,int pos) {
                // The value goes in numView. Row 0 hides the info icon, row 5 hides the unit, row
                // 4 uses the unit "个" with no icon, and rows 1–3 show "ms" with the info icon.
                numView.setText("" + item.thumbPath);
                nameView.setText(item.mimeType);
                if (pos == 0) {
                    imageView.setVisibility(View.GONE);
                }else if (pos == 5) {
                    priceView.setVisibility(View.GONE);
                }else if (pos == 4) {
                    imageView.setVisibility(View.GONE);
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText("个");
                }else{
                    imageView.setVisibility(View.VISIBLE);
                    priceView.setVisibility(View.VISIBLE);
                    priceView.setText("ms");
                }
                // A tap builds a throwaway MiniAppInfo carrying the row's label and description
                // and hands it to the host's showDetail. It does nothing if the fragment has no
                // activity or the host has no manager.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiniAppInfo miniAppInfo = new MiniAppInfo();
                        miniAppInfo.title = item.mimeType;
                        miniAppInfo.description = item.fileName;
                        if ((MiniAppHost) getActivity() != null
                                && ((MiniAppHost) getActivity()).getMiniSingleManager() != null) {
                            ((MiniAppHost) getActivity()).getMiniSingleManager().showDetail(miniAppInfo);
                        }
                    }
                });
            }
        }

    }


}
