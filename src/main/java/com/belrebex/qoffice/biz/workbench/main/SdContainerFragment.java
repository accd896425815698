/*
 * Shows the stored functions as a list of names and keeps it in step with the function repository.
 * onCreateView builds the list and its adapter, then subscribes to the repository's change stream
 * on an io thread. Each emission, delivered on the main thread, replaces the shared functions list
 * and redraws the rows. onDestroyView disposes that subscription, so each created view has its own
 * and none outlives its view.
 */
package com.belrebex.qoffice.biz.workbench.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.qoffice.biz.function.data.FunctionRepository;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The workbench page: the organisation's functions (apps) as the device keeps them, each by name;
 * a tap opens the function (a small app in the mini-app container, else its action). fromOutside
 * marks it as shown outside the main screen.
 */
public class SdContainerFragment extends Fragment {

    /**
     * The adapter reads this list directly, so it is changed only on the main thread and always
     * followed by a redraw.
     */
    private final List<FunctionEntity> functions = new ArrayList<>();
    private boolean fromOutside;
    /**
     * The current view's subscription, kept only so that onDestroyView can end it.
     */
    private Disposable loading;

    public static SdContainerFragment newInstance() {
        return new SdContainerFragment();
    }

    /**
     * Only stored here and read back through isFromOutside; nothing else in this class uses it.
     */
    public void setFromOutside(boolean fromOutside) {
        this.fromOutside = fromOutside;
    }

    public boolean isFromOutside() {
        return fromOutside;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter closes over the functions field, so a new view sees whatever list the last
        // emission left.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The platform's one-line layout has a TextView as its root, which is what makes
                // the cast in onBindViewHolder hold.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FunctionEntity function = functions.get(position);
                ((TextView) holder.itemView).setText(function.getAppName());
                // The entity is mapped to a view object only when tapped, so it reflects the data
                // held at that moment.
                holder.itemView.setOnClickListener(v -> app.core.common.util.AppGlobals.openFunctionDetail(getActivity(),
                        com.belrebex.qoffice.biz.function.model.FunctionMapper.INSTANCE.dbToVo(function)));
            }

            @Override
            public int getItemCount() {
                return functions.size();
            }
        };
        list.setAdapter(adapter);
        // A fresh subscription is made for each created view, since the previous one is disposed
        // together with its view.
        loading = FunctionRepository.getInstance().observeChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    // Clearing before adding makes each emission replace the list, so a function
                    // missing from it disappears from the page.
                    functions.clear();
                    functions.addAll(loaded);
                    adapter.notifyDataSetChanged();
                }, e -> {
                });
        return list;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops later emissions from reaching an adapter whose list view is already
        // gone.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }
}
