/*
 * Binds the activity_task_member layout, whose root is a LinearLayout, to a member RecyclerView
 * and an add text view. inflate creates the view tree and calls bind. bind either returns with
 * both references set or throws naming whichever of the two ids it could not find first.
 */
package com.belrebex.uban.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;

public final class ActivityTaskMemberBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final TextView addText;

  private ActivityTaskMemberBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView memberRecyclerView, @NonNull TextView addText) {
    this.rootView = rootView;
    this.memberRecyclerView = memberRecyclerView;
    this.addText = addText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the manual addView below requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_task_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskMemberBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // rv_member is checked before tv_add, so if both are absent the message names rv_member.
    missingId: {
      id = R.id.rv_member;
      RecyclerView memberRecyclerView = rootView.findViewById(id);
      if (memberRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView addText = rootView.findViewById(id);
      if (addText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; anything else throws ClassCastException at this cast.
      return new ActivityTaskMemberBinding((LinearLayout) rootView, memberRecyclerView, addText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
