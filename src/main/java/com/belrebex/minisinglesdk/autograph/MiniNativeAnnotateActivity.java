/*
 * Full-screen annotation editor: a static source bitmap is scaled to fit the container and given
 * to an AnnotationView, which receives this activity as its listeners. The MarkListener and
 * EditAnnotationListener callbacks read and change a shared mode field and switch the toolbar and
 * recycle-bin UI. Text and handwriting blocks are created or edited in MiniInputActivity and
 * MiniWritingActivity. Data passes both ways through those activities' static fields, and
 * onActivityResult routes the results by request code. Saving draws the annotations into the
 * static resultBitmap and returns RESULT_OK; going back returns RESULT_CANCELED, after a
 * confirmation when there are unsaved changes.
 */
package com.belrebex.minisinglesdk.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.widget.CircleSelectView;
import com.belrebex.minisinglesdk.widget.FontMiniIcon;
import com.belrebex.minisinglesdk.widget.FontMiniIconTextView;
import com.belrebex.minisinglesdk.widget.annotationview.AnnotationTool;
import com.belrebex.minisinglesdk.widget.annotationview.AnnotationView;
import com.belrebex.minisinglesdk.widget.annotationview.EditAnnotationListener;
import com.belrebex.minisinglesdk.widget.annotationview.MarkListener;
import com.belrebex.minisinglesdk.widget.annotationview.j.a.Stroke;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WordBlock;
import com.belrebex.minisinglesdk.widget.select.DialogHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @description 批注页面
 */
