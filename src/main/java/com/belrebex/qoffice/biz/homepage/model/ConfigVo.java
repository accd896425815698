/*
 * Holds the settings of one homepage component as a flat set of optional properties plus small
 * nested holder types, and leaves the choice of which fields apply to each component to its
 * callers. Values come in through setters or, given the Gson annotations, by reflective
 * deserialization, and go out through getters. Every accessor touches only its own field. Only the
 * two list getters add logic, substituting an empty list for null. Several types nest: banner is
 * itself a ConfigVo, DsItem describes the link and image entries reused by many fields, and two
 * unrelated CardConfig types live at different nesting levels.
 */
package com.belrebex.qoffice.biz.homepage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.widget.tagview.TagItem;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only the implicit no-argument constructor, so every field starts at Java's default (null, 0,
 * 0.0 or false) until a setter or deserializer writes it. A caller reading an object or list field
 * must therefore expect null, and a numeric or boolean field cannot tell "unset" from an explicit
 * zero or false.
 */
public class ConfigVo {

    private boolean backgroundTransparent;

    private int contentType;

    private int height;

    /**
     * Typed as ConfigVo itself, so a banner's settings reuse every field of this class and can in
     * turn hold another banner; it is null when no banner is configured.
     */
    private ConfigVo banner;
    private int bannerHeight;
    private BgBanner bgBanner;

    /**
     * Points to the inner AppDataSource, whose entries use boxed Integer fields, unlike the
     * primitive ints of DsItem used by the other link fields.
     */
    private AppDataSource appDataSource;

    private int autoplaySpeed;

    /**
     * May stay null here; getShowFields hides that by handing out an empty list, but the field
     * itself is not replaced.
     */
    private List<String> showFields;

    private List<Integer> newsStyle;

    /**
     * Entries are the static NewsDsBean type, so they can be built without an enclosing ConfigVo.
     */
    private List<NewsDsBean> newsDs;

    private int styleType;

    private int style;

    private String action;

    private boolean showImage;

    private boolean showTitle;

    private String iconUrl;

    private int rowNum;

    private List<WorkBenchItem> workPlatformDataSource;

    private String titleType;

    private List<TabVo> tab;

    private int fixedItemNum;

    private int showItemNum;

    private int showAppNum; //应用分组的可展示应用数

    private int showBigImgRule;//使用大图规则

    private String announceIcon; // 公告

    /**
     * The chart's ids live in the inner ChartVo, while the chart type is kept separately in
     * chartType, which is declared further down beside its accessors.
     */
    private ChartVo chartDataSource;

    private String appNameColor;

    private SmallAppInfoVo app;

    // 跳转链接
    private String relativeUrl;

    private String link;

    private String titleColor;

    private String titleIcon;

    private String customTitle;

    private String subTitle;

    private String url;

    private boolean showMore; //是否展示更多

    private DsItem moreAction; //更多链接

    private DsItem topDs; //顶部icon链接跟title

    /**
     * DsItem is shared by moreAction, topDs, this list, the three image fields below and the
     * WorkBenchItem and BgBanner holders, so a change to DsItem affects all of them.
     */
    private List<DsItem> dsItems; //链接组

    private DsItem leftImage;
    private DsItem rightTopImage;
    private DsItem rightBottomImage;
    private List<PartyBuildFunctionVo> leftNavs;
    private List<PartyBuildFunctionVo> rightNavs;

    /**
     * Stored as given with no range check; it reads 0.0 when never set, so any code that divides
     * by it has to handle zero itself.
     */
    private double ratio;

    private String dateFormat;

    private int titleSize;//标题大小

    private String bgImage;

    private List<FunctionDetail> apps;

    /**
     * Exposed through getNavApps and setNavApps rather than getNavs and setNavs; field-based
     * serializers such as Gson match the field name, not the accessor name.
     */
    private NavigationItems navs;

