package com.belrebex.stub.aace;

import com.belrebex.protocol.memo.MemoCo;

import java.util.ArrayList;

/**
 * "Memo": the connection's user's memos ({@link WorkStubData#memos}).
 * <ul>
 * <li>{@code getMemo(int id)} -> MemoCo.</li>
 * <li>{@code saveMemo(MemoCo memo)} -> int id: a new memo when its id is 0, else an update of
 * that memo; neither text nor voice is {@value #RET_EMPTY}.</li>
 * <li>{@code delMemo(int id, int remindTime)}: removes the memo (all its repeats).</li>
 * </ul>
 * {@value #RET_NOT_FOUND}: no such memo of the user.
 */
final class MemoService extends Service {
    static final int RET_NOT_FOUND = 1002;
    static final int RET_EMPTY = 1003;

    MemoService(WorkStubData data) {
        super("Memo");
        on("getMemo", (s, a) -> {
            WorkStubData.Memo m = data.memo(s.userId(), a.readLong());
            if (m == null)
                return Reply.error(RET_NOT_FOUND);
            synchronized (m) {
                return Reply.ok().structField(m.toCo());
            }
        });
        on("saveMemo", (s, a) -> {
            MemoCo co = a.readStruct(new MemoCo());
            boolean noText = co.getContent() == null || co.getContent().trim().isEmpty();
            boolean noVoice = co.getVoiceUrl() == null || co.getVoiceUrl().isEmpty();
            if (noText && noVoice)
                return Reply.error(RET_EMPTY);
            WorkStubData.Memo m;
            if (co.getId() == 0) {
                m = new WorkStubData.Memo();
                m.id = data.nextId();
                m.uid = s.userId();
                data.memos.add(m);
            } else {
                m = data.memo(s.userId(), co.getId());
                if (m == null)
                    return Reply.error(RET_NOT_FOUND);
            }
            synchronized (m) {
                m.content = co.getContent();
                m.voiceUrl = co.getVoiceUrl();
                m.duration = co.getDuration();
                m.voiceBand = new ArrayList<>(co.getVoiceBand());
                m.remindTime = co.getRemindTime();
                m.frequencyType = co.getFrequencyType();
                m.dayInterval = co.getDayInterval();
                m.remindType = co.getRemindType();
                m.voiceRemind = co.getVoiceRemind();
            }
            return Reply.ok().intField(m.id);
        });
        on("delMemo", (s, a) -> {
            WorkStubData.Memo m = data.memo(s.userId(), a.readLong());
            if (m == null)
                return Reply.error(RET_NOT_FOUND);
            data.memos.remove(m);
            return Reply.ok();
        });
    }
}
