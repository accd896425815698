package com.belrebex.qoffice.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.activity.filter.ActivityFilter;
import com.belrebex.qoffice.biz.activity.filter.FilterParams;
import com.chinamobile.baas.zhengqibangong.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the options of the activity list's filters (extra "filters"): each choice group's
 * options as check boxes, option 0 ("全部") excluding the others; returns RESULT_OK with
 * "filter" (FilterParams) on "完成".
 */
public class FilterActivityActivity extends SwipeBackActivity {
    private ArrayList<ActivityFilter> filters;

    public static void startForResult(Activity activity, List<ActivityFilter> filters, int requestCode) {
        Intent intent = new Intent(activity, FilterActivityActivity.class);
        intent.putExtra("filters", filters instanceof ArrayList ? (ArrayList<ActivityFilter>) filters : new ArrayList<>(filters));
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_activity_detail);
        ((TextView) findViewById(R.id.title)).setText(R.string.work_activity_filter_title);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        Serializable extra = getIntent().getSerializableExtra("filters");
        filters = extra instanceof ArrayList ? (ArrayList<ActivityFilter>) extra : new ArrayList<>();
        TextView right = findViewById(R.id.right_tv);
        right.setText(R.string.work_done);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("filter", new FilterParams(filters));
            setResult(RESULT_OK, data);
            finish();
        });
        LinearLayout content = findViewById(R.id.content_layout);
        for (ActivityFilter filter : filters) {
            if (filter.getType() != 0 || filter.getOptions().isEmpty()) {
                continue;
            }
            TextView title = new TextView(this);
            title.setText(filter.getTitle());
            title.setPadding(0, 16, 0, 8);
            content.addView(title);
            List<CheckBox> boxes = new ArrayList<>();
            for (ActivityFilter.FilterOption option : filter.getOptions()) {
                CheckBox box = new CheckBox(this);
                box.setText(option.getName());
                box.setChecked(filter.getSelected().contains(option));
                boxes.add(box);
                content.addView(box);
            }
            for (int i = 0; i < boxes.size(); i++) {
                final int index = i;
                boxes.get(i).setOnClickListener(v -> toggle(filter, boxes, index));
            }
        }
    }

    private void toggle(ActivityFilter filter, List<CheckBox> boxes, int index) {
        ActivityFilter.FilterOption option = filter.getOptions().get(index);
        if (boxes.get(index).isChecked()) {
            if (index == 0) {
                filter.clearSelected();
            }
            filter.select(option);
            if (filter.shouldDeselectFirst()) {
                filter.deselect(filter.getOptions().get(0));
            }
        } else {
            filter.deselect(option);
        }
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setChecked(filter.getSelected().contains(filter.getOptions().get(i)));
        }
    }
}
