/*
 * Shows a single-choice option list for one setting, chosen by the int "type" extra: 1 is the
 * per-account image-loading mode, 2 the update interval, 3 the per-account receive mode. onCreate
 * loads the title and string array for that type and preselects the stored value, using that value
 * as a position in the array. Each tap marks the new row and saves the position at once through
 * MailAccountSetting, with no confirm step. For type 1 the tip under the list is refreshed on each
 * change.
 */
package com.belrebex.mail.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.mail.Account;
import com.belrebex.mail.R;
import com.belrebex.mail.R2;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.setting.adapter.OptionAdapter;
import com.belrebex.mail.manager.AccountManager;
import com.belrebex.mail.manager.MailAccountSetting;

import java.util.Arrays;

public class CommonSelectActivity extends MailBaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.bottom_tip)
    TextView bottomTip;

    @BindView(R2.id.select_list)
    ListView select_list;

    private Account account;
    /**
     * Setting selector taken from the "type" extra, -1 if absent; onCreate and onItemClick both
     * branch on it.
     */
    private int type;
    private MailAccountSetting accountSetting;
    String[] options = null;
    private OptionAdapter adapter;

    /**
     * Stored option used to preselect a row; -1 until onCreate reads it.
     */
    private int selectedIndex = -1;

    public static void launch(Activity activity, Account account, int type) {
        Intent intent = new Intent(activity, CommonSelectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("Account", account);
        activity.startActivity(intent);
    }

    /**
     * Maps an image-loading position to its explanation text: 0 for all networks, 1 for Wi-Fi, 2
     * for not loading. The tip is made visible on every call, so it appears as soon as type 1
     * opens.
     */
    private void showLoadImgTip(int selectedIndex) {
        int resId = 0;
        switch (selectedIndex) {
            case 2:
                resId = R.string.load_img_type_for_not_load;
                break;
            case 1:
                resId = R.string.load_img_type_for_wifi;
                break;
            case 0:
                resId = R.string.load_img_type_for_all_net;
                break;

        }

        bottomTip.setVisibility(View.VISIBLE);
        bottomTip.setText(resId);

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_setting);
        ButterKnife.bind(this);
        initBack();
        AccountManager accountManager = AccountManager.getInstance();

        account = (Account) getIntent().getSerializableExtra("Account");
        type = getIntent().getIntExtra("type", -1);
        // The update interval is read through a static call and needs no account, so type 2 skips
        // building a MailAccountSetting; types 1 and 3 share the adapter setup below.
        if (type == 2) {
            title.setText(R.string.mail_updata_setting);
            options = getResources().getStringArray(R.array.updata_time_select);
            // The stored interval is used directly as a list position, and onItemClick saves the
            // tapped position the same way, so stored values line up with the order of
            // updata_time_select.
            selectedIndex = MailAccountSetting.getUpdateInterval();
            adapter = new OptionAdapter(this, Arrays.asList(options));
            adapter.setSelectedPosition(selectedIndex);
            select_list.setAdapter(adapter);
        } else {
            accountSetting = new MailAccountSetting(account);
            switch (type) {
                case 3:
                    title.setText(R.string.mail_receive_content);
                    options = getResources().getStringArray(R.array.mail_receive_mode);
                    selectedIndex = accountSetting.getReceiveMode();

                    break;
                case 1:
                    title.setText(R.string.mail_receive_load_img);
                    options = getResources().getStringArray(R.array.load_mail_select);
                    selectedIndex = accountSetting.getLoadImgMode();
                    // Shows the tip for the stored mode before any tap.
                    showLoadImgTip(selectedIndex);
                    break;
            }

            adapter = new OptionAdapter(this, Arrays.asList(options));

            adapter.setSelectedPosition(selectedIndex);

            select_list.setAdapter(adapter);
        }
        select_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the row first, then saves. For example, tapping row 2 with type 1 shows the
        // not-load tip and stores load-image mode 2.
        adapter.setSelectedPosition(position);
        switch (type) {
            case 3:
                accountSetting.setReceiveMode(position);

                break;
            case 1:
                showLoadImgTip(position);
                accountSetting.setLoadImgMode(position);
                break;
            case 2:
                // Type 2 writes through the static setter, matching the static getter used in
                // onCreate.
                MailAccountSetting.setUpdateInterval(position);
                break;
        }

    }
}
