/*
 * Reuses CustomAppActivity's list screen with an empty row list, then fills that same list from
 * the function store's change stream. Each emission replaces all the rows and redraws.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.qoffice.biz.function.data.FunctionRepository;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Every function (app) of the organisation the device keeps, behind the function card's "more"
 * entry when it names no custom group; a tap opens the app's action.
 */
public class MoreFunctionActivity extends AppBaseActivity<Object> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MoreFunctionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Object> rows = new ArrayList<>();
        LinearLayout screen = CustomAppActivity.listScreen(this, "全部应用", rows);
        // listScreen adds the title first and the RecyclerView second, so child 1 is the list.
        // This cast depends on that order.
        RecyclerView list = (RecyclerView) screen.getChildAt(1);
        setContentView(screen);
        mCompositeSubscription.add(FunctionRepository.getInstance().observeChanges()
                .compose(RxSchedulers.ioToMain())
                .subscribe(functions -> {
                    rows.clear();
                    for (FunctionEntity function : functions) {
                        // Only the id, name and action are copied: the name is shown, and the
                        // action is what a tap opens.
                        FunctionDetail detail = new FunctionDetail();
                        detail.setAppId(function.getAppId());
                        detail.setAppName(function.getAppName());
                        detail.setAction(function.getAction());
                        rows.add(detail);
                    }
                    // The adapter holds rows by reference, so after clearing and refilling it
                    // here, this full refresh is all that is needed.
                    list.getAdapter().notifyDataSetChanged();
                }, e -> {
                }));
    }
}
