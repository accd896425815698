package com.belrebex.qoffice.biz.persondetail.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinamobile.baas.zhengqibangong.R;

/**
 * Person detail page for a mail contact (known only by mail address): the address, a tap on
 * which opens a new mail to it.
 */
public class MailPersonFragment extends BasePersonFragment {

    private String mailAddress;

    public static MailPersonFragment newInstance(String mailAddress) {
        MailPersonFragment fragment = new MailPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mailAddress", mailAddress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mailAddress = getArguments().getString("mailAddress");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = createRowList();
        addRow(list, getString(R.string.email), mailAddress, v -> {
            try {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailAddress)));
            } catch (ActivityNotFoundException e) {
                // No mail app: nothing to open.
            }
        });
        return list;
    }
}
