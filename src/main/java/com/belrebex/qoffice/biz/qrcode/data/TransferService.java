package com.belrebex.qoffice.biz.qrcode.data;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.minisinglesdk.bridge.DataCallback;
import com.belrebex.protocol.transfer.TransferClient;

import io.reactivex.Observable;

/**
 * Logging another client (web, PC) in with the phone, through the "Transfer" service. The calls
 * run in the background; callbacks and subscribers hear back on the main thread, failures with
 * the code and the message ErrorHandler gives for it.
 */
public class TransferService {

    /** Reports the scanned login code; the callback gets the token the confirm must bring back. */
    public void scanQrcodeLogin(String token, String username, DataCallback<String> callback) {
        deliver(Observable.fromCallable(() -> {
            StringHolder confirmToken = new StringHolder();
            int ret = TransferClient.get().scanQrcodeLogin(token, username, confirmToken);
            if (ret != 0) {
                throw new AceException(ret);
            }
            return confirmToken.get() == null ? "" : confirmToken.get();
        }), callback);
    }

    /** Confirms the login of the scanned code; the callback gets null on success. */
    public void confirmQrcodeLogin(String token, String confirmToken, DataCallback<Void> callback) {
        deliver(Observable.fromCallable(() -> {
            int ret = TransferClient.get().confirmQrcodeLogin(token, confirmToken);
            if (ret != 0) {
                throw new AceException(ret);
            }
            return Boolean.TRUE;
        }), new DataCallback<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                callback.onDataReceived(null);
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                callback.onException(errorCode, errorMessage);
            }
        });
    }

    /** Confirms (true) or refuses (false) the login waiting for the user; emits true when done. */
    public Observable<Boolean> confirmPcLogin(boolean confirm) {
        return Observable.fromCallable(() -> {
            int ret = TransferClient.get().confirmPcLogin(confirm);
            if (ret != 0) {
                throw new AceException(ret);
            }
            return Boolean.TRUE;
        }).compose(RxSchedulers.applySchedulers());
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static <T> void deliver(Observable<T> call, DataCallback<T> callback) {
        call.compose(RxSchedulers.applySchedulers()).subscribe(callback::onDataReceived,
                e -> ErrorHandler.handle(e, callback::onException));
    }
}
