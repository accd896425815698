/*
 * Turns a list of portal elements into RecyclerView rows by mapping each element to a view type
 * and each view type to a holder class with its own layout. getItemViewType derives the type,
 * refining element types 10, 108 and 24 into a chart type or a synthetic code. onCreateViewHolder
 * builds the matching holder and records every BaseViewHolder in attachedHolders, and
 * onBindViewHolder pushes the stored portal and binds the element. The stored portal is shared
 * state: updatePortal replaces it and pushes it to the recorded holders, and both creation and
 * binding call it again. The dispatch methods let the owning fragment forward activity results and
 * visibility changes to every recorded holder.
 */
package com.belrebex.qoffice.biz.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.AnnounceLines1ViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.AnnounceLines2ViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.AnnounceViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ApprovalViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BannerAppsViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BannerGridViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BannerViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BarChartViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.CockpitTopViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.CompositeV2ViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.CompositeViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.DirectoryViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.DztTopBarViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.EducationMyInfoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.FunctionViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ImageTextViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ImageViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.JctTopBarViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.JctTopUserInfoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.LineChartViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ListViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MeetingViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MiniBaseViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MyInfoTwoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MyInfoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.NewTodoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.NewsMultiStyleViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.NewsViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.PieChartViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ScheduleViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SlideBannerV2ViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SlideBannerViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SortNewsViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SortTodoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SortTodoViewNewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TableViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TabsBaseViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TaskViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.ThreeImageViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TodoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TopBarViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TopMyInfoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.UniversalNewsViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.UserInfoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.VideoViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.WeatherViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.WorkViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.WorkbenchViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.NavigationViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.EmptyViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.WebCardViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.PortalCallback;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.SmallAppViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.MiniCardViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.FunctionListViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.NavigationViewHolder2;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.WebChartViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.PartyBuildViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.TabsExpandViewHolder;
import com.belrebex.qoffice.biz.homepage.adapter.viewholder.BaseViewHolder;
import com.belrebex.qoffice.biz.homepage.fragment.TabFragment;
import com.belrebex.qoffice.biz.homepage.model.AppPortalElementVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class PortalAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the fragment once, in the constructor, and used to inflate every layout and to
     * build most holders. If the fragment is not attached at that moment, getActivity returns null
     * and inflation later fails.
     */
    private Activity activity;
    /**
     * The owning fragment. Holders that need fragment access get it instead of the activity, and
     * onBindViewHolder checks whether it is a TabFragment to decide whether to skip repeat binds.
     */
    private BaseFragment host;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up here. They
     * take effect once RecyclerView is notified.
     */
    private List<AppPortalElementVo> items;
    /**
     * Elements already bound at least once. It is created lazily and used only when host is a
     * TabFragment, where it lets a rebind be skipped if the holder still shows content.
     */
    private List<AppPortalElementVo> loadedElements;
    /**
     * The last portal passed to updatePortal, or null until then. It is pushed to each new holder
     * at creation and again at every bind.
     */
    private AppPortalVo portalVo;
    /**
     * Every BaseViewHolder created by this adapter, in creation order. This is the
     * target of all dispatch methods.
     */
    private List<BaseViewHolder> attachedHolders = new ArrayList<>();

    /**
     * The fragment must be non-null because its activity is read right away. The activity is
     * captured here, not re-read later, except for the meeting holder.
     */
    public PortalAdapter(@NonNull BaseFragment fragment, List<AppPortalElementVo> mItems) {
        activity = fragment.getActivity();
        this.items = mItems;
        host = fragment;
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever the collection check reports the list empty; otherwise the list size.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Most elements use their element type directly as the view type. The branches below
        // replace it for three types, so the returned value must match a case in
        // onCreateViewHolder or the row becomes a blank view.
        int elementType = items.get(position).getElementType();
        // Chart elements (type 10) return their chart type as the view type, so one element type
        // can fan out to several holder cases, such as 5001 to 5003.
        if (elementType == 10) {
            // 图表元素按图表类型区分
            return items.get(position).getChartType();
        } else if (elementType == 108) {
            // Announcement type 108 is split by style. For example, styleType 2 gives 5009, the
            // two-line holder, and any other style gives 5008, the one-line holder.
            if (items.get(position).getStyleType() == 2) {
                return 5009;
            } else {
                return 5008;
            }
        } else if (elementType == 24) {
            if (items.get(position).getConfigVo().getStyle() == 2) {
                return 10002;
            } else {
                return 10001;
            }
        }
        // Every other element type passes through unchanged, for example 26 for the slide banner.
        return elementType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The element is read before any type check, so the load-more adjustment below also
        // applies to rows whose holder is not a BaseViewHolder.
        final AppPortalElementVo vo = items.get(position);
        // News (4) and universal news (80) rows have load-more switched off unless they are the
        // last item. With 3 items, the rows at positions 0 and 1 are set to false and position 2
        // keeps its flag. The flag is only ever cleared here, never set back to true.
        if (vo.getElementType() == 4 ||
                vo.getElementType() == 80) {
            if (position < items.size() - 1) {
                vo.setLoadMore(false);
            }
        }

        if (holder instanceof BaseViewHolder) {
            // Records the holder under its adapter position, replacing any holder recorded earlier
            // for that position. updatePortal reads this map.
            positionHolders.put(position, (BaseViewHolder) holder);
            // With a portal set, the holder gets it directly, and updatePortal then pushes the
            // same portal to every recorded holder again. Each bind therefore touches all created
            // holders, not just this one.
            if (portalVo != null) {
                ((BaseViewHolder) holder).setPortal(portalVo);
                updatePortal(portalVo);
            }

            // Only inside a TabFragment are repeat binds filtered. Other hosts bind on every call.
            if (host instanceof TabFragment) {
                if (loadedElements == null) {
                    loadedElements = new ArrayList<>();
                }
                // A bind goes ahead if any one of three holds: the element has not been seen (by
                // its equals), the holder reports no content, or the element is flagged as
                // changed. For example, a scrolled-back row whose holder still has content and
                // whose element is unchanged is skipped.
                if (!loadedElements.contains(vo) || !((BaseViewHolder) holder).hasContent() || vo.isNeedChange()) {
                    // The change flag is consumed here, so one change request causes exactly one
                    // forced rebind.
                    if (vo.isNeedChange()) {
                        vo.setNeedChange(false);
                    }

                    // The contains check keeps the list from gaining duplicate entries when a
                    // known element is rebound only because its holder was empty.
                    if (!loadedElements.contains(vo)) {
                        loadedElements.add(vo);
                    }
                } else {
                    // Skips bindElement entirely, so the holder keeps whatever it showed before.
                    // The portal has already been set above.
                    return;
                }
            }

            // Logs the raw element type, not the view type, so chart, 108 and 24 rows log their
            // original type.
            LogUtils.debug("tag", "setPortalComponent type:" + vo.getElementType());
            ((BaseViewHolder) holder).bindElement(vo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // Each case inflates a layout without attaching it to the parent, as RecyclerView
        // requires. Several types share one holder or one layout, for example 4 and 75
        // (NewsViewHolder), or 4, 121, 80 and 75 (the news layout).
        switch (viewType) {
            //banner
            case 1:
            // Types 1 and 2 share one banner holder and layout.
            case 2:
                holder = new BannerViewHolder(activity,
                        LayoutInflater.from(activity)
                                .inflate(R.layout.layout_portal_banner_view, parent, false));
                break;
            //轮播卡片
            case 26:
                holder = new SlideBannerViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_slide_banner_view, parent, false));
                break;
            case 111:
                holder = new SlideBannerV2ViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_slide_banner_v2_view, parent, false));
                break;
            //公告
            case 3:
                holder = new AnnounceViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_announce_view, parent, false));
                break;
            //公告折行2行
            case 5009:
                holder = new AnnounceLines2ViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_announce_lines2_view, parent, false));
                break;
            //公告折行1行
            case 5008:
                holder = new AnnounceLines1ViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_announce_lines1_view, parent, false));
                break;
            //新闻
            case 4:
                // News-style holders receive the fragment rather than the activity.
                holder = new NewsViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_news_view, parent, false));
                break;
            //新闻多种样式
            case 121:
                holder = new NewsMultiStyleViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_news_view, parent, false));
                break;
            //万能新闻
            case 80:
                holder = new UniversalNewsViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_news_view, parent, false));
                break;
            //视频
            case 12:
                holder = new VideoViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_video_view, parent, false));
                break;
            case 13:
                holder = new TabsExpandViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_tabs_scroll_view, parent, false));
                break;
            //功能
            case 5:
            case 18:
                holder = new FunctionViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_function_view, parent, false));
                break;
            //表格
            case 9:
                holder = new TableViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_table_view, parent, false));
                break;
            case 6:
                holder = new ListViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_list_view, parent, false));
                break;
            //会议
            case 7:
                // Reads the activity from the host at creation time rather than using the activity
                // captured in the constructor.
                holder = new MeetingViewHolder(host.getActivity(),
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_meeting_view, parent, false));
                break;
            //待办
            case 72:
                holder = new SortTodoViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_todo_view, parent, false));
                break;
            //待办
            case 10001:
                holder = new TodoViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_todo_view, parent, false));
                break;
            //待办
            case 10002:
                holder = new NewTodoViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_new_todo_view, parent, false));
                break;
            //待办
            case 76:
                holder = new SortTodoViewNewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_sort_todo_new_view, parent, false));
                break;
            //排序新闻
            case 28:
                holder = new SortNewsViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_sort_news_view, parent, false));
                break;
            //任务
            case 1000:
                holder = new TaskViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_task_view, parent, false));
                break;
            //日程
            case 17:
                holder = new ScheduleViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_schedule_view, parent, false));
                break;
            case 14:
                holder = new ApprovalViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_approval_view, parent, false));
                break;
            //Banner 宫格
            case 110:
                holder = new BannerGridViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_banner_grid_view, parent, false));
                break;
            //Banner 多应用
            case 113:
                holder = new BannerAppsViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_banner_apps_view, parent, false));
                break;
            //图片卡片
            case 15:
                holder = new ImageViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_image_view, parent, false));
                break;
            //二合一卡片
            case 104:
                holder = new CompositeViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_composite_view, parent, false));
                break;
            case 112:
                holder = new CompositeV2ViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_composite_view_v2, parent, false));
                break;
            //电政通 topbar
            case 22:
                holder = new DztTopBarViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_dzt_topbar_view, parent, false));
                break;
            case 103:
                holder = new ImageTextViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_image_text_view, parent, false));
                break;
            // Types 6001 and 6002 are plain holders, not BaseViewHolder.
            // onBindViewHolder therefore never binds them, and the dispatches skip them.
            case 6001:
                holder = new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_portal_empty, parent, false)) {
                };
                break;
            case 6002:
                holder = new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_portal_empty_tab, parent, false)) {
                };
                break;
            //我的应用
            case 102:
                holder = new FunctionListViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_my_app_view, parent, false));
                break;
            //我的
            case 101:
                holder = new MyInfoViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_my_info_view, parent, false));
                break;
            case 115:
                holder = new TopMyInfoViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_top_my_info_view, parent, false));
                break;
            //我的加强版
            case 105:
                holder = new MyInfoTwoViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_my_info_view, parent, false));
                break;
            //小程序
            case 19:
                // Mini-program holders (19 and 25) share one layout and also receive this adapter.
                holder = new SmallAppViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_miniapp_view, parent, false), this);
                break;
            //小程序卡片
            case 25:
                holder = new MiniCardViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_miniapp_view, parent, false), this);
                break;
            case 117:
                holder = new PartyBuildViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.party_build_viewholder, parent, false));
                break;
            //Chart Web
            case 20:
            case 21:
                // Web chart types 20 and 21 share this holder, which is built from the view alone.
                // dispatchActivityResult forwards results to it explicitly.
                holder = new WebChartViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_portal_chart_web_view, parent, false));
                break;
            //Chart Bar
            case 5001:
                holder = new BarChartViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_bar_chart_view, parent, false));
                break;
            //Chart Pie
            case 5002:
                holder = new PieChartViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_pie_chart_view, parent, false));
                break;
            //Chart line
            case 5003:
                holder = new LineChartViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_line_chart_view, parent, false));
                break;
            case 5004:
                holder = new TopBarViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_topbar_view, parent, false));
                break;
            case 5005:
                holder = new EmptyViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_bottom_view, parent, false));
                break;
            //H5
            case 200:
                holder = new WebCardViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_h5_view, parent, false));
                break;
            //个人信息
            case 107:
                holder = new UserInfoViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_userinfo_view, parent, false));
                break;
            //导航
            case 79:
                holder = new NavigationViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_bm_navigation, parent, false));
                break;
            //workbench
            case 73:
                holder = new WorkbenchViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_workbench_view, parent, false));
                break;
            //天气
            case 74:
                holder = new WeatherViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_weather_view, parent, false));
                break;
            //目录
            case 1001:
                holder = new DirectoryViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_directory_view, parent, false));
                break;
            case 109:
                holder = new WorkViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_work_view, parent, false));
                break;
            //驾驶舱
            case 77:
                holder = new CockpitTopViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_cockpit_top_view, parent, false));
                break;
            //导航
            case 78:
                holder = new NavigationViewHolder2(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_navigation, parent, false));
                break;
            case 100:
                holder = new JctTopBarViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_jct_topbar_view, parent, false));
                break;
            case 106:
                holder = new JctTopUserInfoViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_jct_top_userinfo_view, parent, false));
                break;
            // Type 75 uses the same holder and layout as type 4. Only type 4 gets the load-more
            // adjustment in onBindViewHolder.
            case 75:
                holder = new NewsViewHolder(host,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_news_view, parent, false));
                break;
            case 119:
                holder = new EducationMyInfoViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_education_my_info_view, parent, false));
                break;
            case 114:
                holder = new ThreeImageViewHolder(activity,
                        LayoutInflater.from(activity).inflate(R.layout.layout_portal_three_image_view, parent, false));
                break;
            default:
                break;
        }
        // A null holder here means the view type matched no case.
        if (holder != null) {
            if (holder instanceof BaseViewHolder) {
                attachedHolders.add((BaseViewHolder) holder);
                // Re-pushes the current portal, possibly null, to every recorded holder, including
                // the one just created, before it is bound.
                updatePortal(portalVo);
            }
            return holder;
        } else {
            // Unknown view types get an empty placeholder, so RecyclerView never receives null.
            // The placeholder is not a BaseViewHolder, so it is never bound or dispatched to.
            return new RecyclerView.ViewHolder(new View(activity)) {
            };
        }
    }

    /**
     * Maps adapter position to the last BaseViewHolder bound there. size() counts entries, not the
     * highest position.
     */
    private SparseArray<BaseViewHolder> positionHolders = new SparseArray<>();

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attaching a PortalCallback holder to the window calls onClear on it.
        if (holder instanceof PortalCallback) {
            ((PortalCallback) holder).onClear();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detaching a PortalCallback holder from the window calls onRefresh on it.
        if (holder instanceof PortalCallback) {
            ((PortalCallback) holder).onRefresh();
        }
    }

    public void onDestroy() {
    }

    /**
     * 分发数据到小程序/h5 Tab切换/监听
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Walks every holder ever created, on screen or not, since attachedHolders is only ever
        // added to.
        if (CollectionUtils.isNotEmpty(attachedHolders)) {
            for (BaseViewHolder holder : attachedHolders) {
                // The three type checks are independent, so a holder that matches more than one
                // type receives the same result once per match.
                if (holder != null && holder instanceof WebChartViewHolder) {
                    ((WebChartViewHolder) holder).forwardActivityResult(requestCode, resultCode, data);
                }
                if (holder != null && holder instanceof MiniBaseViewHolder) {
                    ((MiniBaseViewHolder) holder).forwardActivityResult(requestCode, resultCode, data);
                }
                if (holder != null && holder instanceof TabsBaseViewHolder) {
                    ((TabsBaseViewHolder) holder).forwardActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * tab 生命周期分发事件
     */
    public void dispatchVisibility(boolean visible) {
        // Every created holder is told, including ones currently recycled off screen. Entries are
        // assumed non-null here, unlike in dispatchActivityResult.
        if (CollectionUtils.isNotEmpty(attachedHolders)) {
            for (BaseViewHolder holder : attachedHolders) {
                holder.onVisibilityChanged(visible);
            }
        }
    }

    /**
     * 更新 portal 并分发到各组件
     */
    public void updatePortal(AppPortalVo portal) {
        // Stored first, so holders created or bound later receive this portal even if the loops
        // below reach nothing.
        portalVo = portal;
        // The position loop runs only when the map holds more entries than there are items. For
        // example, with 5 recorded positions and 3 items, positions 0 to 2 are updated; with 2
        // entries and 3 items it is skipped.
        if (positionHolders != null && positionHolders.size() > getItemCount()) {
            for (int i = 0; i < getItemCount(); i++) {
                if (positionHolders.get(i) != null) {
                    positionHolders.get(i).setPortal(portal);
                }
            }
        }
        // Every created holder gets the portal regardless of the position pass above. This covers
        // all recorded holders even when that pass is skipped.
        if (CollectionUtils.isNotEmpty(attachedHolders)) {
            for (BaseViewHolder holder : attachedHolders) {
                holder.setPortal(portal);
            }
        }
    }
}
