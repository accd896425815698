package com.belrebex.qoffice.biz.function;

import com.belrebex.qoffice.biz.function.model.FunctionDetail;

/**
 * The app-editing screens as their app grids see them: a tap on a shown app's remove mark or on
 * an app to add.
 */
public interface AppEditView {
    /** The app was taken out of the shown apps. */
    void onAppRemoved(FunctionDetail functionDetail);

    /** The app was tapped to be added to the shown apps. */
    void onAppAdded(FunctionDetail functionDetail);
}
