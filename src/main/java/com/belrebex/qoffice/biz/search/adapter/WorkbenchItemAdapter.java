/*
 * Renders voice-search rows that hold a workbench schedule entry and routes taps to a matching
 * detail screen. bindData branches on timeType and on integer workbench type codes to choose the
 * time text, type label, type icon, and sender icon and text. It then sets the status label and
 * conflict tag. openDetail reuses the same type codes to pick a destination. Several destinations
 * cast context to Activity and share request code 10002.
 */
package com.belrebex.qoffice.biz.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.base.core.widget.TagTextView;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.adapter.BaseListAdapter;
import com.belrebex.base.core.widget.adapter.BaseViewHolder;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.remindstruct.CreateUser;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.meetingroom.MeetingStatusUtils;
import com.belrebex.qoffice.biz.search.model.VoiceSearchItem;
import com.belrebex.qoffice.biz.workbench.WorkbenchNavigator;
import com.belrebex.qoffice.biz.workbench.WorkbenchUtils;
import com.belrebex.qoffice.biz.workbench.main.third.TopicDetailActivity;
import com.belrebex.qoffice.biz.workbench.model.main.TravelVO;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;
import com.belrebex.qoffice.biz.workbench.systemcalendar.SystemCalendarDetailActivity;
import com.belrebex.qoffice.biz.workbench.teamschedule.TeamScheduleDetailActivity;

import app.core.common.util.TextDisplayUtils;

import java.util.List;

/**
 * 语音搜索 工作圈Adapter类
 */

public class WorkbenchItemAdapter extends BaseListAdapter<VoiceSearchItem> {
	public WorkbenchItemAdapter(Context context, int layoutId, List<VoiceSearchItem> list) {
		super(context, layoutId, list);
	}
	
