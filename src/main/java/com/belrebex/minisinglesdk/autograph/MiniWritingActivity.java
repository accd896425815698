/*
 * Runs a handwriting screen in which a full-size AnnotationView overlay collects strokes and each
 * captured drawing is appended to a WritingView as one scaled word image. Through the
 * WritingListener callbacks, scheduleCapture posts captureRunnable after 600 ms and cancelCapture
 * removes it, so a capture runs only once that delay passes without a cancel. On confirm, type 1
 * hands the WritingView's WordBlock back through the static writingWords field, while other types
 * just return RESULT_OK. For type 2 the caller may preload static pendingBitmaps, which are shown
 * before any new writing.
 */
package com.belrebex.minisinglesdk.autograph;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.minisinglesdk.widget.CircleSelectView;
import com.belrebex.minisinglesdk.widget.annotationview.AnnotationView;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WordBlock;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WritingListener;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WritingView;

import java.util.List;

public class MiniWritingActivity extends AppBaseActivity implements WritingListener, View.OnClickListener {

    AnnotationView annotationView;
    WritingView writingView;

    CircleSelectView redView;
    CircleSelectView blackView;
    CircleSelectView thickness1View;
    CircleSelectView thickness2View;
    private CircleSelectView[] colorViews;
    private CircleSelectView[] thicknessViews;
    /**
     * Mode read from the "type" extra: 1 returns a WordBlock on confirm, 2 hides the hint and
     * shows pendingBitmaps.
     */
    private int type;

    View deleteView;
    TextView hintView;
    //作为签名的文字图片数据
    public static WordBlock writingWords;
    /**
     * Input for type 2 only, set by the caller before start and passed to WritingView.setWords in
     * onCreate.
     */
    public static List<List<Bitmap>> pendingBitmaps;
    RelativeLayout container;