    /**
     * A list of component ids at this level; each TabVo in tab carries its own separate
     * componentIds list.
     */
    private List<String> componentIds;

    private int editableType;

    private List<FunctionDetail> editableApps;

    private List<FunctionGroup> editableGroups;

    /**
     * One of several background fields with different shapes (bgImage and backgroundImage as
     * strings, bgImg and infoBgImage as holders). Each has its own accessors, and none falls back
     * to another when empty.
     */
    private BgImg bgImg;

    private LeftBg leftBg;

    private boolean showDigest;


    private String moreTitleText;
    private String moreTitleColor;
    private String bgColor;

    private InfoBgImage infoBgImage;



    private String mode;
    private List<Integer> featureEntry;
    private boolean hideSearch; // 是否隐藏搜索按钮，默认 false
    private List<FunctionDetail> featureApps;


    /**
     * Each CardVo carries its own CardVo.CardConfig (componentSymbol), which is a different type
     * from the cardConfig field below.
     */
    private List<CardVo> cards;
    private boolean showBgShadow;
    private boolean showDefaultLink;
    private boolean showDefaultImg;// 展示默认图片
    private String imgPos;
    private String moreText;
    private String moreIconUrl;
    private boolean customEdit;//自定义编辑

    private boolean showFlag;
    private String cover;

    /**
     * dsId, appId and groupId are long here, while CardVo.appId is an int and DsItem.appId is a
     * String, so ids are not interchangeable between these types without conversion.
     */
    private long dsId;
    private long appId;
    private long groupId;

    private int colNum;

    /**
     * Written by both setCard and setIsCard.
     */
    private boolean isCard;

    private boolean editable;

    /**
     * This is the static ConfigVo.CardConfig (showShadow), not the inner CardVo.CardConfig.
     */
    private CardConfig cardConfig;

    public CardConfig getCardConfig() {
        return cardConfig;
    }

