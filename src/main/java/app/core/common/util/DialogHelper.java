package app.core.common.util;

import android.app.AlertDialog;
import android.content.Context;

import com.belrebex.base.core.ResultCallback;

import java.util.List;

/**
 * Small dialogs the app's services open for other modules.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * A list of choices; a tap closes it and hands the chosen position to selectedCallBack.
     * Nothing is shown for an empty list.
     */
    public static void showListDialog(Context context, List<String> list, ResultCallback<Integer> selectedCallBack) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(list.toArray(new String[0]), (dialog, which) -> {
                    dialog.dismiss();
                    if (selectedCallBack != null) {
                        selectedCallBack.onResult(which);
                    }
                })
                .show();
    }
}
