package com.belrebex.base.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs: a Dialog in the given style that keeps the context it was made
 * with for its subclasses.
 */
public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
}
