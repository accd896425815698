/*
 * Binds the activity_task_list layout, with its LinearLayout root, to typed references for the
 * top-bar controls, the tab strip and the ViewPager. inflate creates the tree and delegates to
 * bind. bind checks each view in order and throws naming the first absent id, so a returned
 * binding always has every field set.
 */
package com.belrebex.uban.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.minisinglesdk.widget.designtablayout.TabLayout;
import com.belrebex.base.core.widget.fonticon.FontIcon;

/**
 * Instances come only from bind. All ten references belong to one inflated tree.
 */
public final class ActivityTaskListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontIcon addIcon;

  @NonNull
  public final FontIcon sortIcon;

  @NonNull
  public final FontIcon backIcon;

  @NonNull
  public final ToggleButton switchingTypeToggle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout topBar;

  /**
   * Typed as plain View, so a view of any class under view_divider satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ViewPager viewPager;

  private ActivityTaskListBinding(@NonNull LinearLayout rootView, @NonNull FontIcon addIcon,
      @NonNull FontIcon sortIcon, @NonNull FontIcon backIcon,
      @NonNull ToggleButton switchingTypeToggle, @NonNull TabLayout tabLayout,
      @NonNull TextView titleText, @NonNull RelativeLayout topBar, @NonNull View dividerView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.sortIcon = sortIcon;
    this.backIcon = backIcon;
    this.switchingTypeToggle = switchingTypeToggle;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.topBar = topBar;
    this.dividerView = dividerView;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by adding the root manually rather than through the inflater. A
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id, which the
    // message after the block reports.
    missingId: {
      id = R.id.action_add;
      FontIcon addIcon = rootView.findViewById(id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.action_sort;
      FontIcon sortIcon = rootView.findViewById(id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.back;
      FontIcon backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.switching_type;
      ToggleButton switchingTypeToggle = rootView.findViewById(id);
      if (switchingTypeToggle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // This id comes from butterknife.R, not the app's R. The lookup finds whichever view in the
      // layout carries that id value.
      id = butterknife.R.id.title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topbar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The supplied root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityTaskListBinding((LinearLayout) rootView, addIcon, sortIcon, backIcon,
          switchingTypeToggle, tabLayout, titleText, topBar, dividerView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
