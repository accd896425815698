/*
 * View binding for one task-log row. inflate builds the row's views and hands them to bind, which
 * finds each required child by id and keeps it in a public final field. An adapter can then fill
 * the time, text, dot and the two lines without looking views up again. A layout missing any of
 * these children fails when it is bound rather than on first use.
 */
package com.belrebex.uban.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chinamobile.baas.zhengqibangong.R;

/**
 * View binding of rv_item_task_logs: one row of a task's operation log (the timeline dot with the
 * lines above and below it, the time and the text).
 */
public final class RvItemTaskLogsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivDot;

  @NonNull
  public final View topLine;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvContent;

  private RvItemTaskLogsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivDot,
      @NonNull View topLine, @NonNull View bottomLine, @NonNull TextView tvTime, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivDot = ivDot;
    this.topLine = topLine;
    this.bottomLine = bottomLine;
    this.tvTime = tvTime;
    this.tvContent = tvContent;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemTaskLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated unattached and added by hand afterwards, so bind always receives the row
    // itself and not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.rv_item_task_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemTaskLogsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. After a break, id still names the child that was
    // missing, so the message below reports that exact view.
    missingId: {
      id = R.id.iv_dot;
      AppCompatImageView ivDot = rootView.findViewById(id);
      if (ivDot == null) {
        break missingId;
      }
      id = R.id.top_line;
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }
      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout whose root is another view type fails here
      // with a ClassCastException.
      return new RvItemTaskLogsBinding((LinearLayout) rootView, ivDot, topLine, bottomLine, tvTime, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
