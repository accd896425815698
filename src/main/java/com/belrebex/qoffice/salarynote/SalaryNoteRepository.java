/*
 * Wraps blocking salary-note and verification-code client calls in RxJava Observables and
 * Completables, so a request runs only when someone subscribes. Each method checks connectivity
 * through the inherited BaseManager helper and calls the client with holder objects for the
 * output. A return code of 0 becomes an emission or completion, and any other code becomes an
 * AceException. getSalaryDetail differs: it emits the raw code together with the result instead of
 * failing. One lazily created instance is shared through getInstance.
 */
package com.belrebex.qoffice.salarynote;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.exception.NetworkConnectionException;
import com.belrebex.base.core.util.ApiResult;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.component.util.Md5Util;
import com.belrebex.protocol.salarynote.SalaryDetailCo;
import com.belrebex.protocol.salarynote.SalaryListCo;
import com.belrebex.protocol.salarynote.SalaryNoteClient;
import com.belrebex.protocol.verificationcode.VerificationCodeClient;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public class SalaryNoteRepository extends BaseManager {

    private SalaryNoteRepository() {

    }

    private static SalaryNoteRepository instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static SalaryNoteRepository getInstance() {
        if (instance == null) {
            instance = new SalaryNoteRepository();
        }
        return instance;
    }

    /**
     *
     * 校验是否首次登录
     */
    public Observable<Boolean> checkFirstLogin() {
        return Observable.create(emitter -> {
            // If the check fails, this block emits nothing itself; the inherited helper, which is
            // given the emitter, decides what the subscriber receives.
            if (isThereInternetConnection(emitter)) {
                // setWagePassword and verifyWagePassword pass the same type value of 2.
                long type = 2;
                ConnectRequest connectRequest = new ConnectRequest();
                int code = VerificationCodeClient.get().checkUserFirstLogin(type, connectRequest);
                if (code == 0) {
                    // The first-login flag is cached under "wage_pwd_is_first" before it is
                    // emitted, so later reads of the cache see the server's latest answer.
                    CacheManager2.getInstance().putBoolean("wage_pwd_is_first", connectRequest.get());
                    emitter.onNext(connectRequest.get());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    /**
     *
     * 设置密码
     */
    public Completable setWagePassword(String password) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                long type = 2;
                // The password is sent as its MD5 hash, the same hashing verifyWagePassword uses,
                // so the two must change together.
                int code = VerificationCodeClient.get().setUserPassword(type, Md5Util.md5(password));
                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    /**
     *
     * 验证工资密码
     */
    public Observable<Boolean> verifyWagePassword(String password) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                long type = 2;
                ConnectRequest connectRequest = new ConnectRequest();
                int code = VerificationCodeClient.get().verifyUserPassword(type, Md5Util.md5(password), connectRequest);
                if (code == 0) {
                    // Emits the boolean the client wrote into connectRequest. A code of 0 with a
                    // false value still completes normally, so callers must check the emitted
                    // value.
                    emitter.onNext(connectRequest.get());
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    /**
     *
     *  获取单条工资记录的详情
     */
    public Observable<ApiResult<SalaryDetailCo>> getSalaryDetail(long id, long orgId) {
        return Observable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                boolean enableVerify = true;
                SalaryDetailCo salaryDetailCo = new SalaryDetailCo();
                // The client takes orgId before id, the reverse of this method's parameter order.
                // A nonzero code is not turned into an error: it is wrapped with the holder in
                // ApiResult, so subscribers must inspect the code.
                int code = SalaryNoteClient.get().getDetail(orgId, id, enableVerify, salaryDetailCo);
                emitter.onNext(new ApiResult<SalaryDetailCo>(code, salaryDetailCo));
                emitter.onComplete();
            }

        });
    }

    /**
     *
     * 删除工资记录
     */
    public Completable deleteSalaryRecord(long orgId, long logId) {
        return Completable.create(emitter -> {
            if (isThereInternetConnection(emitter)) {
                int code = SalaryNoteClient.get().delSalaryRecord(orgId, logId);
                if (code == 0) {
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            }
        });
    }

    /**
     *
     * 根据公司获取工资列表信息
     */
    public Observable<ArrayList<SalaryListCo>> listSalaries() {
        return Observable.create(emitter -> {
            // Uses the connectivity check that takes no argument and emits
            // NetworkConnectionException itself in the else branch, unlike the other methods,
            // which pass the emitter to the check.
            if (isThereInternetConnection()) {
                // The org id is read from the current account when the Observable is subscribed,
                // not taken from a parameter.
                long orgId = AccountManager.getInstance().getCurrentOrgId();
                ArrayList<SalaryListCo> salaries = new ArrayList<>();
                int code = SalaryNoteClient.get().list(orgId, salaries);
                if (code == 0) {
                    emitter.onNext(salaries);
                    emitter.onComplete();
                } else {
                    emitter.onError(new AceException(code));
                }
            } else {
                emitter.onError(new NetworkConnectionException());
            }

        });

    }
}
