/*
 * Text entry screen that turns typed text into a bitmap on a WordBlock shared through the static
 * annotation field. Callers set annotation and call start with type 1 for a new block or 2 to edit
 * one. When editing, onCreate fills the box from the block. Confirming renders the trimmed text,
 * sizes and places the block's bounds and finishes with RESULT_OK, while empty input or cancel
 * finishes with RESULT_CANCELED.
 */
package com.belrebex.minisinglesdk.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WordBlock;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WritingView;

public class MiniInputActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Shared with the launching activity: it must be set before start, and confirm changes this
     * same object in place, so the caller reads the result from it.
     */
    public static WordBlock annotation;

    EditText editText;
    View inputContainer;

    private int type;

    private void initViews() {
        editText = findViewById(R.id.edt_content);
        inputContainer = findViewById(R.id.rl_input_container);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.rl_input_container).setOnClickListener(this);
    }

    /**
     * onCreate reads type from the "type" extra and falls back to 1 when the extra is missing.
     */
    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, MiniInputActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            setResult(RESULT_CANCELED);
            finish();

        } else if (i == R.id.btn_confirm) {
            // Whitespace-only input trims to empty and cancels like the cancel button.
            String input = editText.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                editText.setCursorVisible(false);

                // The posted runnable wraps lines at the EditText's current width using its paint
                // and a line spacing of 1.2.
                editText.post(() -> {
                    StaticLayout layout =
                            new StaticLayout(input, editText.getPaint(), editText.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);
                    int textHeight = layout.getHeight();

                    // The bitmap height is the laid-out text height, so three lines that measure
                    // 150 px in a 600 px wide box give a 600x150 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(editText.getWidth(), textHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    layout.draw(canvas);

                    RectF bounds = new RectF(0, 0, 0, 0);
                    // The bounds add INNER_PADDING on every side, so with padding P the 600x150
                    // bitmap gets bounds from (0,0) to (600+2P, 150+2P).
                    bounds.right = bitmap.getWidth() + (WritingView.INNER_PADDING * 2);
                    bounds.bottom = bitmap.getHeight() + (WritingView.INNER_PADDING * 2);

                    // when editing, keep the new block centered on the old one
                    if (type == 2) {
                        RectF originalBound = annotation.getBounds();
                        if (originalBound != null) {
                            // Example: old bounds centered at (500, 800) and new bounds centered
                            // at (320, 90) give an offset of (180, 710), which makes the centers
                            // match.
                            float dx = originalBound.centerX() - bounds.centerX();
                            float dy = originalBound.centerY() - bounds.centerY();
                            bounds.offset(dx, dy);
                        }
                    }
                    annotation.setBounds(bounds);
                    // Type 3 marks a text block; MiniNativeAnnotateActivity sends type 3 blocks
                    // back here when they are edited.
                    annotation.setType(3);
                    annotation.setText(editText.getText().toString().trim());
                    annotation.setBitmap(bitmap);
                    setResult(RESULT_OK);
                    finish();
                });
            }
        } else if (i == R.id.rl_input_container) {
            // Tapping the area around the input brings the soft keyboard back up.
            showSoftKeyBoard(this,inputContainer);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_activity_input);
        initViews();
        StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.miniapp_c_black_70));
        type = getIntent().getIntExtra("type", 1);
        // Prefills only when editing a block that already has text, and puts the cursor at the
        // end.
        if (type == 2) {
            if (annotation != null && !TextUtils.isEmpty(annotation.getText())) {
                editText.setText(annotation.getText());
                editText.setSelection(annotation.getText().length());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setColor();
    }
}
