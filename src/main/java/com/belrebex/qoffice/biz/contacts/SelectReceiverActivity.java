package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;

import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;

/**
 * The member picker opened on a list of receivers chosen before (they start ticked and can be
 * unticked); answers like SelectPersonActivity.
 */
public class SelectReceiverActivity extends SelectPersonActivity {

    public static void startForResult(Activity activity, long orgId, String orgName, ArrayList<Long> departments,
            int type, int count, int selectMeType, int sourceType, ArrayList<UserVo> selected, int requestCode) {
        startForResult(activity, SelectReceiverActivity.class, orgId, orgName, departments, type, count,
                selectMeType, sourceType, selected, requestCode);
    }
}
