/*
 * Three-column string chooser with two modes, chosen by which constructor is used. In mode 1 the
 * three columns show separate lists copied from the caller. In mode 2 the columns walk a CascadeVo
 * tree: column one lists the top-level texts, and each onSelect from column one or column two
 * rebuilds the next column from the chosen node's subdata. currentSubdata carries column one's
 * children so that column two's pick is looked up in the right branch. The latest text of each
 * column is kept in selected1 to selected3 and passed to the listener on confirm, and cancel only
 * hides the view.
 */
package com.belrebex.minisinglesdk.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.CascadeVo;
import com.belrebex.minisinglesdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class StringThreePicker extends FrameLayout implements PickerView.OnSelectListener {

    interface OnThreeStringConfirmListener {
        void onConfirm(String data1, String data2, String data3);
    }

    private Context context;
    private OnThreeStringConfirmListener listener;
    TextView titleView;
    PickerView picker1;
    PickerView picker2;
    PickerView picker3;
    TextView confirmView;
    TextView cancelView;

    private List<String> items1 = new ArrayList<>();
    private List<String> items2 = new ArrayList<>();
    private List<String> items3 = new ArrayList<>();
    private List<CascadeVo> cascadeData = new ArrayList<>();
    /**
     * 1 means three flat lists and 2 means a cascade; the AttributeSet constructors keep 1 with
     * empty lists.
     */
    private int mode = 1;
    /**
     * These start as the caller's presets and are overwritten by onSelect, so confirm reports the
     * preset for any column that never reported a selection.
     */
    private String selected1;
    private String selected2;
    private String selected3;
    /**
     * Children of the node chosen in column one; null until column one first reports a selection
     * in mode 2.
     */
    private List<CascadeVo> currentSubdata;

    public StringThreePicker(Context context, List<String> data1, List<String> data2, List<String> data3, String selected1, String selected2, String selected3) {
        super(context);
        this.context = context;
        mode = 1;
        items1.clear();
        items2.clear();
        items3.clear();
        if (!CollectionUtils.isCollectionEmpty(data1)) {
            items1.addAll(data1);
        }
        if (!CollectionUtils.isCollectionEmpty(data2)) {
            items2.addAll(data2);
        }
        if (!CollectionUtils.isCollectionEmpty(data3)) {
            items3.addAll(data3);
        }
        this.selected1 = selected1;
        this.selected2 = selected2;
        this.selected3 = selected3;
        initViews();
    }

    public StringThreePicker(Context context, List<CascadeVo> data, String selected1, String selected2, String selected3) {
        super(context);
        this.context = context;
        mode = 2;
        cascadeData.clear();
        if (!CollectionUtils.isCollectionEmpty(data)) {
            cascadeData.addAll(data);
        }
        this.selected1 = selected1;
        this.selected2 = selected2;
        this.selected3 = selected3;
        initViews();
    }

    public StringThreePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public StringThreePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        inflate(context, R.layout.miniapp_string_three_picker, this);
        titleView = findViewById(R.id.title_tv);
        picker1 = findViewById(R.id.picker1_view);
        picker2 = findViewById(R.id.picker2_view);
        picker3 = findViewById(R.id.picker3_view);
        confirmView = findViewById(R.id.confirm_tv);
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        cancelView = findViewById(R.id.cancel_tv);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        picker1.setOnSelectListener(this);
        picker2.setOnSelectListener(this);
        picker3.setOnSelectListener(this);
        if (mode == 1) {
            // In mode 1 each column starts on its preset (or its first entry), as in StringTwoPicker.
            picker1.setItemsAndSelect(items1, selected1);
            picker2.setItemsAndSelect(items2, selected2);
            picker3.setItemsAndSelect(items3, selected3);
        } else {
            // In mode 2 only column one is filled here; columns two and three get their items only
            // when onSelect runs for column one and then column two.
            List<String> data = CascadeVo.transformCascadeText(cascadeData);
            picker1.setItemsAndSelect(data, selected1);
        }
    }

    @Override
    public void onSelect(PickerView view, int index, String data) {
        // The three columns are told apart by view id, so the inflated layout must give the
        // PickerViews exactly these ids.
        if (view.getId() == R.id.picker1_view) {
            selected1 = data;
            if (mode == 2) {
                // Finds the chosen text among the top-level nodes; no match gives an empty child
                // list instead of null.
                CascadeVo cascadeVo = CascadeVo.getCascadeVo(cascadeData, data);
                List<CascadeVo> tmp;
                if (cascadeVo != null) {
                    tmp = cascadeVo.getSubdata();
                } else {
                    tmp = new ArrayList<>();
                }
                // Stored before column two is rebuilt, because the column-two branch below
                // searches this list.
                currentSubdata=tmp;
                List<String> subData = CascadeVo.transformCascadeText(tmp);
                String selectedStr = selected2;
                // Keeps the previous second-column choice if the new list still has it, otherwise
                // falls back to the first entry. For example, selected2 "B" with new list
                // ["A","C"] gives "A". An empty list reports nothing, so the second and third
                // choices are cleared here and the third column is emptied.
                if (CollectionUtils.isCollectionEmpty(subData) || subData.contains(selectedStr)) {
                } else {
                    selectedStr = subData.get(0);
                }
                // When subData has entries, selected2 is not assigned here, and column three is
                // not rebuilt; both change only once column two reports through onSelect.
                picker2.setItemsAndSelect(subData, selectedStr);
                if (CollectionUtils.isCollectionEmpty(subData)) {
                    selected2 = "";
                    selected3 = "";
                    picker3.setItemsAndSelect(subData, selected3);
                }
            }
        } else if (view.getId() == R.id.picker2_view) {
            selected2 = data;
            if (mode == 2) {
                // Searches only the current branch, so the same text under two different
                // first-column items resolves to the node of the chosen parent.
                CascadeVo cascadeVo = CascadeVo.getCascadeVo(currentSubdata, data);
                List<CascadeVo> tmp;
                if (cascadeVo != null) {
                    tmp = cascadeVo.getSubdata();
                } else {
                    tmp = new ArrayList<>();
                }
                List<String> subData = CascadeVo.transformCascadeText(tmp);
                String selectedStr = selected3;
                // Same rule for the third column: keep selected3 if present, otherwise use the
                // first entry; an empty list clears it.
                if (CollectionUtils.isCollectionEmpty(subData) || subData.contains(selectedStr)) {
                } else {
                    selectedStr = subData.get(0);
                }
                picker3.setItemsAndSelect(subData, selectedStr);
                if (CollectionUtils.isCollectionEmpty(subData)) {
                    selected3 = "";
                }

            }
        } else if (view.getId() == R.id.picker3_view) {
            // Column three has no children, so its pick is only recorded.
            selected3 = data;
        }
    }


    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Values can be null, when there was no preset and no selection, or empty, when an empty
     * branch cleared them.
     */
    public void confirm() {
        if (listener != null) {
            listener.onConfirm(selected1, selected2, selected3);
        }
    }

    public void setConfirmListener(OnThreeStringConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The cancel button keeps its original color.
     */
    public void setMainColor(int color) {
        titleView.setTextColor(color);
        picker1.setLineColor(color);
        picker2.setLineColor(color);
        picker3.setLineColor(color);
        confirmView.setTextColor(color);
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

}
