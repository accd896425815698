/*
 * Integer codes naming the kinds of portal component, each a public static final int with no
 * behaviour attached. Every value in the class is distinct, so a code maps to exactly one constant
 * name. Codes cluster in ranges: up to 28 for basic components, 71 to 80 for news, navigation,
 * to-do lists and similar, 100 to 121 for layout and user templates, and 1000 and above for the
 * task list, navigation bars, chart variants, announcement rows, empty placeholders and to-do
 * variants. A new type needs a value not already taken here.
 */
package com.belrebex.qoffice.biz.homepage.model;

/**
 * Being compile-time constants, these values are inlined into the classes that use them, so
 * changing a number here also needs those classes recompiled.
 */
public class PortalComponentType {
    // 轮播组件
    public static final int PORTAL_TYPE_BANNER = 1;
    // 纯文字Banner组件
    public static final int PORTAL_TYPE_SINGLE_BANNER = 2;
    // 公告组件
    public static final int PORTAL_TYPE_ANNOUNCE = 3;
    // 新闻组件
    public static final int PORTAL_TYPE_NEWS = 4;
    // 功能组件
    public static final int PORTAL_TYPE_FUNCTION_GROUP = 5;
    // 自定义布局
    public static final int PORTAL_TYPE_COMPOSITE = 104;

    // 带标题的自定义布局
    public static final int PORTAL_TYPE_COMPOSITE_V2 = 112;


    //自定义图文
    public static final int PORTAL_TYPE_IMAGE_TEXT = 103;
    // 图标文行，支持上下左右，图片支持组件
    public static final int PORTAL_TYPE_IMAGE = 15;
    // 日程，不带时段
    public static final int PORTAL_TYPE_SCHEDULE = 16;
    // 日程IOC，不带时段
    public static final int PORTAL_TYPE_SCHEDULE_IOC = 17;
    //功能，支持分组，单行多行显示
    public static final int PORTAL_TYPE_FUNCTION = 18;
    //单个小程序
    public static final int PORTAL_TYPE_MINIAPP = 19;
    //统计图容器
    public static final int PORTAL_TYPE_CHART_CONTAINER = 20;
    //单个统计图
    public static final int PORTAL_TYPE_CHART_SINGLE = 21;
    //dzt社区
    public static final int PORTAL_TYPE_DZT_TOPBAR = 22;
    //悬浮球topbar
    public static final int PORTAL_TYPE_FLOAT_BALL = 23;
    //待办标签
    public static final int PORTAL_TYPE_TODO = 24;

    // 统计图
    public static final int PORTAL_TYPE_CHART = 10;
    // 嵌入单个表单
    public static final int PORTAL_TYPE_FORM = 9;
    /**
     * 12 and 6 fill gaps in the low range; after them, 8, 11 and 27 are the only unused values
     * below 29.
     */
    public static final int PORTAL_TYPE_VIDEO = 12;
    public static final int PORTAL_TYPE_LIST = 6;
    //文件新闻 获取文件列表
    public static final int PORTAL_TYPE_FILE_NEWS = 75;
    // 会议
    public static final int PORTAL_TYPE_MEETING = 7;
    //打卡小卡片
    public static final int PORTAL_TYPE_MINICARD = 25;
    // 用户卡片
    public static final int PORTAL_TYPE_USER_INFO = 107;

    // 底部导航栏
    public static final int PORTAL_TYPE_BOTTOM = 5005;
    //审批
    public static final int PORTAL_TYPE_APPROVAL = 14;
    // 默认左边导航
    public static final int PORTAL_TYPE_DIRECTORY = 1001;
    //响应式公告
    public static final int PORTAL_TYPE_ANNOUNCE_LINES = 108;
    //公告横向排列2个新闻
    public static final int PORTAL_TYPE_ANNOUNCE_LINES1 = 5008;
    //公告横向排列3个新闻
    public static final int PORTAL_TYPE_ANNOUNCE_LINES2 = 5009;


