/*
 * Shows, read-only, the names of the users passed in the Intent under "data", as a title with the
 * count above a plain list. start writes the list through IntentWrapper, and onCreate reads it
 * back. A missing list leaves no rows and a count of 0. Tapping the title closes the screen.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.IntentWrapper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole list of members a confirmation names (for example the members an upgrade to an
 * internal group removes), in its plainest form: a title with the count and one row per name.
 */
public class SelectAllMemberActivity extends AppBaseActivity<Object> {

    public static void start(Activity activity, List<UserVo> users) {
        Intent intent = new Intent(activity, SelectAllMemberActivity.class);
        IntentWrapper.putExtra(intent, "data", users);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<UserVo> users = IntentWrapper.getExtra(getIntent(), "data");
        List<String> names = new ArrayList<>();
        if (users != null) {
            for (UserVo user : users) {
                names.add(user.getName());
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("成员(" + names.size() + ")");
        title.setTextSize(18);
        // These padding values are raw pixels, not dp, so they take less room on denser screens.
        title.setPadding(32, 24, 32, 24);
        title.setOnClickListener(v -> finish());
        root.addView(title);
        ListView list = new ListView(this);
        // Each row is a user's name taken from getName(), in the order the list was passed.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A height of 0 with weight 1 gives the list all the space under the title.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
