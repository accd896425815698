/*
 * Builds its list screen in code, without a layout, and fills it from one fetch of the user's
 * pending tasks. The task list is shared with the adapter, so the fetch callback refills it and
 * notifies the adapter rather than replacing it. The kind passed to startActivity picks both the
 * title and the filter applied to the fetched tasks. The subscription lives from onCreate to
 * onDestroy.
 */
package com.belrebex.qoffice.biz.backlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.qoffice.biz.backlog.api.TodoApi;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The backlog screen: the user's pending to-do items of one kind (type 1001: approvals waiting for
 * the user, the to-do service's business type {@value #BUSINESS_APPROVAL}; any other type: all),
 * from the to-do service, newest first. A tap opens the item's page; with none the empty state
 * shows.
 */
public class BacklogListActivity extends Activity {

    /** type: approvals waiting for the user */
    public static final int TYPE_PENDING_APPROVAL = 1001;
    /** The to-do service's business type of approvals. */
    static final int BUSINESS_APPROVAL = 1;

    private static final String EXTRA_TYPE = "type";

    private final List<AceTodoTaskDto> tasks = new ArrayList<>();
    private Disposable loading;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, BacklogListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task; without this flag Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to the approvals kind.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_PENDING_APPROVAL);
        setTitle(type == TYPE_PENDING_APPROVAL ? "待审批" : "待办");
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无待办事项");
        empty.setVisibility(View.GONE);
        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        root.addView(list);
        root.addView(empty, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // super.getView fills text1 with the item's toString; both lines are then overwritten with
        // the title, and with the summary and sponsor time separated by two spaces.
        ArrayAdapter<AceTodoTaskDto> adapter = new ArrayAdapter<AceTodoTaskDto>(this,
                android.R.layout.simple_list_item_2, android.R.id.text1, tasks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                AceTodoTaskDto t = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(t.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(t.getSummary() + "  " + t.getSponsorTime());
                return row;
            }
        };
        list.setAdapter(adapter);
        // Position indexes tasks directly, because the list has no header rows.
        list.setOnItemClickListener((parent, view, position, id) ->
                CommonWebViewActivity.startWithTitle(this, tasks.get(position).getDetailUrl(), tasks.get(position).getTitle()));
        setContentView(root);
        // Always asks for the pending kind and filters here. A failed fetch only shows the empty
        // text, and the list keeps what it held.
        loading = TodoApi.getInstance().getTodoTasks(TodoApi.MAKE_TODO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Clearing first makes each result replace the list rather than append to it.
                    tasks.clear();
                    for (AceTodoTaskDto t : result) {
                        // For example, with type 1001 a task of business type 2 is dropped, while
                        // with any other type every task is kept.
                        if (type != TYPE_PENDING_APPROVAL || t.getBusinessType() == BUSINESS_APPROVAL) {
                            tasks.add(t);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    empty.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> empty.setVisibility(View.VISIBLE));
    }

    @Override
    protected void onDestroy() {
        if (loading != null) {
            // Disposing stops a late result from touching the views of a destroyed screen.
            loading.dispose();
        }
        super.onDestroy();
    }
}
