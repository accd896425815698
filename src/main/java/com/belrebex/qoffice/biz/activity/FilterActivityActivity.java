package com.belrebex.qoffice.biz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.activity.adapter.ActivityFilterAdapter;
import com.belrebex.qoffice.biz.activity.filter.ActivityFilter;
import com.belrebex.qoffice.biz.activity.filter.FilterParams;
import com.chinamobile.baas.zhengqibangong.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the activity list's filters (extra "filters"), one row per filter group through
 * ActivityFilterAdapter: a choice group's options as tags (option 0 "全部" standing for none),
 * the time group as a begin/end date pair; "重置" clears them all, "完成" returns RESULT_OK with
 * "filter" (FilterParams) holding the groups in the order given.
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
        setContentView(R.layout.activity_filter_activity);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        Serializable extra = getIntent().getSerializableExtra("filters");
        filters = extra instanceof ArrayList ? (ArrayList<ActivityFilter>) extra : new ArrayList<>();
        findViewById(R.id.right_tv).setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("filter", new FilterParams(filters));
            setResult(RESULT_OK, data);
            finish();
        });
        ActivityFilterAdapter adapter = new ActivityFilterAdapter(filters, this);
        RecyclerView list = findViewById(R.id.recycler_filters);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.tv_reset).setOnClickListener(v -> adapter.clearFilters());
    }
}
