package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Where the memo screens read, save and delete memos. Memos are kept by the server's memo
 * service, whose client is not in the app yet, so each call fails with an AceException saying so.
 */
public final class MemoRepository {

    private static final MemoRepository INSTANCE = new MemoRepository();

    private MemoRepository() {
    }

    public static MemoRepository getInstance() {
        return INSTANCE;
    }

    private static AceException notAvailable() {
        return new AceException(AceException.CODE_UNKNOWN, "service memo not available");
    }

    /** The memo with this id. */
    public Observable<MemoVO> getMemo(Long memoId) {
        return Observable.error(notAvailable());
    }

    /**
     * Creates the memo (no id) or updates it (with its id); emits the id it is kept under, which
     * an update may change.
     */
    public Observable<Long> saveMemo(MemoVO memo) {
        return Observable.error(notAvailable());
    }

    /** Deletes the memo; remindTime names the occurrence of a repeating memo that was shown. */
    public Completable deleteMemo(Long memoId, long remindTime) {
        return Completable.error(notAvailable());
    }
}
