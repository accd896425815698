/*
 * Shows a capped list of to-do tasks in a vertical RecyclerView, with an empty-state view when
 * there are none. newInstance trims the caller's list and keeps it in a field, and the Bundle it
 * attaches stays empty. onCreateView then binds that list to a BaseAdapter2 that fills each row
 * and opens the task's detail URL when the row is tapped.
 */
package com.belrebex.qoffice.biz.homepage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.adapter.BaseAdapter2;
import com.belrebex.base.adapter.ClickListener;
import com.belrebex.base.adapter.ViewHolder;
import com.belrebex.base.core.BaseFragment;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;

import java.util.ArrayList;
import java.util.List;

public class SortTodoListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView     emptyView;
    /**
     * Set by newInstance, possibly as a subList view of the caller's list; onCreateView replaces
     * null with an empty list.
     */
    private List<AceTodoTaskDto> tasks;
    // 适配器
    private BaseAdapter2<AceTodoTaskDto> adapter;

    public SortTodoListFragment() {
    }

    /**
     * Keeps the first num tasks: 10 tasks with num 3 keeps positions 0 to 2, and num 12 keeps all
     * 10. tasks must not be null, and a negative num makes subList throw.
     */
    public static SortTodoListFragment newInstance(List<AceTodoTaskDto> tasks, int num) {
        SortTodoListFragment fragment = new SortTodoListFragment();
        Bundle               args     = new Bundle();
        if (num < tasks.size()) {
            fragment.tasks = tasks.subList(0, num);
        } else {
            fragment.tasks = tasks;
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sort_to_do_list, container, false);

        recyclerView = view.findViewById(R.id.rec_todo);
        emptyView = view.findViewById(R.id.todo_empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Lets the adapter and the empty check below work when no list was supplied.
        if (tasks == null) {
            tasks = new ArrayList<>();
        }

        adapter = new BaseAdapter2<AceTodoTaskDto>(getContext(), tasks, R.layout.sort_todo_item) {

            @Override
            public void convert(ViewHolder holder, final AceTodoTaskDto item, int position) {
                holder.setImageUri(R.id.sdv_todo_icon, item.getIconUrl());
                holder.setText(R.id.tv_todo_name, item.getTitle());
                holder.setText(R.id.tv_todo_time, item.getSponsorTime());
                holder.setText(R.id.tv_todo_content, item.getSummary());
                holder.setVisible(R.id.tv_todo_content, !TextUtils.isEmpty(item.getSummary()));
                // Hides the divider only on the last row; with 3 tasks, rows 0 and 1 show it and
                // row 2 does not.
                holder.setVisible(R.id.todo_bottom_divider, position < tasks.size() - 1);
                holder.setOnClickListener(new ClickListener() {
                    @Override
                    public void onClick() {
                        CommonRedirectActivity.redirect(recyclerView, item.getDetailUrl());
                    }
                });

                // Runs after setVisible above, so an empty summary ends up INVISIBLE and still
                // keeps its space in the row.
                holder.findView(R.id.tv_todo_content).setVisibility(TextUtils.isEmpty(item.getSummary()) ? View.INVISIBLE : View.VISIBLE);
            }
        };

        recyclerView.setAdapter(adapter);

        // Evaluated once when the view is created; the empty view is not updated again here.
        if (CollectionUtils.isEmpty(tasks)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        return view;
    }
}
