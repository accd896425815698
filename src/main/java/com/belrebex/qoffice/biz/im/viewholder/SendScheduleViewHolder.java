/*
 * Sent schedule bubble that hands its card to a ScheduleContentHelper. createView inflates the
 * layout, runs the send-side setup and has the helper cache its views. bind performs the common
 * send binding and then the helper fills the card.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;

public class SendScheduleViewHolder extends SendMessageViewHolder {

  /**
   * The helper exists from construction, but its views stay null until createView calls findViews.
   */
  ScheduleContentHelper scheduleHelper = new ScheduleContentHelper();

  public SendScheduleViewHolder(Context context) {
    super(context);
  }

  @Override
  protected void bind(int position, MessageVo message) {
    super.bind(position, message);
    // This holder becomes the card root's click listener, alongside the inherited long-click
    // listener.
    scheduleHelper.bind(context, message, this, longClickListener);
  }

  @Override
  public View createView() {
    View view = View.inflate(context, R.layout.chat_send_schedule,null);
    super.initCommon(view);
    scheduleHelper.findViews(view);
    return view;
  }
}
