/*
 * Wraps the mast layout in a popup with an alpha fade animation and two text views, a title and a
 * content, and sends clicks on the content view to the listener given to create or the
 * constructor.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.widget.BasePopWindow;

public class MastPopup extends BasePopWindow {
    TextView titleView;
    TextView contentView;

    public MastPopup(Context context, View.OnClickListener listener, boolean mainThread) {
        super(context, R.layout.miniapp_layout_mast_mini_pop, -2, -2, mainThread);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);

        popupWindow.setAnimationStyle(R.style.miniapp_PopupAnimationAlpha);
        // Only the content view gets the listener; the title view has no click handling.
        contentView.setOnClickListener(listener);
    }

    public static MastPopup create(Context context, View.OnClickListener listener, boolean mainThread) {
        return new MastPopup(context, listener, mainThread);
    }
}
