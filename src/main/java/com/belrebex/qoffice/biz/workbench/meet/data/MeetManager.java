package com.belrebex.qoffice.biz.workbench.meet.data;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.utils.Pair;
import com.belrebex.protocol.signin.SignInClient;

import io.reactivex.Observable;

/**
 * The user's meetings: signing in with the code at the door. Calls run when subscribed and fail
 * with an AceException carrying the service's code.
 */
public final class MeetManager {

    private static final MeetManager INSTANCE = new MeetManager();

    private MeetManager() {
    }

    public static MeetManager getInstance() {
        return INSTANCE;
    }

    /** Signs in to the meeting; emits (result: 0 now, 1 before; the sign-in time). */
    public Observable<Pair<Integer, Long>> signIn(long meetId, String sign) {
        return Observable.fromCallable(() -> {
            IntHolder result = new IntHolder();
            LongHolder signTime = new LongHolder();
            int ret = SignInClient.get().meetSignIn(meetId, sign, result, signTime);
            if (ret != 0) {
                throw new AceException(ret);
            }
            return new Pair<>(result.get(), signTime.get());
        });
    }
}
