package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chinamobile.baas.zhengqibangong.R;

/**
 * Person detail page for someone opened from a contacts list who is in none of the user's orgs: the
 * phone number, a tap on which opens the dialer.
 */
public class ContactsPersonFragment extends BasePersonFragment {

    private String uid;
    private String mobile;

    public static ContactsPersonFragment newInstance(String uid, String mobile) {
        ContactsPersonFragment fragment = new ContactsPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("mobile", mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            mobile = getArguments().getString("mobile");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = createRowList();
        addRow(list, getString(R.string.work_mobile), mobile, v -> callPhone(mobile, false));
        return list;
    }
}
