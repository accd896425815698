/*
 * Shows one level of the cascade picker as a list. newInstance packs the level's items, the title
 * selected on that level, the level index and the SelectListener into the argument Bundle through
 * IntentBundleUtils. onCreate reads them back, and onCreateView, which runs after it, builds a
 * CascadeAdapter from those fields.
 */
package com.belrebex.minisinglesdk.cascade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.model.CascadeVo;
import com.belrebex.minisinglesdk.utils.IntentBundleUtils;

import java.util.List;

public class CascadeFragment extends Fragment {
    private RecyclerView recyclerView;
    private MiniCascadeActivity.SelectListener selectListener;
    private List<CascadeVo> cascadeList;
    private CascadeAdapter adapter;
    private String selectedTitle;
    private int page;

    /**
     * The listener travels in the Bundle with the data, so the activity's SelectListener reaches
     * the adapter through this path.
     */
    public static CascadeFragment newInstance(List<CascadeVo> list, String selected, int page,
                                              MiniCascadeActivity.SelectListener operation) {
        CascadeFragment fragment = new CascadeFragment();
        Bundle args = new Bundle();
        IntentBundleUtils.putBundleExtra(args, "list", list);
        IntentBundleUtils.putBundleExtra(args, "selected", selected);
        args.putInt("page", page);
        IntentBundleUtils.putBundleExtra(args, "operation", operation);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These casts depend on the keys and types written in newInstance.
        cascadeList = (List<CascadeVo>) IntentBundleUtils.getBundleExtra(getArguments(), "list");
        selectedTitle = (String) IntentBundleUtils.getBundleExtra(getArguments(), "selected");
        selectListener = (MiniCascadeActivity.SelectListener) IntentBundleUtils.getBundleExtra(getArguments(), "operation");
        page = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.miniapp_fragment_meet_status, null);

        recyclerView = rootView.findViewById(R.id.all_group_member_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The page index becomes the adapter's level, so clicks are reported against this level.
        adapter = new CascadeAdapter(getActivity(), cascadeList, selectedTitle, page, selectListener);
        recyclerView.setAdapter(adapter);
        return rootView;
    }
}
