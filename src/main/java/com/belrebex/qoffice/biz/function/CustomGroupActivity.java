/*
 * Flattens a group and its sub-groups into CustomAppActivity's shared list screen. The group's own
 * apps come first, then each sub-group adds a plain name row followed by its apps. Only one level
 * is walked; a sub-group's own groupList is not read.
 */
package com.belrebex.qoffice.biz.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom function group with sub-groups, behind the function card's "more" entry: the group's
 * own apps, then each sub-group's name over its apps; a tap opens an app's action.
 */
public class CustomGroupActivity extends AppBaseActivity<Object> {

    static final String EXTRA_NAME = "group_name";
    static final String EXTRA_APPS = "apps";
    static final String EXTRA_GROUPS = "groups";

    public static void start(Context context, String groupName, List<FunctionDetail> apps, List<FunctionGroup> groups) {
        Intent intent = new Intent(context, CustomGroupActivity.class);
        intent.putExtra(EXTRA_NAME, groupName);
        IntentWrapper.putExtra(intent, EXTRA_APPS, apps);
        IntentWrapper.putExtra(intent, EXTRA_GROUPS, groups);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<FunctionDetail> apps = IntentWrapper.getExtra(getIntent(), EXTRA_APPS);
        // Either extra may be missing; a null list just adds no rows.
        List<FunctionGroup> groups = IntentWrapper.getExtra(getIntent(), EXTRA_GROUPS);
        List<Object> rows = new ArrayList<>();
        if (apps != null) {
            rows.addAll(apps);
        }
        if (groups != null) {
            for (FunctionGroup group : groups) {
                // For apps [A, B], with sub-group G1 holding [C] and G2 holding no list, the rows
                // become A, B, "G1", C, "G2". The name rows are Strings, so they show as headers
                // and take no taps.
                rows.add(group.getGroupName());
                if (group.getAppList() != null) {
                    rows.addAll(group.getAppList());
                }
            }
        }
        setContentView(CustomAppActivity.listScreen(this, getIntent().getStringExtra(EXTRA_NAME), rows));
    }
}
