package com.belrebex.qoffice.biz.workbench;

import android.app.Activity;

import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;
import com.belrebex.qoffice.biz.workbench.personalnote.CreateOrEditMemoActivity;

/**
 * Opens the workbench's editor screens from the detail screens.
 */
public final class WorkbenchRouter {

    private static final WorkbenchRouter INSTANCE = new WorkbenchRouter();

    private WorkbenchRouter() {
    }

    public static WorkbenchRouter getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the memo editor on this memo; the activity gets RESULT_OK with the memo's (possibly
     * new) id as the extra "memoId" under requestCode when the memo was saved.
     */
    public void startEditMemo(Activity activity, MemoVO memo, int requestCode) {
        activity.startActivityForResult(CreateOrEditMemoActivity.createIntent(activity, memo), requestCode);
    }
}
