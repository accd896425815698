/*
 * Lists files for the upload picker, either from a folder path or, for type 3, from paths
 * delivered by a callback. onCreate picks the path from the arguments. onCreateView fills the list
 * and wires up a FileListAdapter that shares the same list object; loadFiles then adds to that
 * list and redraws. Row clicks pass the file and its position to the host activity. An empty-list
 * view is shown or hidden each time the whole data set is reported changed.
 */
package com.belrebex.minisinglesdk.selector.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.selector.MiniDiskUploadSelectActivity;
import com.belrebex.minisinglesdk.selector.adapter.FileListAdapter;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.utils.FileUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DiskSelectFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private OnFileClickListener listener;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private DividerDecoration decoration;
    private FileListAdapter adapter;
    private ArrayList<File> files;

    // 如果currentPath为空，则type：1是sdcard，3不使用路径，其他是system
    private String currentPath;
    private int type;
    private Paint dividerPaint;

    private LinearLayout noFileView;

    private void loadFiles() {
        // Only type 3 loads here; for other types the list was already filled from currentPath in
        // onCreateView.
        if (type == 3) {
            FileUtils3.loadFilePaths(new DataCallback2<String[]>(getContext()) {
                @Override
                protected void onDataSuccess(String[] data) {
                    for (String path : data) {
                        File file = new File(path);
                        // Paths that no longer exist, or that are folders, are skipped.
                        if (file.exists() && file.isFile()) {
                            files.add(file);
                        }
                    }

                    if (files != null) {
                        Collections.sort(files, (file1, file2) -> {
                            // Sorts newest first. With lastModified values of 2000 and 1000,
                            // interval is 1000, the comparator returns -1, and the newer file
                            // comes first. Returning only the sign, not the long difference, keeps
                            // the result a valid int.
                            long interval = file1.lastModified() - file2.lastModified();
                            if (interval > 0) {
                                return -1;
                            } else if (interval == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        });
                    }


                    // The list is the adapter's own list, so a full notify both shows the new rows
                    // and updates the empty view.
                    refreshList();
                }
            });
        }
    }

    public static DiskSelectFragment newInstance(String currentPath, int type) {
        DiskSelectFragment f = new DiskSelectFragment();

        Bundle args = new Bundle();
        // The path is stored as Serializable but read back with getString, which works because the
        // value is a String. A null path makes onCreate fall back to type.
        args.putSerializable("currentPath", currentPath);
        args.putInt("type", type);

        f.setArguments(args);

        return f;
    }

    public interface OnFileClickListener {
        void onFileClick(DiskSelectFragment fragment, File file, int position);
    }

    public void refreshList() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItem(int position) {
        if (null != adapter) {
            // An item-level notify does not reach the onChanged observer, so the empty view is not
            // updated here.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tag is the row position set by FileListAdapter; it is turned into text and
            // parsed back to an int.
            int position = Integer.valueOf("" + v.getTag());
            File file = adapter.getFile(position);
            if (file == null) {
                return;
            }
            listener.onFileClick(this, file, position);
        }
    }

    class DividerDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves one pixel under each row for the divider.
            outRect.bottom = 1;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each line is drawn at the child's top plus its bottom margin, across the full
                // width. It is drawn after the rows, so it sits on top of them.
                float top = child.getTop() + params.bottomMargin;
                float bottom = top;
                c.drawLine(0, top, parent.getWidth(), bottom, dividerPaint);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The host activity must be MiniDiskUploadSelectActivity; any other host throws
        // ClassCastException here.
        listener = (MiniDiskUploadSelectActivity) getActivity();
        if (getArguments() != null) {
            // A given path wins and leaves type at 0. Otherwise type 1 uses external storage, type
            // 3 uses no path, and any other value uses /system.
            if (getArguments().getString("currentPath") != null) {
                currentPath = getArguments().getString("currentPath");
            } else {
                type = getArguments().getInt("type");
                if (type == 1) {
                    currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else if (type == 3) {
                    currentPath = null;
                } else {
                    currentPath = "/system";
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.miniapp_fragment_disk_select_dir, container, false);
        // Reset on every view creation so the list is rebuilt from currentPath. With no path or a
        // null result, the list starts empty.
        files = null;
        if (!TextUtils.isEmpty(currentPath))
            files = FileUtils3.listFilesSorted(currentPath);
        if (files == null) {
            files = new ArrayList<>();
        }

        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setColor(getResources().getColor(R.color.miniapp_c_gray2));

        noFileView = v.findViewById(R.id.no_file);
        recyclerView = v.findViewById(R.id.list);
        adapter = new FileListAdapter(context, files, this);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();

                if (CollectionUtils.isCollectionEmpty(files)) {
                    noFileView.setVisibility(View.VISIBLE);
                } else {
                    noFileView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        decoration = new DividerDecoration();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        // Called after the adapter exists so that refreshList in the callback has an adapter to
        // notify.
        loadFiles();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
