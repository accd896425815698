/*
 * Binds the activity_task_logs layout, whose root is a ConstraintLayout, to its RecyclerView of
 * logs and its top bar. inflate builds the view tree and calls bind. bind returns a binding only
 * when both views are found, and otherwise throws with the missing id's resource name.
 */
package com.belrebex.uban.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.TitleTopBar;

public final class ActivityTaskLogsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView logsRecyclerView;

  @NonNull
  public final TitleTopBar topBar;

  private ActivityTaskLogsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView logsRecyclerView, @NonNull TitleTopBar topBar) {
    this.rootView = rootView;
    this.logsRecyclerView = logsRecyclerView;
    this.topBar = topBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to parent afterwards only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_task_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskLogsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // If either lookup fails, control leaves the block with id set to that view's id.
    missingId: {
      id = R.id.rv_task_logs;
      RecyclerView logsRecyclerView = rootView.findViewById(id);
      if (logsRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_top_bar;
      TitleTopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root class throws ClassCastException here.
      return new ActivityTaskLogsBinding((ConstraintLayout) rootView, logsRecyclerView, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
