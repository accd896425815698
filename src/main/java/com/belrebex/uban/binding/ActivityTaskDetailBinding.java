/*
 * Binds the activity_task_detail layout, whose root is a RelativeLayout, to typed references for
 * its icons, progress controls and detail list. inflate builds the view tree, and bind looks up
 * every required view by id. bind either returns a complete binding or throws naming the first id
 * it could not find.
 */
package com.belrebex.uban.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.TitleTopBar;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.fonticon.FontIconTextView;
import com.belrebex.base.core.widget.task.SectionSeekBar;

/**
 * Holds references only. Every field is checked non-null in bind before construction, so none of
 * them is ever null.
 */
public final class ActivityTaskDetailBinding {
  /**
   * RelativeLayout because bind casts the supplied root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontIcon moreIcon;

  @NonNull
  public final Button setProgressButton;

  @NonNull
  public final FontIconTextView commentIcon;

  @NonNull
  public final FontIconTextView mailIcon;

  @NonNull
  public final FontIconTextView phoneIcon;

  @NonNull
  public final FontIconTextView promptIcon;

  @NonNull
  public final FontIcon starIcon;

  @NonNull
  public final ListView taskDetailList;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TitleTopBar topBar;

  @NonNull
  public final RelativeLayout progressContainer;

  @NonNull
  public final SectionSeekBar progressSeekBar;

  @NonNull
  public final TextView progressText;

  /**
   * Reachable only through bind, which supplies views it has already found.
   */
  private ActivityTaskDetailBinding(@NonNull RelativeLayout rootView, @NonNull FontIcon moreIcon,
      @NonNull Button setProgressButton, @NonNull FontIconTextView commentIcon,
      @NonNull FontIconTextView mailIcon, @NonNull FontIconTextView phoneIcon,
      @NonNull FontIconTextView promptIcon, @NonNull FontIcon starIcon,
      @NonNull ListView taskDetailList, @NonNull LinearLayout containerLayout,
      @NonNull TitleTopBar topBar, @NonNull RelativeLayout progressContainer,
      @NonNull SectionSeekBar progressSeekBar, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.moreIcon = moreIcon;
    this.setProgressButton = setProgressButton;
    this.commentIcon = commentIcon;
    this.mailIcon = mailIcon;
    this.phoneIcon = phoneIcon;
    this.promptIcon = promptIcon;
    this.starIcon = starIcon;
    this.taskDetailList = taskDetailList;
    this.containerLayout = containerLayout;
    this.topBar = topBar;
    this.progressContainer = progressContainer;
    this.progressSeekBar = progressSeekBar;
    this.progressText = progressText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root itself when attachToParent is true; in that
    // case parent must not be null.
    View root = inflater.inflate(R.layout.activity_task_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Each lookup that fails leaves its id in id and breaks to the code after this block. If all
    // thirteen views are found, the method returns from inside the block.
    missingId: {
      id = R.id.btn_more;
      FontIcon moreIcon = rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.btn_set_progress;
      Button setProgressButton = rootView.findViewById(id);
      if (setProgressButton == null) {
        break missingId;
      }

      id = R.id.fi_comment;
      FontIconTextView commentIcon = rootView.findViewById(id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.fi_mail;
      FontIconTextView mailIcon = rootView.findViewById(id);
      if (mailIcon == null) {
        break missingId;
      }

      id = R.id.fi_phone;
      FontIconTextView phoneIcon = rootView.findViewById(id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.fi_prompt;
      FontIconTextView promptIcon = rootView.findViewById(id);
      if (promptIcon == null) {
        break missingId;
      }

      id = R.id.fi_star;
      FontIcon starIcon = rootView.findViewById(id);
      if (starIcon == null) {
        break missingId;
      }

      id = R.id.list_task_detail;
      ListView taskDetailList = rootView.findViewById(id);
      if (taskDetailList == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      // The TitleTopBar is looked up under the relativeLayout id. findViewById casts to the
      // declared type, so a view of another class under this id throws ClassCastException rather
      // than the missing-view error.
      id = R.id.relativeLayout;
      TitleTopBar topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.rl_progress_container;
      RelativeLayout progressContainer = rootView.findViewById(id);
      if (progressContainer == null) {
        break missingId;
      }

      // SectionSeekBar is a custom widget, so the layout must declare exactly this class, or a
      // subclass of it, for the assignment to succeed.
      id = R.id.ssb_progress;
      SectionSeekBar progressSeekBar = rootView.findViewById(id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails at this cast with ClassCastException.
      return new ActivityTaskDetailBinding((RelativeLayout) rootView, moreIcon, setProgressButton,
          commentIcon, mailIcon, phoneIcon, promptIcon, starIcon, taskDetailList, containerLayout,
          topBar, progressContainer, progressSeekBar, progressText);
    }
    // Runs only after a break from the labelled block. id then names the view that was missing,
    // and it is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
