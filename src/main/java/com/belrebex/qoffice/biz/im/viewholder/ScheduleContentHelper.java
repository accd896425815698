/*
 * Fills a schedule card for both sent and received bubbles. findViews caches the card's child
 * views and must run before bind. bind checks that the message is a ScheduleMessageVo, wires the
 * root's tag and listeners, and copies fields from its ImScheduleVo into the views. Some fields
 * are written only when non-empty.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.im.model.ImScheduleVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;

/**
 * 用做发送和接受的辅助类
 */
public class ScheduleContentHelper {
  /**
   * Root view of the card; receives the message as its tag and both listeners.
   */
  private View rootView;
  private TextView from;
  private TextView title;
  private TextView time;
  private TextView type;
  private TextView betweenTime;
  private View betweenLayout;

  protected void bind(Context context, MessageVo message, View.OnClickListener clickListener,
      View.OnLongClickListener longClickListener) {
    // Other message types leave the card's views and listeners untouched.
    if (message instanceof ScheduleMessageVo) {
      ScheduleMessageVo scheduleMessageVo = (ScheduleMessageVo) message;
      rootView.setTag(message);
      rootView.setOnClickListener(clickListener);
      rootView.setOnLongClickListener(longClickListener);
      // The same white bubble background is set on every bind, for sent and received cards alike.
      rootView.setBackgroundResource(R.drawable.xx_qp_other_white);
      ImScheduleVo scheduleVo = scheduleMessageVo.scheduleVo;
      if (scheduleVo != null) {
        // The title is updated only for message type 27; for other types the title view keeps its
        // current text and visibility.
        if (message.type == 27) {
          if (!TextUtils.isEmpty(scheduleVo.getTitle())) {
            title.setText(scheduleVo.getTitle());
            title.setVisibility(View.VISIBLE);
          } else {
            title.setVisibility(View.GONE);
          }
        }
        // Business name and sender name are written only when non-empty; otherwise these views
        // keep whatever they last showed.
        if(!TextUtils.isEmpty(scheduleVo.getBizName())){
          type.setText(scheduleVo.getBizName());
        }
        if (!TextUtils.isEmpty(scheduleVo.getName())) {
          from.setText(scheduleVo.getName());
        }
        time.setText(TimeUtils.formatTime(scheduleVo.getTime()));
        // The second entry of the content list is the between-time text: a content list of ["a",
        // "b"] shows "b". A null list or one with fewer than two entries hides the row.
        if(scheduleVo.getContent() != null && scheduleVo.getContent().size()>=2){
          betweenTime.setText(scheduleVo.getContent().get(1));
          betweenLayout.setVisibility(View.VISIBLE);
        }else{
          betweenLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Must run before bind, since bind writes to every view cached here without null checks.
   */
  public void findViews(View view) {
    rootView = view.findViewById(R.id.message_schedule_root);
    title = (TextView) view.findViewById(R.id.schedule_content);
    from = (TextView) view.findViewById(R.id.schedule_from);
    time = (TextView) view.findViewById(R.id.schedule_time);
    type = (TextView) view.findViewById(R.id.message_type);
    betweenLayout = view.findViewById(R.id.lay_time_between);
    betweenTime = view.findViewById(R.id.schedule_time_between);
  }
}
