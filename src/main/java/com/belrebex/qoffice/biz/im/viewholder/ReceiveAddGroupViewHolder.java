/*
 * Renders a received group-join message as a clickable card that shows a title, the group name and
 * a group icon. createView inflates the layout, runs the shared receive-side setup and caches the
 * card's views. bind must run after it and fills those views from the message's AddGroupVo. The
 * card tint depends on the request state.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.fonticon.FontIconWidget;
import com.belrebex.component.AppContext;
import com.belrebex.qoffice.biz.im.model.AddGroupMessageVo;
import com.belrebex.qoffice.biz.im.model.AddGroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

public class ReceiveAddGroupViewHolder extends ReceiveMessageViewHolder {

  /**
   * Card views cached by createView; bind assumes they are non-null, so createView must run first.
   */
  private TextView title;
  private FontIconWidget avatar2;
  private TextView name2;
  private View textBackground;
  private View root;

  public ReceiveAddGroupViewHolder(Context context) {
    super(context);
  }

  @Override
  protected void bind(int position, MessageVo message) {
    super.bind(position, message);
    // The message is stored as the root's tag so the shared click and long-click handlers can find
    // which message was tapped.
    root.setOnClickListener(this);
    root.setTag(message);
    root.setOnLongClickListener(longClickListener);
    // Any other message type, or a null addGroupVo, leaves the card text and colors as they were
    // last bound.
    if (message instanceof AddGroupMessageVo) {
      AddGroupMessageVo addGroupMessageVo = (AddGroupMessageVo) message;
      AddGroupVo addGroupVo = addGroupMessageVo.addGroupVo;
      if (addGroupVo != null) {
        // mutate() gives this view its own copy of the background drawable, so recoloring one card
        // does not change other views that share the same drawable resource.
        GradientDrawable backColor = (GradientDrawable) textBackground.getBackground().mutate();

        // State 1 uses the c_brand_50 color, and every other state uses c_brand.
        if (addGroupVo.getState() == 1) {
          backColor.setColor(AppContext.getContext().getResources().getColor(R.color.c_brand_50));
        } else {
          backColor.setColor(AppContext.getContext().getResources().getColor(R.color.c_brand));

        }

        // Plain string concatenation with no separator: an optName of "A" and a title of "B" show
        // as "AB".
        title.setText(addGroupVo.getOptName() + addGroupVo.getTitle());

        name2.setText(addGroupVo.getGroupName());

        avatar2.setText(R.string.icon_font_qun);

        // The avatar background color is computed from the group name through
        // DisplayUtils.getAvatarColor.
        avatar2.setBackColor(
            DisplayUtils.getAvatarColor(
              AppContext.getContext(),
                addGroupVo.getGroupName()));
      }
    }
  }

  @Override
  public View createView() {
    // Inflated with a null parent, so the layout root's own layout params are not applied here.
    View view = View.inflate(context, R.layout.chat_received_addgroup, null);
    super.initCommon(view);

    title = ((TextView) view.findViewById(R.id.group_add_title));

    avatar2 = (FontIconWidget) view.findViewById(R.id.add_group_avatar);
    name2 = (TextView) view.findViewById(R.id.add_group_name);
    textBackground = view.findViewById(R.id.add_group_text);
    root = view.findViewById(R.id.add_group_root);

    return view;
  }
}
