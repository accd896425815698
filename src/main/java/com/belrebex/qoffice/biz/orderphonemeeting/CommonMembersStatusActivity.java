package com.belrebex.qoffice.biz.orderphonemeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.router.model.MemberAble;

import java.util.ArrayList;
import java.util.List;

/**
 * Members grouped by status (such as joined / not joined): each group's title with its count,
 * then its members' names. type is the caller's kind of list (kept, not shown).
 */
public class CommonMembersStatusActivity extends Activity {

    public static final String EXTRA_TITLES = "titles";
    public static final String EXTRA_ITEMS = "items";
    public static final String EXTRA_TYPE = "type";

    public static void start(Context context, List<String> title, List<List<MemberAble>> items, int type) {
        ArrayList<ArrayList<MemberAble>> groups = new ArrayList<>();
        if (items != null) {
            for (List<MemberAble> group : items) {
                groups.add(group == null ? new ArrayList<>() : new ArrayList<>(group));
            }
        }
        Intent intent = new Intent(context, CommonMembersStatusActivity.class);
        intent.putStringArrayListExtra(EXTRA_TITLES, title == null ? new ArrayList<>() : new ArrayList<>(title));
        intent.putExtra(EXTRA_ITEMS, groups);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> titles = getIntent().getStringArrayListExtra(EXTRA_TITLES);
        @SuppressWarnings("unchecked")
        ArrayList<ArrayList<MemberAble>> groups = (ArrayList<ArrayList<MemberAble>>) getIntent().getSerializableExtra(EXTRA_ITEMS);

        List<String> rows = new ArrayList<>();
        int count = groups == null ? 0 : groups.size();
        for (int i = 0; i < count; i++) {
            ArrayList<MemberAble> group = groups.get(i);
            String title = titles != null && i < titles.size() ? titles.get(i) : "";
            rows.add(title + "(" + group.size() + ")");
            for (MemberAble member : group) {
                rows.add("    " + member.getName());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
