/*
 * Binds the to-do list field of a NewTodoViewHolder and routes title clicks to its onViewClicked
 * through a debouncing listener. unbind nulls the field, detaches the click listener, and throws
 * if it is called twice.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chinamobile.baas.zhengqibangong.R;

public class NewTodoViewHolder_ViewBinding implements Unbinder {
    private NewTodoViewHolder target;

    /**
     * Kept so unbind can remove the click listener from the title view.
     */
    private View titleClickView;

    public NewTodoViewHolder_ViewBinding(final NewTodoViewHolder target, View source) {
        this.target = target;

        target.tvTodo = Utils.findRequiredViewAsType(source, R.id.hcv_todo_list, "field 'tvTodo'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_title, "method 'onViewClicked'");
        titleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NewTodoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTodo = null;

        // Detaching the listener stops a later tap from calling into a holder whose fields are
        // already null.
        titleClickView.setOnClickListener(null);
        titleClickView = null;
    }
}
