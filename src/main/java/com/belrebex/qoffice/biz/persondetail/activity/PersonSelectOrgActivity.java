package com.belrebex.qoffice.biz.persondetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.persondetail.model.PersonOrgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks which of a person's orgs the person detail page shows. Started for result (request
 * 1002); the picked org's id comes back as the long extra "select_org_id". The org shown now is
 * marked.
 */
public class PersonSelectOrgActivity extends AppBaseActivity {

    public static final int REQUEST_CODE = 1002;

    private ArrayList<PersonOrgInfo> orgInfos;

    public static void start(Activity activity, long orgId, ArrayList<PersonOrgInfo> orgInfos) {
        Intent intent = new Intent(activity, PersonSelectOrgActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgInfos", orgInfos);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long orgId = getIntent().getLongExtra("orgId", 0L);
        orgInfos = (ArrayList<PersonOrgInfo>) getIntent().getSerializableExtra("orgInfos");
        if (orgInfos == null) {
            orgInfos = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (PersonOrgInfo info : orgInfos) {
            String name = info.getOrgName() == null ? String.valueOf(info.getOrgId()) : info.getOrgName();
            names.add(info.getOrgId() == orgId ? "✓ " + name : name);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("select_org_id", orgInfos.get(position).getOrgId());
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(listView);
    }
}