	@Override
	protected void bindData(BaseViewHolder viewHolder, VoiceSearchItem item) {
		// Items without a schedule bind nothing.
		if (item.schedule != null) {
			// A new ViewHolder is built on every bind and only caches this call's view lookups.
			// The colours are then reset to undimmed, so only the status checks below can leave
			// the row gray.
			final ViewHolder holder = new ViewHolder(viewHolder);
			//设置颜色
			setItemDimmed(holder, false);
			final WorkbenchDetailVo vo = item.schedule;
			
			// With timeType 0 the display depends on workbench type. Any other timeType formats
			// start and end into one string through formatTimeRange and hides endTime.
			if (vo.getTimeType() == 0) {
				// Types 3, 7, 10, 11 and 13 show both start and end through setTimeRange.
				if (vo.getWorkbenchType() == 3
						|| vo.getWorkbenchType() == 7
						|| vo.getWorkbenchType() == 10
						|| vo.getWorkbenchType() == 11
						|| vo.getWorkbenchType() == 13) {
					holder.endTime.setVisibility(View.VISIBLE);
					WorkbenchUtils.setTimeRange(holder.startTime, holder.endTime, vo);
				} else if (vo.getWorkbenchType() == 999) {
					// For type 999, all-day shows the full-day string only. Otherwise an end time
					// of 0 shows the formatted start alone with endTime hidden, and any non-zero
					// end shows the range.
					if (vo.getAllDay()) {
						holder.endTime.setVisibility(View.GONE);
						holder.startTime.setText(R.string.workbench_full_day);
					} else {
						if (vo.getEndTime() == 0) {
							holder.startTime.setText(TimeUtils.formatTime(vo.getStartTime()));
							holder.endTime.setVisibility(View.GONE);
						} else {
							holder.endTime.setVisibility(View.VISIBLE);
							WorkbenchUtils.setTimeRange(holder.startTime, holder.endTime, vo);
						}
					}
				} else {
					// Every other type under timeType 0 shows its remind time, not its start time,
					// as the single time.
					holder.endTime.setVisibility(View.GONE);
					long remindTime = vo.getRemindTime();
					holder.startTime.setText(TimeUtils.formatTime(remindTime));
				}
			} else {
				holder.endTime.setVisibility(View.GONE);
				String timeStr = WorkbenchUtils.formatTimeRange(vo.getStartTime(), vo.getEndTime(), vo.getTimeType());
				holder.startTime.setText(timeStr);
			}
			
			//是否有语音
			if (vo.getContentType() == 1) {
				holder.hasVoice.setVisibility(View.VISIBLE);
			} else {
				holder.hasVoice.setVisibility(View.GONE);
			}
			
			holder.title.setText(TextDisplayUtils.toDisplayText(context, vo.getTitle()));
			// The label starts as the schedule text, and types 7, 10 and 999 keep it. Type 11 asks
			// the entry for its own travel description, and any unlisted type ends with an empty
			// label.
			String from = "日程";
			int type = vo.getWorkbenchType();
			if (type == 3) {
				from = "会议";
			} else if (type == 4) {
				from = "任务";
			} else if (type == 999
					|| type == 10) {
				from = "日程";
			} else if (type == 2) {
				from = "通知";
			} else if (type == 1
					|| type == 5) {
				from = "提醒";
			} else if (type == 7) {
				from = "日程";
			} else if (type == 11) {
				from = vo.travelDesc();
			} else if (type == 8) {
				from = "电话会议";
			} else if (type == 13) {
				from = "视频会议";
			} else {
				from = "";
			}
			
			// Type 11 loads its icon from a URL. Types setTypeIcon does not list get no image set.
			setTypeIcon(holder.typeIcon, vo);
			holder.fromType.setText(from);
			// Type 999 shows a phone glyph. Type 11 hides the icon when fromSource is 7. Every
			// other type shows the person glyph.
			if (type == 999) {
				holder.senderIcon.setVisibility(View.VISIBLE);
				holder.senderIcon.setText(R.string.icon_font_shouji1);
			} else if (type == 11) {
				if (vo.getFromSource() == 7) {
					holder.senderIcon.setVisibility(View.GONE);
				} else {
					holder.senderIcon.setVisibility(View.VISIBLE);
					holder.senderIcon.setText(R.string.icon_font_qiandaodingwei);
				}
				
			} else {
				holder.senderIcon.setVisibility(View.VISIBLE);
				holder.senderIcon.setText(R.string.icon_font_wo2);
			}
			// Type 7 uses the team-schedule sender. Type 11 shows the travel location unless
			// fromSource is 7. Other types parse fromUser JSON into CreateUser, and the sender
			// stays empty if that gives null.
			String sender = "";
			if (type == 7) {
				sender = WorkbenchUtils.getTeamScheduleSender(vo);
				holder.sender.setVisibility(View.VISIBLE);
				holder.sender.setText(sender);
			} else if (type == 11) {
				if (vo.getFromSource() == 7) {
					holder.sender.setVisibility(View.GONE);
				} else {
					holder.sender.setVisibility(View.VISIBLE);
					holder.sender.setText(vo.travelLocation());
				}
				
			} else {
				CreateUser create = DisplayUtils.fromJson(vo.getFromUser(), CreateUser.class);
				
				if (create != null) {
					sender = create.getName();
				}
				holder.sender.setVisibility(View.VISIBLE);
				holder.sender.setText(sender);
			}
			
			//设置状态
			holder.states.setVisibility(View.VISIBLE);
			// Any approveStatus other than -1 takes priority over cancel and update states.
			// getApproveStatusRes is read as colour resource at index 0 and string resource at
			// index 1.
			if (vo.getApproveStatus() != -1) {
				int[] resIds = MeetingStatusUtils.getApproveStatusRes(vo.getApproveStatus());
				holder.states.setText(resIds[1]);
				holder.states.setTextColor(context.getResources().getColor(resIds[0]));
			} else {
				// Only cancel status 1 or 2 grays and dims the row. Update status 1 shows a
				// caution-coloured label. Otherwise the status view is hidden, so approved entries
				// are never dimmed here.
				if (vo.getCancelStatus() == 1) {
					holder.states.setText("已取消");
					holder.states.setTextColor(context.getResources().getColor(R.color.c_gray4));
					setItemDimmed(holder, true);
				} else if (vo.getCancelStatus() == 2) {
					holder.states.setText("已拒绝");
					holder.states.setTextColor(context.getResources().getColor(R.color.c_gray4));
					setItemDimmed(holder, true);
				} else {
					if (vo.getUpdateStatus() == 1) {
						holder.states.setText("有更新");
						holder.states.setTextColor(context.getResources().getColor(R.color.c_caution));
					} else {
						holder.states.setVisibility(View.GONE);
					}
				}
			}
			
			holder.root.setBackgroundResource(R.color.transparent);
			
			//设置冲突标志
			if (vo.getConflictStates() == 1) {
				holder.conflictTag.setVisibility(View.VISIBLE);
			} else {
				holder.conflictTag.setVisibility(View.GONE);
			}
			
			// The listener captures vo, so a tap opens the entry last bound to this row.
			viewHolder.itemView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					openDetail(vo);
				}
			});
		}
	}
	
	/**
	 * Dimmed halves the alpha of the label and voice marker and turns all text gray3. Undimmed
	 * restores full alpha, a dark start time and title, and gray4 for end time, sender icon and
	 * sender. Both branches set the same views, so each call fully overwrites the other.
	 */
	private void setItemDimmed(ViewHolder holder, boolean dimmed) {
		if (dimmed) {
			holder.fromType.setAlpha(0.5f);
			holder.hasVoice.setAlpha(0.5f);
			holder.startTime.setTextColor(context.getResources().getColor(R.color.c_gray3));
			holder.endTime.setTextColor(context.getResources().getColor(R.color.c_gray3));
			holder.senderIcon.setTextColor(context.getResources().getColor(R.color.c_gray3));
			holder.sender.setTextColor(context.getResources().getColor(R.color.c_gray3));
			holder.title.setTextColor(context.getResources().getColor(R.color.c_gray3));
		} else {
			holder.fromType.setAlpha(1f);
			holder.hasVoice.setAlpha(1f);
			holder.startTime.setTextColor(context.getResources().getColor(R.color.c_dark));
			holder.endTime.setTextColor(context.getResources().getColor(R.color.c_gray4));
			holder.senderIcon.setTextColor(context.getResources().getColor(R.color.c_gray4));
			holder.sender.setTextColor(context.getResources().getColor(R.color.c_gray4));
			holder.title.setTextColor(context.getResources().getColor(R.color.c_dark));
		}
	}
	
	/**
	 * Destination by type: 4 opens extra as a link only if non-empty, and 6 opens by bid. Type 7
	 * opens team schedule detail and logs an event, 999 opens system calendar detail, and 11
	 * redirects to the travel action. Type 15 opens topic detail, and anything else opens the
	 * generic detail for result.
	 */
	private void openDetail(WorkbenchDetailVo vo) {
		if (vo.getWorkbenchType() == 4) {
			String linkUrl = vo.getExtra();
			if (!TextUtils.isEmpty(linkUrl)) {
				CommonRedirectActivity.redirect(context, linkUrl);
			}
		} else if (vo.getWorkbenchType() == 6) {
			WorkbenchNavigator.getInstance().openDetail(context, vo.getBid());
		} else if (vo.getWorkbenchType() == 7) {
			// startForResult needs an Activity context. The default branch uses the same request
			// code 10002.
			TeamScheduleDetailActivity.startForResult((Activity) context, vo.getBid(),
					10002);
			AnalyticsTracker.onEvent(TrackEventId.OPEN_TEAM_SCHEDULE_DETAIL);
		} else if (vo.getWorkbenchType() == 999) {
			// Only an AppBaseActivity context gets setLockUnanable(true) before the calendar
			// detail opens.
			if (context != null && context instanceof AppBaseActivity) {
				((AppBaseActivity) context).setLockUnanable(true);
			}
			SystemCalendarDetailActivity.start(context, vo);
		} else if (vo.getWorkbenchType() == 11) {
			TravelVO travelVO = vo.getTravelVO();
			// A null travel VO, or a creator check that fails, makes the tap do nothing, with no
			// message shown.
			if (travelVO != null) {
				// 仅创建者本人或无创建者时可跳转
				if (TextUtils.isEmpty(travelVO.getCreatorId()) || ObjectUtils.areEqual(travelVO.getCreatorId(), AccountManager.getInstance().getUid())) {
					CommonRedirectActivity.redirect(context, travelVO.getOnclickAction());
				}
			}
			
		} else if (vo.getWorkbenchType() == 15) {
			TopicDetailActivity.start(context, vo);
		} else {
			// Catches every type not matched above, such as 1, 2, 3, 5, 8, 10 and 13. It passes
			// the current time and extended data, and also needs an Activity context.
			WorkbenchNavigator.getInstance().openDetailForResult((Activity) context, 0, vo.getBid(),
					vo.getWorkbenchType(), TimeUtils.getCurrentTime(), vo.getExtendedData(),
					10002);
		}
		
	}
	
	/**
	 * Type 7 shares the calendar drawable with 10 and 999. Unlisted types, for example 6 and 15,
	 * set no image here.
	 */
	private void setTypeIcon(AvatarImageView typeIcon, WorkbenchDetailVo vo) {
		if (vo.getWorkbenchType() == 11) {
			typeIcon.setAvatarUrl(vo.travelIconURl());
		} else if (vo.getWorkbenchType() == 10
				|| vo.getWorkbenchType() == 999) {
			typeIcon.setImageResource(R.drawable.workbench_calendar);
		} else if (vo.getWorkbenchType() == 3
				|| vo.getWorkbenchType() == 13) {
			typeIcon.setImageResource(R.drawable.workbench_meet);
		} else if (vo.getWorkbenchType() == 4) {
			typeIcon.setImageResource(R.drawable.workbench_task);
		} else if (vo.getWorkbenchType() == 2) {
			typeIcon.setImageResource(R.drawable.workbench_notify);
		} else if (vo.getWorkbenchType() == 1
				|| vo.getWorkbenchType() == 5) {
			typeIcon.setImageResource(R.drawable.workbench_remind);
		} else if (vo.getWorkbenchType() == 7) {
			typeIcon.setImageResource(R.drawable.workbench_calendar);
		} else if (vo.getWorkbenchType() == 8) {
			typeIcon.setImageResource(R.drawable.workbench_phone_meet);
		}
	}
	
	/**
	 * Caches the row's views by id, filled once in the constructor from the BaseViewHolder.
	 */
	class ViewHolder {
		LinearLayout root;
		TextView startTime;
		TextView endTime;
		TextView hasVoice;
		TextView title;
		TextView sender;
		FontIcon senderIcon;
		AvatarImageView typeIcon;
		TextView fromType;
		TextView states;
		TagTextView conflictTag;
		
		public ViewHolder(BaseViewHolder viewHolder) {
			root = viewHolder.getView(R.id.ll_root);
			startTime = viewHolder.getView(R.id.txt_start_time);
			endTime = viewHolder.getView(R.id.txt_end_time);
			hasVoice = viewHolder.getView(R.id.txt_has_voice);
			title = viewHolder.getView(R.id.txt_title);
			sender = viewHolder.getView(R.id.txt_sender);
			senderIcon = viewHolder.getView(R.id.txt_sender_person);
			typeIcon = viewHolder.getView(R.id.type_icon_view);
			fromType = viewHolder.getView(R.id.txt_from_type);
			states = viewHolder.getView(R.id.txt_states);
			conflictTag = viewHolder.getView(R.id.tv_conflict);
		}
	}
}
