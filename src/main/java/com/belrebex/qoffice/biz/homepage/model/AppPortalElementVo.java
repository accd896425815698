/*
 * Holds one portal element as received: its type, ids, load-more flags and raw JSON strings for
 * config and settings, from which nearly everything else is derived on demand. getConfigVo and
 * getSettingsVo parse those strings again on every call, and the numeric elementType picks
 * behaviour in switches such as needPortalContent, getWebChartUrl and getDefaultShow.
 * getDataSource and getPageSize feed the cache key, the list, component and file keys, and the
 * AppRequest from toAppRequest. getContentVo reads PortalCache under getCacheKey, and equals
 * compares that cached content as well.
 */
package com.belrebex.qoffice.biz.homepage.model;

import android.text.TextUtils;

import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.homepage.data.PortalCache;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.uban.ServerConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 应用详细信息
 */
public class AppPortalElementVo {
    /**
     * 应用名字
     */
    private String elementName;
    /**
     * 子标题
     */
    public String getSubTitle(){
        // Returns an empty string whatever the element's state.
        return "";
    }
    /**
     * 应用类型
     */
    private int elementType;
    /**
     * 门户id
     */
    private String elementId;
    /**
     * 元素id
     */
    private long eleId;
    /**
     * 是否需要改变 初始化没有内容的元素作为
     */
    private boolean needChange;
    /**
     * 经典任务需要用这个显示更多
     */
    private boolean loadMore;
    /**
     * more数据是否拉取完成
     */
    private boolean loadMoreFinish;

    /**
     * JSON parsed by getSettingsVo into SettingsVo; its id is the data source for every element
     * except a type-22 banner that needs portal content.
     */
    private String settings;
    /**
     * 附加配置信息 解析为 ConfigVo
     */
    private String config;

    //有更多菜单
    private boolean hasMenu;
    /**
     * 经典任务 接口返回数据
     */
    private List<WorkbenchDetailVo> meetingItems = new ArrayList<>();


    /**
     * 显示多少条
     */
    private int getPageSize(){
        // A type-22 element needing content takes its count from the banner; needPortalContent has
        // already checked that config and banner are non-null, so this chain reaches a banner.
        // Otherwise the count comes from config, or is 3 when config parses to null.
        if(elementType == 22 && needPortalContent()){
            return getConfigVo().getBanner().getShowItemNum();
        }
        return getConfigVo()!=null?getConfigVo().getShowItemNum():3;
    }

    public boolean showCalandar(){
        return getConfigVo()!=null && "DATE".equals(getConfigVo().getTitleType());
    }

    public boolean showCustom(){
        return getConfigVo()!=null && "CUSTOM".equals(getConfigVo().getTitleType());
    }

    public boolean isTabsEditable(){
        return (getConfigVo()!=null) && getConfigVo().isCustomEdit();
    }

    public AppPortalElementVo() {}

    public AppPortalElementVo(int elementType) {
        this.elementType = elementType;
    }

