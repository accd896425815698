/*
 * Turns MemoClient's blocking calls into RxJava streams and converts between the screen model
 * MemoVO and the protocol object MemoCo. Each public method wraps one client call in
 * Observable.create or Completable.create. The call runs only when subscribed, on the subscriber's
 * scheduler, and a return code of 0 means success. One shared instance is used through
 * getInstance.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.protocol.memo.MemoClient;
import com.belrebex.protocol.memo.MemoCo;
import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the memo screens read, save and delete memos: the server's memo service (MemoClient).
 * A failed call ends the stream with an AceException carrying its code.
 */
public final class MemoRepository {

    /**
     * Created during class initialisation, so getInstance needs no locking.
     */
    private static final MemoRepository INSTANCE = new MemoRepository();

    private MemoRepository() {
    }

    public static MemoRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Copies each field across; voice band levels arrive as Long and are narrowed with intValue,
     * so a value above Integer.MAX_VALUE wraps. The band list is iterated directly, so it is
     * expected to be a list, possibly empty.
     */
    private static MemoVO toVo(MemoCo co) {
        MemoVO vo = new MemoVO();
        vo.setId(co.getId());
        vo.setContent(co.getContent());
        vo.setVoiceUrl(co.getVoiceUrl());
        vo.setDuration(co.getDuration());
        List<Integer> band = new ArrayList<>();
        for (Long b : co.getVoiceBand()) {
            band.add(b.intValue());
        }
        vo.setVoiceBand(band);
        vo.setRemindTime(co.getRemindTime());
        vo.setFrequencyType(co.getFrequencyType());
        vo.setDayInterval(co.getDayInterval());
        vo.setRemindType(co.getRemindType());
        vo.setIsVoiceRemind(co.getVoiceRemind());
        return vo;
    }

    /**
     * Reverse of toVo, with defaults for nullable fields: a null id is sent as 0, a null
     * remindType as 0, and a null voice band as an empty list, each level widened back to Long.
     */
    private static MemoCo toCo(MemoVO vo) {
        MemoCo co = new MemoCo();
        co.setId(vo.getId() == null ? 0 : vo.getId());
        co.setContent(vo.getContent());
        co.setVoiceUrl(vo.getVoiceUrl());
        co.setDuration(vo.getDuration());
        ArrayList<Long> band = new ArrayList<>();
        if (vo.getVoiceBand() != null) {
            for (Integer b : vo.getVoiceBand()) {
                band.add(b.longValue());
            }
        }
        co.setVoiceBand(band);
        co.setRemindTime(vo.getRemindTime());
        co.setFrequencyType(vo.getFrequencyType());
        co.setDayInterval(vo.getDayInterval());
        co.setRemindType(vo.getRemindType() == null ? 0 : vo.getRemindType());
        co.setVoiceRemind(vo.getIsVoiceRemind());
        return co;
    }

    /** The memo with this id. */
    public Observable<MemoVO> getMemo(Long memoId) {
        return Observable.create(emitter -> {
            MemoCo co = new MemoCo();
            // A null id is sent as 0; the client fills the empty co in place and returns a status
            // code, and co is read only on success.
            int code = MemoClient.get().getMemo(memoId == null ? 0 : memoId, co);
            if (code == 0) {
                emitter.onNext(toVo(co));
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        });
    }

    /**
     * Creates the memo (no id) or updates it (with its id); emits the id it is kept under, which
     * an update may change.
     */
    public Observable<Long> saveMemo(MemoVO memo) {
        return Observable.create(emitter -> {
            // Receives the id the client reports; it is read only when code is 0.
            LongHolder id = new LongHolder();
            int code = MemoClient.get().saveMemo(toCo(memo), id);
            if (code == 0) {
                emitter.onNext(id.get());
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        });
    }

    /** Deletes the memo; remindTime names the occurrence of a repeating memo that was shown. */
    public Completable deleteMemo(Long memoId, long remindTime) {
        return Completable.create(emitter -> {
            // As in getMemo, a null id becomes 0, and remindTime is passed through unchanged.
            int code = MemoClient.get().delMemo(memoId == null ? 0 : memoId, remindTime);
            if (code == 0) {
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(code));
            }
        });
    }
}
