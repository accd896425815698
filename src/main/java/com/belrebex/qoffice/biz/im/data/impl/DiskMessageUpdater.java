/*
 * RxJava mapping step that applies each received DiskVo to a DiskMessageVo through
 * ChatMessageRepository.updateDiskMessage.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;

import io.reactivex.functions.Function;

public final class DiskMessageUpdater implements Function<DiskVo, DiskMessageVo> {
    public final DiskMessageVo message;

    public DiskMessageUpdater(DiskMessageVo message) {
        this.message = message;
    }

    public final DiskMessageVo apply(DiskVo disk) throws Exception {
        ChatMessageRepository.updateDiskMessage(this.message, disk);
        // The message given to the constructor is returned after the update, so callers keep
        // working with that same reference.
        return this.message;
    }
}