    /**
     * Type 71 is the only type whose title cannot be edited.
     */
    public boolean canEdit(){
        switch (elementType) {
            case 71:
                //超级工作台 不能修改标题
                return false;
        }
        return true;
    }
    public String getWebChartUrl(){
        if (getConfigVo() == null) {
            return null;
        }
        // Query parameters elementType and ids are appended to this base below.
        String urlChart = ServerConfig.baseUrl + "api/h5-agg-baas/portal/1/index.html#/";
        switch (elementType) {
            // Type 20 gathers several chart elements: componentIds are resolved through
            // PortalCache and each element's chartId is joined with commas. For example, ids 5 and
            // 9 give "5,9", which is URL-encoded to "5%2C9". An element whose config or chart data
            // source is missing throws inside the try and is skipped. If none contributes, the
            // result is null.
            case 20:
                // 如果没有数据源
                if (CollectionUtils.isEmpty(getConfigVo().getComponentIds())) {
                    return null;
                }
                List<AppPortalElementVo> charts = PortalCache.getInstance().getElementsById(getConfigVo().getComponentIds());
                if (CollectionUtils.isEmpty(charts)) {
                    return null;
                }
                StringBuffer ids = new StringBuffer();
                for (AppPortalElementVo chart : charts) {
                    try {
                        String chartId = chart.getConfigVo().getChartDataSource().getChartId() + "";
                        // A comma goes in only once the buffer already holds an id, so there is no
                        // leading separator.
                        if (!TextUtils.isEmpty(ids)) {
                            ids.append(",");
                        }
                        ids.append(chartId);
                    } catch (Exception e) {
                    }
                }
                if (TextUtils.isEmpty(ids)) {
                    return null;
                }
                urlChart = DisplayUtils.appendParam(urlChart, "elementType", 20 + "");
                try {
                    return DisplayUtils.appendParam(urlChart, "ids", java.net.URLEncoder.encode(ids.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            // Type 21 shows one chart; its chartId is appended as-is, without URL encoding.
            case 21:
                // 如果没有数据源
                if (getConfigVo().getChartDataSource() == null) {
                    return null;
                }
                urlChart = DisplayUtils.appendParam(urlChart, "elementType", 21 + "");
                urlChart = DisplayUtils.appendParam(urlChart, "ids", getConfigVo().getChartDataSource().getChartId() + "");
                return urlChart;
        }
        // Types other than 20 and 21 have no web chart URL.
        return null;
    }

    public String getCacheKey(){
        // Built from data source, page size, type, user id and org id, so a change in settings,
        // config item count or account gives a different key. For example, data source 12, size 3
        // and type 1 start the key with "12size31", and the uid and org id follow directly after.
        return getDataSource() + "size" + getPageSize() + elementType + AccountManager.getInstance().getUid() + AccountManager.getInstance().getCurrentOrgId();
    }

    public boolean hasLeftImageConfig(){
        // These five checks test whether the newsStyle list contains a code, paired by method
        // name: 0 none, 1 left, 2 right, 3 bottom, 4 multi.
        return (getConfigVo()!=null && getConfigVo().getNewsStyle().contains(1));
    }

    public boolean hasMultiImageConfig(){
        return (getConfigVo()!=null && getConfigVo().getNewsStyle().contains(4));
    }

    public boolean hasBottomImageConfig(){
        return (getConfigVo()!=null && getConfigVo().getNewsStyle().contains(3));
    }

    public boolean hasRightImageConfig(){
        return (getConfigVo()!=null && getConfigVo().getNewsStyle().contains(2));
    }

    public boolean hasNoImageConfig(){
        return (getConfigVo()!=null && getConfigVo().getNewsStyle().contains(0));
    }

    /**
     * Title is hidden by default for types 1, 2, 3, 13, 15 and 1001, and shown for all other
     * types.
     */
    private boolean getDefaultShow(){
        switch (elementType) {
            case 1:
            case 2:
            case 3:
            case 13:
            case 15:
            case 1001:
                return false;
        }
        return true;
    }

    public boolean isShowTitle(){
        // The parsed flag is used only when the raw config text mentions "showTitle"; otherwise
        // the per-type default applies. If config then parses to null, the title is shown.
        if(config!=null && config.contains("showTitle")){
            return getConfigVo()!=null?getConfigVo().isShowTitle():true;
        }
        return getDefaultShow();
    }

    /**
     * These keys are scoped by user, type and data source only; unlike getCacheKey they leave out
     * org id and page size.
     */
    public String getComponentKey(){
        return "Component-user" + AccountManager.getInstance().getUid() + "type" + elementType + "dataSource" + getDataSource();
    }
    public String getListKey(){
        return "List-user" + AccountManager.getInstance().getUid() + "type" + elementType + "dataSource" + getDataSource();
    }
    public String getFileKey(long dirId){
        return "File-user" + AccountManager.getInstance().getUid() + "type" + elementType + "dataSource" + getDataSource() + "dirId"+dirId;
    }
    /**
     * 请求开始需要的参数转换
     */
    public AppRequest toAppRequest(){
        // Always asks for page 1, sized by getPageSize. Extra parameters go in a TreeMap, so they
        // are ordered by key ("account" before "mobile"), and an empty mobile or username is left
        // out.
        AppRequest appRequest = new AppRequest();
        appRequest.setOrgId(AccountManager.getInstance().getCurrentOrgId());
        appRequest.setId(getDataSource());
        appRequest.setCurrentPage(1);
        appRequest.setPageSize(getPageSize());
        appRequest.setElementType(elementType);
        TreeMap<String, String> parmaMap = new TreeMap<>();
        if (!TextUtils.isEmpty(AccountManager.getInstance().getMobile())) {
            parmaMap.put("mobile", AccountManager.getInstance().getMobile());
        }
        if (!TextUtils.isEmpty(AccountManager.getInstance().getUsername())) {
            parmaMap.put("account", AccountManager.getInstance().getUsername());
        }
        appRequest.setOtherParams(parmaMap);
        return appRequest;
    }

    public boolean needPortalContent(){
        switch (elementType){
            // These types need content only when a positive data source is configured.
            case 1:
            case 2:
            case 26:
            case 110:
            case 111:
                return getDataSource() > 0;

            // A type-22 banner needs fetched content only when contentType is 2 and the banner has
            // no inline dsItems.
            case 22:
                return getConfigVo()!=null
                        && getConfigVo().getContentType() == 2
                        && getConfigVo().getBanner()!=null
                        && CollectionUtils.isEmpty(getConfigVo().getBanner().getDsItems());
            // Listed types never fetch portal content.
            case 5:
            case 12:
            case 15:
            case 28:
            case 76:
            case 78:
            case 79:
            case 117:
            case 119:
            case 200:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 71:
            case 72:
            case 73:
            case 74:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 109:
            case 112:
            case 113:
            case 114:
            case 115:
                return false;
        }
        // Any type not listed, including unknown ones, needs content.
        return true;
    }

    public String getContent(){
        // Serialises the cached content to JSON; equals compares elements through this string.
        return JsonUtils.toJson(getContentVo());
    }

    public PortalContentVo getContentVo(){
        // Looked up by getCacheKey, so it depends on current settings, config and the logged-in
        // account.
        return PortalCache.getInstance().getContentByKey(getCacheKey());
    }

    public int getStyleType(){
        return getConfigVo()!=null?getConfigVo().getStyleType():0;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isNeedChange() {
        return needChange;
    }

    public void setNeedChange(boolean needChange) {
        this.needChange = needChange;
    }

    public long getEleId() {
        return eleId;
    }

    public void setEleId(long eleId) {
        this.eleId = eleId;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    /**
     * 获取按钮的数据
     */
    public List<FunctionDetail> getFunctionList(){
        // A new empty list is returned when config parses to null.
        return getConfigVo()!=null?getConfigVo().getApps():new ArrayList<>();
    }

    public List<FunctionDetail> getFeatureApps() {
        return (getConfigVo()!=null)?getConfigVo().getFeatureApps():new ArrayList<>();
    }
    public String getBgImage() {
        return (getConfigVo()!=null)?getConfigVo().getBgImage():"";
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }


    /**
     * 获取经典任务数据
     */
    public List<WorkbenchDetailVo> getMeetingItems() {
        return meetingItems;
    }

    public void setMeetingItems(List<WorkbenchDetailVo> meetingItems) {
        this.meetingItems = meetingItems;
    }

    /**
     * 是否有右上角更多菜单
     */
    public boolean isHasMenu() {
        return hasMenu;
    }

    public void setHasMenu(boolean hasMenu) {
        this.hasMenu = hasMenu;
    }

    public boolean isTopElement(){
        // Types 22, 100, 105, 106, 77, 115 and 119 count as top elements.
        return elementType == 22
                || elementType == 100
                || elementType == 106
                || elementType == 105
                || elementType == 77
                || elementType == 115
                || elementType == 119;
    }

    public boolean isLoadMoreFinish(){
        return loadMoreFinish;
    }

    /**
     * Sets only loadMoreFinish; loadMore is left unchanged despite the parameter name.
     */
    public void setLoadMoreFinish(boolean loadMore){
        this.loadMoreFinish = loadMore;
    }

    public boolean hasShowDate(){
        // These three checks look for a field name in the config's showFields list.
        return getConfigVo()!=null && getConfigVo().getShowFields().contains("date");
    }

    public boolean hasShowSummary(){
        return getConfigVo()!=null && getConfigVo().getShowFields().contains("summary");
    }

    public boolean hasShowPublisher(){
        return getConfigVo()!=null && getConfigVo().getShowFields().contains("publisher");
    }

    public long getDataSource(){
        // For a type-22 banner needing content, the banner's dsId is used. Otherwise the settings
        // id is used, or 0 when settings parse to null; 0 makes types 1, 2, 26, 110 and 111 skip
        // content in needPortalContent.
        if(elementType == 22 && needPortalContent()){
            return getConfigVo().getBanner().getDsId();
        }
        SettingsVo settingsVo = getSettingsVo();
        return settingsVo!=null?settingsVo.getId() :0;
    }

    public SettingsVo getSettingsVo(){
        return JsonUtils.fromJson(settings,SettingsVo.class);
    }

    public ConfigVo getConfigVo(){
        // Parses config again on every call, so methods that call this several times parse the
        // same text repeatedly.
        return JsonUtils.fromJson(config,ConfigVo.class);
    }

    public boolean showCardStyle(){
        return getConfigVo()!=null && getConfigVo().isCard();
    }

    public boolean showCardShadow(){
        return getConfigVo()!=null && getConfigVo().getCardConfig()!=null && getConfigVo().getCardConfig().isShowShadow();
    }

    public boolean isShowDigest(){
        return getConfigVo()!=null?getConfigVo().isShowDigest():true;
    }

    public boolean isShowMore() {
        return getConfigVo()!=null?getConfigVo().isShowMore():false;
    }

    public boolean isShowImage() {
        return getConfigVo()!=null?getConfigVo().isShowImage():true;
    }
    public String getImgPos() {
        return getConfigVo()!=null?getConfigVo().getImgPos():"";
    }

    public int getChartType(){
        // Config chart type "1" maps to 5002, "2" to 5003 and "3" to 5001. Anything else, or no
        // config, gives -1.
        if(getConfigVo()!=null && getConfigVo().getChartType()!=null){
            String type = getConfigVo().getChartType();
            switch (type){
                case "1":
                    return 5002;
                case "2":
                    return 5003;
                case "3":
                    return 5001;
            }
        }
        return -1;
    }

    public long getGroupId(){
        return getConfigVo()!=null? getConfigVo().getGroupId():0;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares name, type, both ids, raw config, loadMore and the serialised cached content.
        // Settings, needChange, hasMenu, loadMoreFinish and meetingItems are not compared.
        // Non-matching classes go to Object.equals.
        if(obj instanceof AppPortalElementVo){
            AppPortalElementVo vo = (AppPortalElementVo)obj;
            return (TextUtils.equals(elementName,vo.elementName) && elementType== vo.elementType
                    && TextUtils.equals(elementId,vo.elementId)
                    && eleId == vo.eleId
                    && TextUtils.equals(config,vo.config)
                    && loadMore == vo.loadMore)
                    && TextUtils.equals(getContent(),vo.getContent());
        }
        return super.equals(obj);
    }
}
