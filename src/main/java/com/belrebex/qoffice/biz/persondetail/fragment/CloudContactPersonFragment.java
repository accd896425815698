package com.belrebex.qoffice.biz.persondetail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belrebex.qoffice.biz.contacts.model.CloudContactVo;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * Person detail page for a cloud address-book contact: each of its phone numbers, a tap on which
 * opens the dialer.
 */
public class CloudContactPersonFragment extends BasePersonFragment {

    private CloudContactVo cloudContact;

    public static CloudContactPersonFragment newInstance(CloudContactVo cloudContact) {
        CloudContactPersonFragment fragment = new CloudContactPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cloudContact", cloudContact);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cloudContact = (CloudContactVo) getArguments().getSerializable("cloudContact");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = createRowList();
        if (cloudContact != null && cloudContact.phonesary != null) {
            for (String phone : cloudContact.phonesary) {
                addRow(list, getString(R.string.work_mobile), phone, v -> callPhone(phone, false));
            }
        }
        return list;
    }
}