    public void setCardConfig(CardConfig cardConfig) {
        this.cardConfig = cardConfig;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Uses a get prefix for a boolean where most boolean accessors here use is, so callers must
     * use this exact name.
     */
    public boolean getBackgroundTransparent() {
        return backgroundTransparent;
    }

    public List<FunctionGroup> getEditableGroups() {
        return editableGroups;
    }

    public void setEditableGroups(List<FunctionGroup> editableGroups) {
        this.editableGroups = editableGroups;
    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    public boolean isCard() {
        return isCard;
    }

    /**
     * setCard and setIsCard both assign isCard, so whichever runs last decides the value.
     */
    public void setCard(boolean card) {
        isCard = card;
    }

    public void setIsCard(boolean isCard) {
        this.isCard = isCard;
    }

    public boolean isCustomEdit() {
        return customEdit;
    }

    public void setCustomEdit(boolean customEdit) {
        this.customEdit = customEdit;
    }

    public int getColNum() {
        return colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public List<CardVo> getCards() {
        return cards;
    }

    public void setCards(List<CardVo> cards) {
        this.cards = cards;
    }

    public long getDsId() {
        return dsId;
    }

    public void setDsId(long dsId) {
        this.dsId = dsId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAutoplaySpeed() {
        return autoplaySpeed;
    }

    public void setAutoplaySpeed(int autoplaySpeed) {
        this.autoplaySpeed = autoplaySpeed;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public ConfigVo getBanner() {
        return banner;
    }

    public void setBanner(ConfigVo banner) {
        this.banner = banner;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public BgBanner getBgBanner() {
        return bgBanner;
    }

    public void setBgBanner(BgBanner bgBanner) {
        this.bgBanner = bgBanner;
    }

    public AppDataSource getAppDataSource() {
        return appDataSource;
    }

    public void setAppDataSource(AppDataSource appDataSource) {
        this.appDataSource = appDataSource;
    }

    public String getAnnounceIcon() {
        return announceIcon;
    }

    public void setAnnounceIcon(String announceIcon) {
        this.announceIcon = announceIcon;
    }

    public String getLink() {
        return link;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public SmallAppInfoVo getApp() {
        return app;
    }

    public void setApp(SmallAppInfoVo app) {
        this.app = app;
    }


    public String getAppNameColor() {
        return appNameColor;
    }

    public void setAppNameColor(String appNameColor) {
        this.appNameColor = appNameColor;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getFixedItemNum() {
        return fixedItemNum;
    }

    public void setFixedItemNum(int fixedItemNum) {
        this.fixedItemNum = fixedItemNum;
    }

    public int getShowItemNum() {
        return showItemNum;
    }

    public void setShowItemNum(int showItemNum) {
        this.showItemNum = showItemNum;
    }

    public int getShowAppNum() {
        return showAppNum;
    }

    public void setShowAppNum(int showAppNum) {
        this.showAppNum = showAppNum;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }


    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMoreIconUrl() {
        return moreIconUrl;
    }

    public void setMoreIconUrl(String moreIconUrl) {
        this.moreIconUrl = moreIconUrl;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }
    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public DsItem getMoreAction() {
        return moreAction;
    }

    public void setMoreAction(DsItem moreAction) {
        this.moreAction = moreAction;
    }

    public DsItem getTopDs() {
        return topDs;
    }

    public void setTopDs(DsItem topDs) {
        this.topDs = topDs;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public List<FunctionDetail> getApps() {
        return apps;
    }

    public void setApps(List<FunctionDetail> apps) {
        this.apps = apps;
    }

    /**
     * Reads the navs field; the accessor name differs from the field name.
     */
    public NavigationItems getNavApps() {
        return navs;
    }

    public void setNavApps(NavigationItems navs) {
        this.navs = navs;
    }

    public List<TabVo> getTab() {
        return tab;
    }

    public void setTab(List<TabVo> tab) {
        this.tab = tab;
    }

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<WorkBenchItem> getWorkPlatformDataSource() {
        return workPlatformDataSource;
    }

    public void setWorkPlatformDataSource(List<WorkBenchItem> workPlatformDataSource) {
        this.workPlatformDataSource = workPlatformDataSource;
    }

    public LeftBg getLeftBg() {
        return leftBg;
    }

    public void setLeftBg(LeftBg leftBg) {
        this.leftBg = leftBg;
    }

    public ChartVo getChartDataSource() {
        return chartDataSource;
    }

    public void setChartDataSource(ChartVo chartDataSource) {
        this.chartDataSource = chartDataSource;
    }

    /**
     * Returns chartType, a field declared below this method, which Java allows because field
     * declarations are visible throughout the class body.
     */
    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    private String chartType;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getEditableType() {
        return editableType;
    }

    public void setEditableType(int editableType) {
        this.editableType = editableType;
    }

    public List<FunctionDetail> getEditableApps() {
        return editableApps;
    }

    public void setEditableApps(List<FunctionDetail> editableApps) {
        this.editableApps = editableApps;
    }

    public List<String> getComponentIds() {
        return componentIds;
    }

    public void setComponentIds(List<String> componentIds) {
        this.componentIds = componentIds;
    }
    public int getShowBigImgRule() {
        return showBigImgRule;
    }

    public void setShowBigImgRule(int showBigImgRule) {
        this.showBigImgRule = showBigImgRule;
    }


    public BgImg getBgImg() {
        return bgImg;
    }

    public void setBgImg(BgImg bgImg) {
        this.bgImg = bgImg;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public boolean isHideSearch() {
        return hideSearch;
    }

    public void setHideSearch(boolean hideSearch) {
        this.hideSearch = hideSearch;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public List<Integer> getFeatureEntry() {
        return featureEntry;
    }

    public void setFeatureEntry(List<Integer> featureEntry) {
        this.featureEntry = featureEntry;
    }

    public List<FunctionDetail> getFeatureApps() {
        return featureApps;
    }

    public void setFeatureApps(List<FunctionDetail> featureApps) {
        this.featureApps = featureApps;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getMoreTitleText() {
        return moreTitleText;
    }

    public void setMoreTitleText(String moreTitleText) {
        this.moreTitleText = moreTitleText;
    }

    public String getMoreTitleColor() {
        return moreTitleColor;
    }

    public void setMoreTitleColor(String moreTitleColor) {
        this.moreTitleColor = moreTitleColor;
    }

    public InfoBgImage getInfoBgImage() {
        return infoBgImage;
    }

    public void setInfoBgImage(InfoBgImage infoBgImage) {
        this.infoBgImage = infoBgImage;
    }

    public String getImgPos() {
        return imgPos;
    }

    public void setImgPos(String imgPos) {
        this.imgPos = imgPos;
    }

    public boolean isShowDefaultLink() {
        return showDefaultLink;
    }

    public void setShowDefaultLink(boolean showDefaultLink) {
        this.showDefaultLink = showDefaultLink;
    }

    /**
     * The page-level shadow flag, independent of CardConfig.showShadow; neither value is derived
     * from the other.
     */
    public boolean getShowBgShadow() {
        return showBgShadow;
    }

    public void setShowBgShadow(boolean showBgShadow) {
        this.showBgShadow = showBgShadow;
    }

    public boolean isShowDefaultImg() {
        return showDefaultImg;
    }

    public void setShowDefaultImg(boolean showDefaultImg) {
        this.showDefaultImg = showDefaultImg;
    }

    public List<DsItem> getDsItems() {
        return dsItems;
    }

    public void setDsItems(List<DsItem> dsItems) {
        this.dsItems = dsItems;
    }

    public DsItem getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(DsItem leftImage) {
        this.leftImage = leftImage;
    }

    public List<PartyBuildFunctionVo> getLeftNavs() {
        return leftNavs;
    }

    public void setLeftNavs(List<PartyBuildFunctionVo> leftNavs) {
        this.leftNavs = leftNavs;
    }

    public List<PartyBuildFunctionVo> getRightNavs() {
        return rightNavs;
    }

    public void setRightNavs(List<PartyBuildFunctionVo> rightNavs) {
        this.rightNavs = rightNavs;
    }

    public DsItem getRightTopImage() {
        return rightTopImage;
    }

    public void setRightTopImage(DsItem rightTopImage) {
        this.rightTopImage = rightTopImage;
    }

    public DsItem getRightBottomImage() {
        return rightBottomImage;
    }

    public void setRightBottomImage(DsItem rightBottomImage) {
        this.rightBottomImage = rightBottomImage;
    }

    public boolean isShowDigest() {
        return showDigest;
    }

    public void setShowDigest(boolean showDigest) {
        this.showDigest = showDigest;
    }

    /**
     * Never returns null. When the field is null it returns a new empty ArrayList without storing
     * it, so anything added to that list is lost. For example, getShowFields().add("title") leaves
     * the field null and the next call returns a fresh empty list. When the field is non-null, the
     * field's own list is returned, so changes to it do stick.
     */
    public List<String> getShowFields() {
        return showFields == null ? new ArrayList<>() : showFields;
    }

    public void setShowFields(List<String> showFields) {
        this.showFields = showFields;
    }

    /**
     * Same rule as getShowFields: a fresh, unstored empty list stands in for null, and a non-null
     * field is returned as is.
     */
    public List<Integer> getNewsStyle() {
        return newsStyle == null ? new ArrayList<Integer>() : newsStyle;
    }

    /**
     * Callers must pass a list that holds only Integer values. The raw parameter lets any list
     * through without a compile-time check, so a wrong element type only shows up as a
     * ClassCastException where an element is read as an Integer.
     */
    public void setNewsStyle(List newsStyle) {
        this.newsStyle = newsStyle;
    }

    public List<NewsDsBean> getNewsDs() {
        return newsDs;
    }

    public void setNewsDs(List<NewsDsBean> newsDs) {
        this.newsDs = newsDs;
    }

    /**
     * Declared here at the end, after its accessors getBackgroundImage and setBackgroundImage
     * higher up.
     */
    private String backgroundImage;

    /**
     * An inner class, not static, so each instance holds a reference to an enclosing ConfigVo and
     * creating one with new needs an outer instance (outer.new CardVo()).
     */
    public class CardVo {

        private int appId;
        private String appName;
        private String appSecret;

        /**
         * Inside CardVo the simple name CardConfig resolves to the nested CardVo.CardConfig,
         * because the nearer member class shadows ConfigVo.CardConfig.
         */
        private CardConfig config;

        public CardConfig getConfig() {
            return config;
        }

        public void setConfig(CardConfig config) {
            this.config = config;
        }



        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        /**
         * Two levels deep and not static, so creating one with new needs a CardVo, which in turn
         * needs a ConfigVo.
         */
        public class CardConfig {
            private String componentSymbol;

            public String getComponentSymbol() {
                return componentSymbol;
            }

            public void setComponentSymbol(String componentSymbol) {
                this.componentSymbol = componentSymbol;
            }
        }
    }


    /**
     * Inner class holding a chart's two ids; groudId keeps that spelling in both field and
     * accessors.
     */
    public class ChartVo {
        private long chartId;
        private long groudId;

        public long getChartId() {
            return chartId;
        }

        public void setChartId(long chartId) {
            this.chartId = chartId;
        }

        public long getGroudId() {
            return groudId;
        }

        public void setGroudId(long groudId) {
            this.groudId = groudId;
        }
    }

    /**
     * Static, so it can be created without a ConfigVo; it is the type of ConfigVo.cardConfig.
     */
    public static class CardConfig {
        private boolean showShadow;

        public boolean isShowShadow() {
            return showShadow;
        }

        public void setShowShadow(boolean showShadow) {
            this.showShadow = showShadow;
        }
    }

    /**
     * Pairs one main DsItem with a list of further DsItems. Both fields are package-private, so
     * code in the same package can also reach them without the accessors.
     */
    public class WorkBenchItem {
        List<DsItem> dsItems;
        DsItem mainConfig;

        public List<DsItem> getDsItems() {
            return dsItems;
        }

        public void setDsItems(List<DsItem> dsItems) {
            this.dsItems = dsItems;
        }

        public DsItem getMainConfig() {
            return mainConfig;
        }

        public void setMainConfig(DsItem mainConfig) {
            this.mainConfig = mainConfig;
        }
    }

    /**
     * Wraps only a list of DsItem entries, and the list may be null.
     */
    public class BgBanner {
        private List<DsItem> dsItems;

        public List<DsItem> getDsItems() {
            return dsItems;
        }

        public void setDsItems(List<DsItem> dsItems) {
            this.dsItems = dsItems;
        }
    }

    public class InfoBgImage {
        /**
         * Pins the JSON key to fileList regardless of any field-naming policy set on the Gson
         * instance.
         */
        @SerializedName("fileList")
        private List<String> fileList;

        public List<String> getFileList() {
            return fileList;
        }

        public void setFileList(List<String> fileList) {
            this.fileList = fileList;
        }
    }

    /**
     * selectIndex is kept as a String and is never checked against fileList here. A caller using
     * it as a position must parse it and keep it within the list size, for example "2" with a
     * two-element list is out of range.
     */
    public class BgImg {
        private List<String> fileList;
        private String selectIndex;

        public List<String> getFileList() {
            return fileList;
        }

        public void setFileList(List<String> fileList) {
            this.fileList = fileList;
        }

        public String getSelectIndex() {
            return selectIndex;
        }

        public void setSelectIndex(String selectIndex) {
            this.selectIndex = selectIndex;
        }
    }

    /**
     * Serves as a TagItem through getName, and defines tab equality by content rather than
     * identity.
     */
    public class TabVo implements TagItem {
        private String name;
        private List<String> componentIds;

        @Override
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getComponentIds() {
            return componentIds;
        }

        public void setComponentIds(List<String> componentIds) {
            this.componentIds = componentIds;
        }

        /**
         * Two TabVo objects are equal when TextUtils.equals finds the names equal (null-safe, so
         * two null names match) and CollectionUtils.isEqual accepts the componentIds lists. Tabs
         * named "A" and "B" fail the first test, and the && skips the list comparison. For null or
         * any non-TabVo, the call falls back to Object.equals, an identity check that returns
         * false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TabVo) {
                TabVo tabObj = (TabVo)obj;
                return TextUtils.equals(this.name, tabObj.name) && CollectionUtils.isEqual(this.componentIds, tabObj.componentIds);
            }
            return super.equals(obj);
        }
    }


    /**
     * Static and shared by many link and image fields. count, toolType and position are primitive
     * ints that read 0 when absent, and appId is a String here.
     */
    public static class DsItem {
        private String title;

        private String cover;

        private int count;

        private String subTitle;

        private String btnText;

        private int toolType;

        private String url;

        private String appId;

        private int position;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getToolType() {
            return toolType;
        }

        public void setToolType(int toolType) {
            this.toolType = toolType;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }


    /**
     * Inner, non-static wrapper around a list of DsItemsBean entries; the annotation fixes the
     * JSON key to dsItems.
     */
    public class AppDataSource {

        @SerializedName("dsItems")
        private List<DsItemsBean> dsItems;

        public List<DsItemsBean> getDsItems() {
            return dsItems;
        }

        public void setDsItems(List<DsItemsBean> dsItems) {
            this.dsItems = dsItems;
        }

        /**
         * Unlike DsItem, every numeric field is a boxed Integer, so a missing value stays null.
         * Unboxing one into an int, as in int p = bean.getPosition(), throws NullPointerException
         * unless the caller checks for null first.
         */
        public class DsItemsBean {

            @SerializedName("appId")
            private String appId;
            @SerializedName("position")
            private Integer position;
            @SerializedName("toolType")
            private Integer toolType;
            @SerializedName("url")
            private String url;
            @SerializedName("title")
            private String title;
            @SerializedName("cover")
            private String cover;

            @SerializedName("key")
            private Integer key;

            @SerializedName("subTitle")
            private String subTitle;

            @SerializedName("urlType")
            private Integer urlType;


            @SerializedName("todoAppId")
            private String todoAppId;

            @SerializedName("portalId")
            private String portalId;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public Integer getPosition() {
                return position;
            }

            public void setPosition(Integer position) {
                this.position = position;
            }

            public Integer getToolType() {
                return toolType;
            }

            public void setToolType(Integer toolType) {
                this.toolType = toolType;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public Integer getKey() {
                return key;
            }

            public void setKey(Integer key) {
                this.key = key;
            }

            public String getSubTitle() {
                return subTitle;
            }

            /**
             * Stores into subTitle despite the differently cased parameter name; the JSON key
             * stays subTitle.
             */
            public void setSubTitle(String subtitle) {
                this.subTitle = subtitle;
            }

            public Integer getUrlType() {
                return urlType;
            }

            public void setUrlType(Integer urlType) {
                this.urlType = urlType;
            }

            public String getTodoAppId() {
                return todoAppId;
            }

            public void setTodoAppId(String todoAppId) {
                this.todoAppId = todoAppId;
            }

            public String getPortalId() {
                return portalId;
            }

            public void setPortalId(String portalId) {
                this.portalId = portalId;
            }

        }

    }

    /**
     * Static pair of a news category id and name; categoryId is a long that reads 0 when unset.
     */
    public static class NewsDsBean {

        private long categoryId;
        private String categoryName;

        public long getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(long categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
