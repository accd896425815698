package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.minisinglesdk.showimage.MiniShowImageActivity;

import java.util.ArrayList;

/**
 * The app's full-screen picture viewer: the SDK's viewer under the app's starter name.
 */
public class ShowImageActivity extends MiniShowImageActivity {

    /**
     * Shows pictures from position on. canForward and canSave ask for the chat viewer's forward
     * and save actions; the SDK viewer shows the pictures without them.
     */
    public static void start(Context context, ArrayList<PictureVo> pictures, int position, boolean canForward,
            boolean canSave) {
        launch(context, pictures, position);
    }
}
