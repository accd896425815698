/*
 * Shows an organisation's administrators in a layout built entirely in code. start packs the org
 * id, the uids and the type into an Intent. onCreate reads them back, looks each uid up through
 * the contact manager, and fills two lists that match by index: names for the rows and phones for
 * the tap handler. Both lists must grow together.
 */
package com.belrebex.qoffice.biz.contacts.manager.contactadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.common.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * "联系管理员": the administrators (uids) of an organisation, each with the mobile number the local
 * contacts hold; a tap opens the dialer on that number. type is the kind of administrator the
 * caller asks about (kept, not shown).
 */
public class ContactAdminActivity extends Activity {

    public static final String EXTRA_ORG_ID = "orgId";
    public static final String EXTRA_UIDS = "uids";
    public static final String EXTRA_TYPE = "type";

    public static void start(Context context, long orgId, List<Long> uids, int type) {
        Intent intent = new Intent(context, ContactAdminActivity.class);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        // The uids go in as a Serializable ArrayList, which onCreate casts back. A null becomes an
        // empty list, so the screen shows its empty note.
        intent.putExtra(EXTRA_UIDS, uids == null ? new ArrayList<Long>() : new ArrayList<>(uids));
        intent.putExtra(EXTRA_TYPE, type);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing org id reads as 0.
        long orgId = getIntent().getLongExtra(EXTRA_ORG_ID, 0);
        @SuppressWarnings("unchecked")
        ArrayList<Long> uids = (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_UIDS);

        List<String> names = new ArrayList<>();
        List<String> phones = new ArrayList<>();
        if (uids != null) {
            for (UserVo user : AppContext.getInstance().getContactManager().getUsersByUids(uids)) {
                // The person's record in this org wins over the one found by uid alone.
                UserVo inOrg = AppContext.getInstance().getContactManager().getUser(orgId, user.uid);
                UserVo shown = inOrg != null ? inOrg : user;
                // A row is the name, two spaces and the mobile, or the name alone when there is no
                // mobile. In that case the phone entry is empty, so a tap does nothing.
                names.add(TextUtils.isEmpty(shown.mobile) ? shown.name : shown.name + "  " + shown.mobile);
                phones.add(shown.mobile);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("联系管理员");
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 32);
        root.addView(title);
        // The empty note sits above the list. The list is still added but has no rows.
        if (names.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("暂无管理员信息");
            empty.setPadding(32, 16, 32, 16);
            root.addView(empty);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String phone = phones.get(position);
            if (!TextUtils.isEmpty(phone)) {
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        // A height of 0 with weight 1 lets the list fill the space left under the title.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
