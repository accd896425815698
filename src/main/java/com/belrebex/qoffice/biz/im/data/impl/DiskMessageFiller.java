/*
 * RxJava mapping step that fills a DiskMessageVo from each DiskVo it receives, using
 * ChatMessageRepository.fillDiskMessage.
 */
package com.belrebex.qoffice.biz.im.data.impl;

import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.qoffice.biz.im.model.DiskMessageVo;

import io.reactivex.functions.Function;

public final class DiskMessageFiller implements Function<DiskVo, DiskMessageVo> {
    public final DiskMessageVo message;

    public DiskMessageFiller(DiskMessageVo message) {
        this.message = message;
    }

    public final DiskMessageVo apply(DiskVo disk) throws Exception {
        ChatMessageRepository.fillDiskMessage(this.message, disk);
        // Returns the instance passed to the constructor, so every emission carries that same
        // mutated object.
        return this.message;
    }
}
