package com.belrebex.qoffice.biz.im.contract;

import android.content.Context;

import com.belrebex.minisinglesdk.utils.ToastUtils;

/**
 * How many custom smileys a user may keep ({@link #MAX_SMILES}): asked before more are added.
 */
public class SmileLimitChecker {

    public static final int MAX_SMILES = 300;

    /**
     * Whether more smileys can be added to the count kept now; when not, the user is told.
     */
    public boolean canAddSmiles(Context context, int count) {
        if (count >= MAX_SMILES) {
            ToastUtils.showToastText(context, "最多只能添加" + MAX_SMILES + "个表情");
            return false;
        }
        return true;
    }
}
