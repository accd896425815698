package com.belrebex.base.core;

import android.content.Context;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.NetworkUtils;
import com.belrebex.component.AppContext;

import io.reactivex.CompletableEmitter;
import io.reactivex.ObservableEmitter;
import io.reactivex.SingleEmitter;

/**
 * Base of the data managers that call the server: each call first checks that the device has a
 * network; without one the emitter gets an AceException with the network code and the call is
 * not made.
 */
public abstract class BaseManager {

    protected boolean isThereInternetConnection() {
        Context context = AppContext.getContext();
        return context != null && NetworkUtils.isNetworkAvailable(context);
    }

    protected boolean isThereInternetConnection(ObservableEmitter<?> emitter) {
        if (isThereInternetConnection()) {
            return true;
        }
        emitter.onError(noNetwork());
        return false;
    }

    protected boolean isThereInternetConnection(CompletableEmitter emitter) {
        if (isThereInternetConnection()) {
            return true;
        }
        emitter.onError(noNetwork());
        return false;
    }

    protected boolean isThereInternetConnection(SingleEmitter<?> emitter) {
        if (isThereInternetConnection()) {
            return true;
        }
        emitter.onError(noNetwork());
        return false;
    }

    private static AceException noNetwork() {
        return new AceException(ErrorHandler.CODE_NETWORK, "网络不可用");
    }
}
