package com.belrebex.minisinglesdk.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.minisinglesdk.utils.ToastUtils;

/**
 * A DataCallback bound to the screen that asked: subclasses get the data in onDataSuccess and,
 * unless they override onException, the error message is shown as a toast in that context.
 */
public abstract class DataCallback2<T> implements DataCallback<T> {
    protected Context mContext;

    public DataCallback2(Context context) {
        mContext = context;
    }

    @Override
    public void onDataReceived(T data) {
        onDataSuccess(data);
    }

    protected abstract void onDataSuccess(T data);

    @Override
    public void onException(int errorCode, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToastText(mContext, errorMessage);
        }
    }

    /**
     * Download and upload progress; ignored unless overridden.
     */
    public void onProgress(Object value, int progress) {
    }
}
