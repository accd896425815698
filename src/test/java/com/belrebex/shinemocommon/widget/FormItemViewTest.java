/*
 * Checks a form row built from attribute sets rather than a layout file: in edit mode the input
 * field replaces the right-hand text, and clearing the right content brings back the
 * fiv_right_text placeholder in the fiv_right_text_color colour, or in the dark colour when that
 * attribute is absent. Each test builds its own view, so no state carries between them.
 */
package com.belrebex.shinemocommon.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import com.chinamobile.baas.zhengqibangong.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The form row that the settings and detail screens build their rows from, inflated with fiv_ attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormItemViewTest {

  /**
   * Calls the two-argument constructor directly, so only the attributes in the given set configure
   * the row.
   */
  private static FormItemView inflate(AttributeSet attrs) {
    return new FormItemView(RuntimeEnvironment.getApplication(), attrs);
  }

  @Test
  public void editModeShowsTheInputInsteadOfTheText() {
    FormItemView view = inflate(Robolectric.buildAttributeSet()
        .addAttribute(R.attr.fiv_left_text, "Name")
        .addAttribute(R.attr.fiv_right_is_edit, "true")
        .addAttribute(R.attr.fiv_right_edit_hint, "Type a name")
        .addAttribute(R.attr.fiv_divider_show, "false")
        .build());
    assertEquals("Name", view.tvLeft.getText().toString());
    assertEquals(View.GONE, view.tvRight.getVisibility());
    assertEquals(View.VISIBLE, view.etInput.getVisibility());
    assertEquals("Type a name", view.etInput.getHint().toString());
  }

  @Test
  public void clearedContentFallsBackToTheRightTextAndColour() {
    FormItemView view = inflate(Robolectric.buildAttributeSet()
        .addAttribute(R.attr.fiv_right_text, "Not set")
        .addAttribute(R.attr.fiv_right_text_color, "#FF0000")
        .build());
    int dark = view.getResources().getColor(R.color.common_fiv_dark);

    // Non-empty content is drawn in the dark colour even though a red colour attribute is set.
    view.setTvRightContent("Alice");
    assertEquals("Alice", view.tvRight.getText().toString());
    assertEquals(dark, view.tvRight.getCurrentTextColor());

    // An empty string counts as cleared: the getter returns null and the placeholder returns in
    // the attribute's colour, where "#FF0000" parses to 0xFFFF0000 with full alpha.
    view.setTvRightContent("");
    assertEquals(null, view.getTvRightContent());
    assertEquals("Not set", view.tvRight.getText().toString());
    assertEquals(0xFFFF0000, view.tvRight.getCurrentTextColor());
  }

  @Test
  public void clearedContentWithoutAColourAttributeStaysDark() {
    FormItemView view = inflate(Robolectric.buildAttributeSet()
        .addAttribute(R.attr.fiv_right_text, "Not set")
        .build());
    int dark = view.getResources().getColor(R.color.common_fiv_dark);

    view.setTvRightContent("Alice");
    // Sets and then clears the content, so the check covers the colour after a clear and not only
    // the initial colour.
    view.setTvRightContent("");
    assertEquals("Not set", view.tvRight.getText().toString());
    assertEquals(dark, view.tvRight.getCurrentTextColor());
  }
}