    private void initViews() {
        container = findViewById(R.id.rl_writing_container);
        writingView = findViewById(R.id.writing_view);
        redView = findViewById(R.id.csv_red);
        blackView = findViewById(R.id.csv_black);
        thickness1View = findViewById(R.id.csv_thickness_1);
        thickness2View = findViewById(R.id.csv_thickness_2);
        deleteView = findViewById(R.id.ll_delete);
        hintView = findViewById(R.id.tv_hint);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.ll_change_line).setOnClickListener(this);
        findViewById(R.id.csv_red).setOnClickListener(this);
        findViewById(R.id.csv_black).setOnClickListener(this);
        findViewById(R.id.csv_thickness_1).setOnClickListener(this);
        findViewById(R.id.csv_thickness_2).setOnClickListener(this);
    }


    private void clearColorSelection() {
        for (CircleSelectView colorView : colorViews) {
            colorView.setThisSelected(false);
        }
    }

    private void clearThicknessSelection() {
        for (CircleSelectView thicknessView : thicknessViews) {
            thicknessView.setThisSelected(false);
        }
    }

    /**
     * Scales the overlay's cropped drawing so its height equals WritingView.ROW_SPACING, keeping
     * the aspect ratio because both axes use the same factor; e.g. a 400x200 crop with a row
     * spacing of 50 gives s = 0.25 and a 100x50 image.
     */
    Runnable captureRunnable = () -> {
        Bitmap b = annotationView.getCropPathBitmap();
        // With nothing drawn there is nothing to add, and the overlay is left as is.
        if (null == b) {
            return;
        }
        int w = b.getWidth();
        int h = b.getHeight();
        float s = (float) WritingView.ROW_SPACING / h;//缩放比例
        // 创建操作图片是用的矩阵对象
        Matrix matrix = new Matrix();
        // 执行缩放
        matrix.postScale(s, s);
        // The filter flag smooths the downscaled strokes.
        b = Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
        writingView.addBitmap(b);
        // Clearing after the hand-off gives the next word a blank overlay.
        annotationView.clear();

        // The hint is hidden as soon as the first word has been added.
        if (hintView.getVisibility() == View.VISIBLE) {
            hintView.setVisibility(View.GONE);
        }
    };

    /**
     * The result comes back to onActivityResult with requestCode; when "type" is absent, onCreate
     * uses 1.
     */
    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, MiniWritingActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void scheduleCapture() {
        // The same Runnable instance is posted each time, so removeCallbacks in cancelCapture and
        // onDestroy can find it.
        ThreadUtils.postDelayed(captureRunnable, 600L);
    }

    @Override
    public void cancelCapture() {
        ThreadUtils.removeCallbacks(captureRunnable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_cancel == id) {
            finish();
        } else if (R.id.btn_confirm == id) {
            if (type == 1) {
                WordBlock data = writingView.getWritingWords();
                // A null WordBlock is reported as RESULT_CANCELED, and writingWords keeps its
                // earlier value.
                if (data == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    // The caller reads this static field after it receives RESULT_OK.
                    writingWords = data;
                    setResult(RESULT_OK);
                }
            } else {
                setResult(RESULT_OK);
            }
            finish();
        } else if (R.id.ll_change_line == id) {
            writingView.newLine();
            if (hintView.getVisibility() == View.VISIBLE) {
                hintView.setVisibility(View.GONE);
            }
        } else if (R.id.csv_red == id || R.id.csv_black == id) {
            clearColorSelection();
            if (v instanceof CircleSelectView) {
                ((CircleSelectView) v).setThisSelected(true);
            }

            // Black is the starting value; red replaces it only for the red button.
            int color = getResources().getColor(R.color.miniapp_c_mark_black);
            if (R.id.csv_red == id) {
                color = getResources().getColor(R.color.miniapp_c_mark_red);
            } else if (R.id.csv_black == id) {
                color = getResources().getColor(R.color.miniapp_c_mark_black);
            }
            annotationView.setPathColor(color);
        } else if (R.id.csv_thickness_1 == id || R.id.csv_thickness_2 == id) {
            clearThicknessSelection();
            if (v instanceof CircleSelectView) {
                ((CircleSelectView) v).setThisSelected(true);
            }
            // Width 5 for the first thickness button and 6 for the second.
            int level = 1;
            if (R.id.csv_thickness_1 == id) {
                level = 5;
            } else if (R.id.csv_thickness_2 == id) {
                level = 6;
            }
            annotationView.setStrokeWidth(level);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.miniapp_activity_writing);
        initViews();
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.miniapp_c_black_70));

        // Defaults to 1 when the extra is missing.
        type = getIntent().getIntExtra("type", 1);
        if (type == 2) {
            hintView.setVisibility(View.GONE);
        }
        // Both arrays must be filled before the first click, since the clear methods iterate them.
        colorViews = new CircleSelectView[2];
        colorViews[0] = redView;
        colorViews[1] = blackView;

        thicknessViews = new CircleSelectView[2];
        thicknessViews[0] = thickness1View;
        thicknessViews[1] = thickness2View;

        // The initial selection matches the black pen colour set on the overlay below.
        blackView.setThisSelected(true);
        thickness1View.setThisSelected(true);
        if (type == 2 && pendingBitmaps != null) {
            writingView.setWords(pendingBitmaps);
        }

        // The overlay is created here rather than in initViews; captureRunnable and the click
        // handlers use it, and this activity is passed in as its WritingListener.
        annotationView = new AnnotationView(this, this);
        annotationView.setPathColor(getResources().getColor(R.color.miniapp_c_mark_black));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Added last, so it is drawn above the container's other children and receives touches
        // over its whole area.
        container.addView(annotationView, params);
        // When the last word is deleted and none remain, the hint is shown again.
        deleteView.setOnClickListener(v -> {
            writingView.removeLast();
            if (writingView.isEmpty()) {
                hintView.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending capture so it cannot run against this activity's views after
        // destruction.
        ThreadUtils.removeCallbacks(captureRunnable);
        setColor();
    }
}
