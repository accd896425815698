/*
 * Runs a single work-union lookup through the client as an RxJava Observable. getInstance uses
 * double-checked locking on a volatile field so that one instance is shared across threads.
 * queryWorkUnion checks connectivity through the inherited BaseManager helper and lets the client
 * fill three new holders. On code 0 it emits the three holders together in one Triple and then
 * completes; any other code becomes an AceException.
 */
package com.belrebex.qoffice.workunion;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.util.Triple;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.base.net.protocol.holder.ResultHolder;
import com.belrebex.protocol.workunion.WorkUnionClient;

import io.reactivex.Observable;

public class WorkUnionRepository extends BaseManager {

    private WorkUnionRepository() {
    }

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile WorkUnionRepository instance = null;

    public static WorkUnionRepository getInstance() {
        if (instance == null) {
            synchronized (WorkUnionRepository.class) {
                if (instance == null) {
                    instance = new WorkUnionRepository();
                }
            }
        }
        return instance;
    }

    public Observable<Triple<ConnectRequest, ResultHolder, LoginResultHolder>> queryWorkUnion(Long id, Integer type, String uid) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                ConnectRequest connectRequest = new ConnectRequest();
                ResultHolder unInfoCo = new ResultHolder();
                LoginResultHolder loginResultHolder = new LoginResultHolder();
                // The boxed id and type are passed straight to the client. The holders are created
                // inside the lambda, so each subscription gets its own set of results.
                int code = WorkUnionClient.get().getWorkUnionNum(id, type, uid, connectRequest, unInfoCo, loginResultHolder);
                if (code == 0) {
                    emitter.onNext(new Triple<>(connectRequest, unInfoCo, loginResultHolder));
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));

                }
            }
        });
    }

}
