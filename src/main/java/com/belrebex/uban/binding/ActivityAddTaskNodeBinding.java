/*
 * Binds the activity_add_task_node layout to typed view references. inflate creates the view tree
 * and passes it to bind, which looks up each required view by id and hands them all to the private
 * constructor. A binding therefore exists only when every view was found; otherwise bind throws
 * and names the first id it could not find. Callers use the public final fields directly and reach
 * the top-level view through getRoot.
 */
package com.belrebex.uban.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chinamobile.baas.zhengqibangong.R;
import com.google.android.material.textfield.TextInputEditText;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * One instance per bound view tree. It only holds references to views that the layout already
 * owns.
 */
public final class ActivityAddTaskNodeBinding {
  /**
   * Typed as ConstraintLayout because bind casts the view it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText contentInput;

  @NonNull
  public final FontIcon fontIcon;

  @NonNull
  public final FontIcon completedIcon;

  @NonNull
  public final FontIcon deadlineArrowIcon;

  @NonNull
  public final RelativeLayout creatorLayout;

  @NonNull
  public final RelativeLayout dateLayout;

  @NonNull
  public final ConstraintLayout deleteLayout;

  @NonNull
  public final RelativeLayout priorityLayout;

  @NonNull
  public final RelativeLayout timeLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TitleTopBar topBar;

  @NonNull
  public final TextView finishText;

  @NonNull
  public final TextView creatorText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priorityText;

  @NonNull
  public final TextView timeText;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityAddTaskNodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText contentInput, @NonNull FontIcon fontIcon,
      @NonNull FontIcon completedIcon, @NonNull FontIcon deadlineArrowIcon,
      @NonNull RelativeLayout creatorLayout, @NonNull RelativeLayout dateLayout,
      @NonNull ConstraintLayout deleteLayout, @NonNull RelativeLayout priorityLayout,
      @NonNull RelativeLayout timeLayout, @NonNull ScrollView scrollView,
      @NonNull TextView textView13, @NonNull TitleTopBar topBar, @NonNull TextView finishText,
      @NonNull TextView creatorText, @NonNull TextView dateText, @NonNull TextView priorityText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.contentInput = contentInput;
    this.fontIcon = fontIcon;
    this.completedIcon = completedIcon;
    this.deadlineArrowIcon = deadlineArrowIcon;
    this.creatorLayout = creatorLayout;
    this.dateLayout = dateLayout;
    this.deleteLayout = deleteLayout;
    this.priorityLayout = priorityLayout;
    this.timeLayout = timeLayout;
    this.scrollView = scrollView;
    this.textView13 = textView13;
    this.topBar = topBar;
    this.finishText = finishText;
    this.creatorText = creatorText;
    this.dateText = dateText;
    this.priorityText = priorityText;
    this.timeText = timeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the inflated root gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityAddTaskNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTaskNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, and the root is added by hand below. A non-null
    // parent still supplies layout parameters for the root. With attachToParent true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_task_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws with the root already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddTaskNodeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Labelled block: each failed lookup breaks out with id still holding the id just tried, so
    // the code after the block knows which view was absent. A complete pass returns from inside
    // the block and never reaches the throw.
    missingId: {
      // Lookups follow the order of the constructor arguments. When several views are absent, only
      // the first in this order is reported.
      id = R.id.et_node_content;
      TextInputEditText contentInput = rootView.findViewById(id);
      if (contentInput == null) {
        break missingId;
      }

      id = R.id.fontIcon;
      FontIcon fontIcon = rootView.findViewById(id);
      if (fontIcon == null) {
        break missingId;
      }

      id = R.id.ic_node_completed;
      FontIcon completedIcon = rootView.findViewById(id);
      if (completedIcon == null) {
        break missingId;
      }

      id = R.id.icon_arrow_deadline;
      FontIcon deadlineArrowIcon = rootView.findViewById(id);
      if (deadlineArrowIcon == null) {
        break missingId;
      }

      id = R.id.lay_creator;
      RelativeLayout creatorLayout = rootView.findViewById(id);
      if (creatorLayout == null) {
        break missingId;
      }

      id = R.id.lay_date;
      RelativeLayout dateLayout = rootView.findViewById(id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.lay_node_delete;
      ConstraintLayout deleteLayout = rootView.findViewById(id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.lay_priority;
      RelativeLayout priorityLayout = rootView.findViewById(id);
      if (priorityLayout == null) {
        break missingId;
      }

      id = R.id.lay_time;
      RelativeLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = rootView.findViewById(id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.titleTopBar2;
      TitleTopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView finishText = rootView.findViewById(id);
      if (finishText == null) {
        break missingId;
      }

      id = R.id.tv_node_creator;
      TextView creatorText = rootView.findViewById(id);
      if (creatorText == null) {
        break missingId;
      }

      id = R.id.tv_node_date;
      TextView dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_node_priority;
      TextView priorityText = rootView.findViewById(id);
      if (priorityText == null) {
        break missingId;
      }

      id = R.id.tv_node_time;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // Assumes the layout's top-level view is a ConstraintLayout. A root of another class passed
      // to bind gives a ClassCastException here, after every lookup has succeeded.
      return new ActivityAddTaskNodeBinding((ConstraintLayout) rootView, contentInput, fontIcon,
          completedIcon, deadlineArrowIcon, creatorLayout, dateLayout, deleteLayout, priorityLayout,
          timeLayout, scrollView, textView13, topBar, finishText, creatorText, dateText,
          priorityText, timeText);
    }
    // Turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
