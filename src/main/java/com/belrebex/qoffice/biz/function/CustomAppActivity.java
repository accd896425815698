/*
 * Shows a flat list of rows under a title; listScreen builds that list, and the group and "more"
 * screens reuse it. start packs the group name and apps into the intent, and onCreate reads them
 * back under the same keys, so the screen should be opened through start. The row list goes to the
 * adapter by reference, so a caller may fill or change it later and then notify the list's
 * adapter.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of a custom function group, behind the function card's "more" entry: the group's name
 * as the title, then each app by name; a tap opens the app's action.
 */
public class CustomAppActivity extends AppBaseActivity<Object> {

    /**
     * These are the extra keys that onCreate reads back. CustomGroupActivity uses the same strings
     * for its own extras.
     */
    static final String EXTRA_NAME = "group_name";
    static final String EXTRA_APPS = "apps";

    public static void start(Context context, String groupName, List<FunctionDetail> apps) {
        Intent intent = new Intent(context, CustomAppActivity.class);
        intent.putExtra(EXTRA_NAME, groupName);
        IntentWrapper.putExtra(intent, EXTRA_APPS, apps);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the apps extra is missing, the list is left empty and only the title shows; nothing
        // fails.
        List<FunctionDetail> apps = IntentWrapper.getExtra(getIntent(), EXTRA_APPS);
        List<Object> rows = new ArrayList<>();
        if (apps != null) {
            rows.addAll(apps);
        }
        setContentView(listScreen(this, getIntent().getStringExtra(EXTRA_NAME), rows));
    }

    /**
     * A title over a list of rows: a String row is a section header, a FunctionDetail row an app
     * (a tap opens its action).
     */
    static LinearLayout listScreen(AppBaseActivity<?> activity, String title, List<Object> rows) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        // This converts 16 dp to pixels: at a density of 2.0 it is 32 px, and at 1.5 it is 24 px.
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setTextSize(17);
        titleView.setText(title);
        root.addView(titleView);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is needed. The platform's
                // simple_list_item_1 layout is a single TextView, and onBindViewHolder casts to
                // that.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Object row = rows.get(position);
                TextView text = (TextView) holder.itemView;
                if (row instanceof FunctionDetail) {
                    FunctionDetail app = (FunctionDetail) row;
                    text.setText(app.getAppName());
                    holder.itemView.setOnClickListener(v -> CommonRedirectActivity.start(activity, app.getAction()));
                } else {
                    // A header row shows its String. Any other object that is not an app would
                    // show its toString.
                    text.setText(String.valueOf(row));
                    // Views are recycled, so a header row must drop any listener that an app row
                    // left on the same view.
                    holder.itemView.setOnClickListener(null);
                }
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        // Filling the parent's height in a vertical layout gives the list all the space under the
        // title.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