    //两个tab页面
    public static final int PORTAL_TYPE_TABS = 13;
    //柱状图
    public static final int PORTAL_TYPE_CHART_BAR = 5001;
    //饼状图
    public static final int PORTAL_TYPE_CHART_PIE = 5002;
    //折线图
    public static final int PORTAL_TYPE_CHART_LINE = 5003;
    //topbar
    public static final int PORTAL_TYPE_TOPBAR = 5004;


    // 默认待办组件
    public static final int PORTAL_TYPE_OLD_TODO = 10001;
    // 新代办组件
    public static final int PORTAL_TYPE_NEW_TODO = 10002;
    //我关注的事
    public static final int PORTAL_TYPE_TASK = 1000;

    /**
     * 200 sits alone between the 100 to 121 template block and the codes from 1000 up.
     */
    public static final int PORTAL_TYPE_H5 = 200;

    //首页知识风格组件
    public static final int PORTAL_TYPE_UNIVERSAL_NEWS = 80;
    //Baas的栏目导航
    public static final int PORTAL_TYPE_BM_NAVIGATION = 79;
    //导航
    public static final int PORTAL_TYPE_NAVIGATION = 78;
    //CockPit topbar
    public static final int PORTAL_TYPE_COCKPIT_TOP = 77;
    //待办清单
    public static final int PORTAL_TYPE_SORT_TODO = 72;
    //待办清单新
    public static final int PORTAL_TYPE_SORT_TODO_NEW = 76;
    //二级导航
    public static final int PORTAL_TYPE_MENU_TOOL = 71;
    //排序新闻
    public static final int PORTAL_TYPE_SORT_NEWS = 28;
    //轮播图
    public static final int PORTAL_TYPE_SLIDE_BANNER = 26;

    //天气新闻
    public static final int PORTAL_TYPE_WEATHER = 74;

    //工作台
    public static final int PORTAL_TYPE_WORKBENCH = 73;

    //一行五个icon
    public static final int PORTAL_TYPE_BANNER_APPS = 113;

    // 统一空组件
    public static final int PORTAL_TYPE_EMPTY = 6001;

    // 统一空组件(TAB模式)
    public static final int PORTAL_TYPE_EMPTY_TAB = 6002;

    // 三行展示图片的模版
    public static final int PORTAL_TYPE_THREE_IMAGE = 114;

    //我的信息
    public static final int PORTAL_TYPE_MY_INFO = 101;

    /**
     * 115 sits with the other MY_INFO codes, 101 and 119, inside the 100 to 121 block.
     */
    public static final int PORTAL_TYPE_TOP_MY_INFO = 115;

    /**
     * The three JCT codes take 100, 105 and 106; the values between them belong to other
     * templates.
     */
    public static final int PORTAL_TYPE_JCT_TOP_USER_TWO = 105;

    public static final int PORTAL_TYPE_JCT_TOP = 100;

    public static final int PORTAL_TYPE_JCT_TOP_USER = 106;
    /**
     * 102 is also inside the template block, next to MY_INFO at 101.
     */
    public static final int PORTAL_TYPE_MY_APPS = 102;

    // 横向轮播
    public static final int PORTAL_TYPE_SLIDE_BANNER_V2 = 111;
    // 横向tab模板
    public static final int PORTAL_TYPE_BANNER_GRID = 110;
    // 工作列表展示
    public static final int PORTAL_TYPE_WORK = 109;
    /**
     * 119 is one of the odd values past 115; 116, 118 and 120 are not used by any constant.
     */
    public static final int PORTAL_TYPE_EDUCATION_TOP_MY_INFO = 119;

    /**
     * 121 is the highest value in the template block.
     */
    public static final int PORTAL_TYPE_MULTI_STYLE_NEWS = 121;
    /**
     * 117 is declared last although it lies between 115 and 119.
     */
    public static final int PORTAL_TYPE_PARTY_BUILD=117;
}
