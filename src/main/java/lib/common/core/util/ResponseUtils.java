package lib.common.core.util;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.component.AppHandlerHolder;

/** Checks a server call's result code for the asynchronous callbacks of the data managers. */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * True when {@code ret} is 0. Otherwise the callback (if any) is told the code on the app's
     * main handler, and false is returned.
     */
    public static boolean isSuccess(int ret, DataCallback<?> callback) {
        if (ret == 0) {
            return true;
        }
        if (callback != null) {
            AppHandlerHolder.getInstance().getHandler().post(() -> callback.onException(ret, "操作失败，错误码：" + ret));
        }
        return false;
    }
}
