package app.core.common.util;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.AppHandlerHolder;

/**
 * Checks an RPC result code for the async callbacks: 0 passes; any other code is reported to the
 * DataCallback (on the main thread) with the message ErrorHandler gives for it.
 */
public final class ResultHelper {

    private ResultHelper() {
    }

    /** True when result is 0; otherwise callback (if any) gets onException(result, message). */
    public static boolean check(int result, DataCallback<?> callback) {
        if (result == 0) {
            return true;
        }
        if (callback != null) {
            AppHandlerHolder.getInstance().getHandler().post(() ->
                    ErrorHandler.handle(new com.belrebex.base.core.exception.AceException(result),
                            (code, message) -> callback.onException(code, message)));
        }
        return false;
    }
}
