package com.belrebex.qoffice.biz.activity.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.protocol.signin.SignInClient;

import io.reactivex.Observable;

/**
 * The activities' data: signing in with the code at an activity. Calls run when subscribed and
 * fail with an AceException carrying the service's code.
 */
public final class ActivityDataManager {

    private static final ActivityDataManager INSTANCE = new ActivityDataManager();

    private ActivityDataManager() {
    }

    public static ActivityDataManager getInstance() {
        return INSTANCE;
    }

    /** Signs in to the activity; emits (result: 0 now, 1 before; the sign-in time). */
    public Observable<Pair<Integer, Long>> signIn(long activityId, String sign) {
        return Observable.fromCallable(() -> {
            IntHolder result = new IntHolder();
            LongHolder signTime = new LongHolder();
            int ret = SignInClient.get().activitySignIn(activityId, sign, result, signTime);
            if (ret != 0) {
                throw new AceException(ret);
            }
            return new Pair<>(result.get(), signTime.get());
        });
    }
}