public class MiniNativeAnnotateActivity extends AppBaseActivity
        implements MarkListener, EditAnnotationListener, View.OnClickListener {

    /**
     * Y value set by adjustRecycleBinMargin; a touch below it counts as over the recycle bin.
     */
    private int recycleBinTop;
    private PointF touchDownPoint;
    private boolean hasChanges;
    private Bitmap annotateBitmap;
    /**
     * Precondition: set before start, because loadSourceBitmap reads its width and height
     * directly.
     */
    public static Bitmap sourceBitmap;
    public static LinkedList<Stroke> savedAnnotations = new LinkedList<>();
    /**
     * Filled by saveAnnotation for the caller; onDestroy resets it to null.
     */
    public static Bitmap resultBitmap = null;

    CircleSelectView redSelect;
    CircleSelectView blackSelect;
    CircleSelectView thinSelect;
    CircleSelectView thickSelect;
    FrameLayout container;
    View markBottom;
    FontMiniIconTextView markStatusIcon;
    View eraserLayout;
    FontMiniIcon eraserIcon;
    TextView eraserText;
    View recycleBin;
    View markOptions;
    TextView deleteDesc;
    CircleSelectView currentColorSelect;
    CircleSelectView currentThicknessSelect;
    private CircleSelectView[] colorSelects;
    private CircleSelectView[] thicknessSelects;

    private AnnotationView annotationView;

    /**
     * Mode 1 after a mark finishes or when toggled on, 2 while marking or after opening text or
     * writing input, 3 for the eraser, and 5 from touch down. updateModeUi shows the pen options
     * only for mode 1.
     */
    private int mode = 1;
    /**
     * True from onTouchDown until the first move past TOUCH_SLOP; because the check tests it
     * first, touchDownPoint is always set before it is read.
     */
    private boolean touchTracking = false;
    /**
     * Remembers the current bin highlight so onMarkMove swaps the drawable and text only when the
     * pointer crosses recycleBinTop.
     */
    private boolean overRecycleBin = false;

    /**
     * Starts with black and thick selected; the colorSelects and thicknessSelects arrays let a tap
     * clear its whole group before selecting one circle.
     */
    private void initViews() {
        redSelect = findViewById(R.id.csv_red);
        blackSelect = findViewById(R.id.csv_black);
        thinSelect = findViewById(R.id.csv_thickness_1);
        thickSelect = findViewById(R.id.csv_thickness_2);
        container = findViewById(R.id.fl_container);
        markBottom = findViewById(R.id.rl_mark_bottom);
        markStatusIcon = findViewById(R.id.fi_mark_status);
        eraserLayout = findViewById(R.id.ll_eraser);
        eraserIcon = findViewById(R.id.fi_eraser);
        eraserText = findViewById(R.id.tv_eraser);
        recycleBin = findViewById(R.id.ll_recycle_bin);
        markOptions = findViewById(R.id.ll_mark_opt);
        deleteDesc = findViewById(R.id.tv_delete_desc);

        currentColorSelect = blackSelect;
        currentThicknessSelect = thickSelect;

        findViewById(R.id.txt_save).setOnClickListener(this);
        findViewById(R.id.fi_clear).setOnClickListener(this);
        findViewById(R.id.fi_undo).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.fi_mark_status).setOnClickListener(this);
        findViewById(R.id.ll_eraser).setOnClickListener(this);
        findViewById(R.id.fi_type_text).setOnClickListener(this);
        findViewById(R.id.fi_writing_status).setOnClickListener(this);
        findViewById(R.id.ll_undo).setOnClickListener(this);
        findViewById(R.id.csv_red).setOnClickListener(this);
        findViewById(R.id.csv_black).setOnClickListener(this);
        findViewById(R.id.csv_thickness_1).setOnClickListener(this);
        findViewById(R.id.csv_thickness_2).setOnClickListener(this);
        //初始化选中笔的颜色与粗细
        colorSelects = new CircleSelectView[] {
                redSelect, blackSelect
        };
        thicknessSelects = new CircleSelectView[] { thinSelect, thickSelect };
        blackSelect.setThisSelected(true);
        thickSelect.setThisSelected(true);
        currentColorSelect = blackSelect;
        currentThicknessSelect = thickSelect;
    }

    /**
     * Mode 1 highlights the mark icon, enables the eraser and shows the remembered color and
     * thickness again; any other mode dims the icon, disables the eraser and hides the options.
     * Both branches reset the eraser button to its unpressed look.
     */
    private void updateModeUi() {
        if (mode == 1) {
            markStatusIcon.setIconTextColor(getResources().getColor(R.color.miniapp_c_brand));
            eraserLayout.setEnabled(true);
            markOptions.setVisibility(View.VISIBLE);

            currentColorSelect.setThisSelected(true);
            currentThicknessSelect.setThisSelected(true);

        } else {
            markStatusIcon.setIconTextColor(getResources().getColor(R.color.miniapp_c_dark));
            eraserLayout.setEnabled(false);
            markOptions.setVisibility(View.INVISIBLE);
        }
        eraserLayout.setBackground(getResources().getDrawable(R.drawable.miniapp_writing_btn_bg));
        eraserIcon.setTextColor(getResources().getColor(R.color.miniapp_c_gray5));
        eraserText.setTextColor(getResources().getColor(R.color.miniapp_c_gray5));
    }

    private void clearColorSelection() {
        for (CircleSelectView colorSelect : colorSelects) {
            colorSelect.setThisSelected(false);
        }
    }

    private void clearThicknessSelection() {
        for (CircleSelectView thicknessSelect : thicknessSelects) {
            thicknessSelect.setThisSelected(false);
        }
    }

    /**
     * Puts recycleBinTop halfway between markOptBottom and markDoneBottomPanelTop; for example
     * 1400 and 1800 give top 200, recycleBinTop 1600 and a bottom margin of dpToPx(28)+200. The
     * other parameters are not used.
     */
    @Override
    public void adjustRecycleBinMargin(int markOptTop, int markOptBottom, int markDownBottomPanelTop,
            int markDoneBottomPanelTop, float strokeLeft, float strokeRight) {
        int top = (markDoneBottomPanelTop - markOptBottom) / 2;
        recycleBinTop = markOptBottom + top;
        int bottom = CommonUtils.dpToPx(28) + top;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recycleBin.getLayoutParams();
        lp.bottomMargin = bottom;
        recycleBin.setLayoutParams(lp);
    }

    @Override
    public boolean isMarkOptionsVisible() {
        return markOptions.getVisibility() == View.VISIBLE;
    }

    /**
     * Brings back the bottom bar and hides the bin. If the event lies below recycleBinTop, the
     * view removes its selected item. Mode becomes 2 in either case.
     */
    @Override
    public void onMarkStart(MotionEvent event) {
        recycleBin.setVisibility(View.GONE);
        markBottom.setVisibility(View.VISIBLE);
        if (event.getY() > recycleBinTop) {
            annotationView.removeSelected();
        }
        mode = 2;
    }

    /**
     * The first move beyond TOUCH_SLOP on either axis from touchDownPoint swaps the bottom bar for
     * the bin; clearing touchTracking stops this from repeating within the same touch.
     */
    @Override
    public void onMarkMove(MotionEvent event) {
        //触摸微动,不触发回调
        if (touchTracking && (Math.abs(event.getX() - touchDownPoint.x) > AnnotationTool.TOUCH_SLOP
                || Math.abs(event.getY() - touchDownPoint.y) > AnnotationTool.TOUCH_SLOP)) {
            touchTracking = false;
            recycleBin.setVisibility(View.VISIBLE);
            markBottom.setVisibility(View.INVISIBLE);
        }
        // With recycleBinTop at 1600, moving from y 1550 to 1650 switches once to the selected
        // background and delete text, and moving back switches once to the normal ones.
        if (event.getY() > recycleBinTop) {
            if (!overRecycleBin) {
                recycleBin.setBackground(getResources().getDrawable(R.drawable.miniapp_recycle_bin_selected_bg));
                deleteDesc.setText(R.string.miniapp_recycle_bin_delete_desc);
                overRecycleBin = true;
            }
        } else {
            if (overRecycleBin) {
                recycleBin.setBackground(getResources().getDrawable(R.drawable.miniapp_recycle_bin_bg));
                deleteDesc.setText(R.string.miniapp_recycle_bin_desc);
                overRecycleBin = false;
            }
        }
    }

    /**
     * Reverses the bar swap from onMarkMove without removing anything or changing mode.
     */
    @Override
    public void onMarkCancel() {
        recycleBin.setVisibility(View.GONE);
        markBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Every finished mark counts as an unsaved change and returns to mode 1.
     */
    @Override
    public void onMarkDone(MotionEvent event) {
        mode = 1;
        hasChanges = true;
    }

    /**
     * Lets the view set the shared mode directly; unlike the toolbar clicks, no UI refresh
     * follows.
     */
    @Override
    public void setStatus(int status) {
        mode = status;
        String log = "@@@@ setStatus:" + status;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void onPenStateChanged(int state) {
    }

    /**
     * Handwriting (type 1) copies each path list into pendingBitmaps, so MiniWritingActivity works
     * on copies until result 1002 applies them.
     */
    @Override
    public void onEditRequest(WordBlock wordBlock) {
        if (wordBlock.getType() == 1) {
            MiniWritingActivity.pendingBitmaps = new ArrayList<>();
            if (wordBlock.getPaths() != null) {
                for (List path : wordBlock.getPaths()) {
                    MiniWritingActivity.pendingBitmaps.add(new ArrayList(path));
                }
            }
            MiniWritingActivity.start(this, 2, 1002);
        } else if (wordBlock.getType() == 3) {
            // MiniInputActivity edits this same WordBlock in place, so result 1005 only needs a
            // redraw.
            MiniInputActivity.annotation = wordBlock;
            MiniInputActivity.start(this, 2, 1005);
        }
    }

    /**
     * Uses request code 137; sourceBitmap must be assigned before this call.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MiniNativeAnnotateActivity.class);
        activity.startActivityForResult(intent, 137);
    }

    /**
     * Only RESULT_OK is handled: 1001 and 1004 add the new handwriting or text block and mark
     * changes, 1002 applies the edited paths and then drops the shared list, and 1005 just
     * redraws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                annotationView.addWordBlock(MiniWritingActivity.writingWords);
                hasChanges = true;
            } else if (requestCode == 1002) {
                annotationView.updateEditingPaths(MiniWritingActivity.pendingBitmaps);
                MiniWritingActivity.pendingBitmaps = null;
            } else if (requestCode == 1004) {
                annotationView.addWordBlock(MiniInputActivity.annotation);
                hasChanges = true;
            } else if (requestCode == 1005) {
                annotationView.invalidate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.txt_save) {
            saveAnnotation();

        } else if (i == R.id.fi_clear) {
            // Once everything is cleared there is nothing to lose, so hasChanges goes back to
            // false.
            annotationView.clearAll();
            hasChanges = false;

        } else if (i == R.id.fi_undo || i == R.id.ll_undo) {
            annotationView.undo(true);
            hasChanges = true;

        } else if (i == R.id.back) {
            onBack();

        } else if (i == R.id.fi_mark_status) {
            // Switches 2 to 1 and every other mode, such as eraser 3, to 2; updateModeUi then
            // resets the eraser button look.
            if (mode == 2) {
                mode = 1;
            } else {
                mode = 2;
            }
            updateModeUi();

        } else if (i == R.id.ll_eraser) {
            // Entering mode 3 unselects the color and thickness circles; leaving it restores them
            // and mode 1, the same steps as resetEraserMode.
            if (mode == 3) {
                mode = 1;
                eraserLayout.setBackground(getResources().getDrawable(R.drawable.miniapp_writing_btn_bg));
                eraserIcon.setTextColor(getResources().getColor(R.color.miniapp_c_gray5));
                eraserText.setTextColor(getResources().getColor(R.color.miniapp_c_gray5));

                currentColorSelect.setThisSelected(true);
                currentThicknessSelect.setThisSelected(true);

            } else {
                mode = 3;
                eraserLayout.setBackground(getResources().getDrawable(R.drawable.miniapp_writing_btn_pressed_bg));
                eraserIcon.setTextColor(getResources().getColor(R.color.miniapp_c_brand));
                eraserText.setTextColor(getResources().getColor(R.color.miniapp_c_brand));

                currentColorSelect.setThisSelected(false);
                currentThicknessSelect.setThisSelected(false);
            }

        } else if (i == R.id.fi_type_text) {
            // Gives MiniInputActivity a fresh WordBlock to fill; the result comes back as request
            // 1004.
            annotationView.clearSelection();
            MiniInputActivity.annotation = new WordBlock();
            MiniInputActivity.start(this, 1, 1004);
            mode = 2;
            updateModeUi();

        } else if (i == R.id.fi_writing_status) {
            // Clears pendingBitmaps so no paths from an earlier edit remain; the result comes back
            // as request 1001.
            annotationView.clearSelection();
            MiniWritingActivity.pendingBitmaps = null;
            MiniWritingActivity.start(this, 1, 1001);
            mode = 2;
            updateModeUi();

        } else if (i == R.id.csv_red || i == R.id.csv_black) {
            clearColorSelection();
            if (v instanceof CircleSelectView) {
                ((CircleSelectView) v).setThisSelected(true);
            }

            // Black is the fallback color. Picking either circle also leaves eraser mode.
            int color = getResources().getColor(R.color.miniapp_c_mark_black);
            if (v.getId() == R.id.csv_red) {
                color = getResources().getColor(R.color.miniapp_c_mark_red);
                currentColorSelect = redSelect;
            } else if (v.getId() == R.id.csv_black) {
                color = getResources().getColor(R.color.miniapp_c_mark_black);
                currentColorSelect = blackSelect;
            }
            annotationView.setPathColor(color);

            resetEraserMode();
        } else if (i == R.id.csv_thickness_1 || i == R.id.csv_thickness_2) {
            clearThicknessSelection();
            if (v instanceof CircleSelectView) {
                ((CircleSelectView) v).setThisSelected(true);
            }

            // Thin maps to stroke width index 0 and thick to 1, which is also the fallback.
            int thickness = 1;
            if (v.getId() == R.id.csv_thickness_1) {
                thickness = 0;
                currentThicknessSelect = thinSelect;
            } else if (v.getId() == R.id.csv_thickness_2) {
                thickness = 1;
                currentThicknessSelect = thickSelect;
            }
            annotationView.setStrokeWidth(thickness);

            resetEraserMode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miniapp_activity_native_annotate);

        initViews();
        // The view is built in a posted runnable once the container has its size, so
        // annotationView stays null until that runnable runs.
        loadSourceBitmap();
    }

    private void onBack() {
        // Asks for confirmation only when something changed and savedAnnotations has entries.
        // Confirming and the direct path both finish with RESULT_CANCELED.
        if (hasChanges && !CollectionUtils.isCollectionEmpty(savedAnnotations)) {
            DialogHelper.showConfirmDialog(this, getResources().getString(R.string.miniapp_annotate_tip), () -> {
                setResult(RESULT_CANCELED);
                finish();
            });
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Leaves eraser mode for mode 1 and restores the selection look; in other modes it does
     * nothing.
     */
    private void resetEraserMode() {
        if (mode == 3) {
            mode = 1;
            eraserLayout.setBackground(getResources().getDrawable(R.drawable.miniapp_writing_btn_bg));
            eraserIcon.setTextColor(getResources().getColor(R.color.miniapp_c_gray5));
            eraserText.setTextColor(getResources().getColor(R.color.miniapp_c_gray5));

            currentColorSelect.setThisSelected(true);
            currentThicknessSelect.setThisSelected(true);
        }
    }

    /**
     * The result takes the scaled annotateBitmap's size, not sourceBitmap's, and uses ARGB_4444;
     * the returned intent carries no extras.
     */
    private void saveAnnotation() {
        resultBitmap = Bitmap.createBitmap(annotateBitmap.getWidth(), annotateBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(resultBitmap);
        annotationView.drawAnnotations(canvas);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadSourceBitmap() {
        container.post(() -> {
            int containerWidth = container.getWidth();
            int containerHeight = container.getHeight();
            int sourceWidth = sourceBitmap.getWidth();
            int sourceHeight = sourceBitmap.getHeight();

            // scale the source to fit inside the container
            float widthRatio = containerWidth / (float) sourceWidth;
            float heightRatio = containerHeight / (float) sourceHeight;
            // Takes the smaller ratio so the whole image fits: a 2000x2000 source in a 1080x1600
            // container gives ratios 0.54 and 0.8, so scale 0.54 and a 1080x1080 bitmap.
            float scale = widthRatio > heightRatio ? heightRatio : widthRatio;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            annotateBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
            annotationView = new AnnotationView(MiniNativeAnnotateActivity.this, annotateBitmap,
                    MiniNativeAnnotateActivity.this, MiniNativeAnnotateActivity.this);
            FrameLayout.LayoutParams p =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(annotationView, p);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        savedAnnotations=null;
        resultBitmap=null;
    }

    /**
     * Mode 5 hides the pen options through updateModeUi. The down point and touchTracking feed the
     * slop check in onMarkMove.
     */
    @Override
    public void onTouchDown(MotionEvent event) {
        mode = 5;
        updateModeUi();
        touchDownPoint = new PointF(event.getX(), event.getY());
        touchTracking = true;
    }

}
