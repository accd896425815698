/*
 * Screen that lists the operation log of the one task passed in its starting intent. onCreate
 * reads the task, inflates the binding, gets the TaskLogViewModel, creates the adapter, then
 * subscribes and starts loading, so each posted list goes straight to the adapter.
 */
package com.belrebex.qoffice.biz.task.logs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.uban.binding.ActivityTaskLogsBinding;

import java.io.Serializable;

public class TaskLogsActivity extends AppBaseActivity {

    private ActivityTaskLogsBinding binding;

    private TaskLogViewModel viewModel;

    private TaskVO taskVO;

    private TaskLogAdapter adapter;

    public static Intent newIntent(Context context, TaskVO taskVO) {
        Intent intent = new Intent(context, TaskLogsActivity.class);
        // The key must match the one read back in onCreate.
        intent.putExtra("TASKVO", taskVO);
        return intent;
    }

    private void observeViewModel() {
        // Tied to this activity's lifecycle, so updates arrive only while it is started, and the
        // observer is dropped on destroy.
        viewModel.taskLogs.observe(this, (taskLogs) -> {
            adapter.setLogs(taskLogs);
        });
        // Runs on every onCreate, including after recreation, when the observer also receives the
        // last posted list.
        viewModel.loadLogs(taskVO);
    }

    private void setupRecyclerView() {
        adapter = new TaskLogAdapter();
        binding.logsRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        binding.logsRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable taskVO_ = getIntent().getSerializableExtra("TASKVO");
        // A missing extra, or one of another type, leaves taskVO null, and loadLogs is then given
        // null.
        if (taskVO_ instanceof TaskVO) {
            taskVO = (TaskVO) taskVO_;
        }

        binding = ActivityTaskLogsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Scoped to this activity, so the same model is returned after a configuration change.
        viewModel = new ViewModelProvider(this).get(TaskLogViewModel.class);

        // Must run before observeViewModel, because the observer calls adapter.setLogs.
        setupRecyclerView();
        observeViewModel();
    }
}
