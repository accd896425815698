package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's own details: name, mobile number and the orgs they belong to (the person
 * detail page opens this instead when it is asked to show the user).
 */
public class MySelfDetailActivity extends AppBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MySelfDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountManager account = AccountManager.getInstance();
        List<String> rows = new ArrayList<>();
        rows.add(account.getUserName());
        rows.add(account.getMobile());
        for (OrganizationVo org : account.getOrganizations()) {
            rows.add(org.name == null ? "" : org.name);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
