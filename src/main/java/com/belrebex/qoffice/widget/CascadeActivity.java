package com.belrebex.qoffice.widget;

import android.app.Activity;

import com.belrebex.minisinglesdk.cascade.MiniCascadeActivity;
import com.belrebex.minisinglesdk.model.CascadeVo;

import java.util.List;

/**
 * The app's cascading picker: the SDK's picker under the app's starter name. The chosen values
 * come back with RESULT_OK as the SDK screen returns them.
 */
public class CascadeActivity extends MiniCascadeActivity {

    public static void startForResult(Activity activity, List<CascadeVo> cascadeList, List<String> selected,
                                      int requestCode) {
        start(activity, cascadeList, selected, requestCode);
    }
}
