package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.model.DiskVo;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * A cloud-disk file message: the file (DiskVo) in disk. As the other message types: the payload is the
 * message's extra JSON (stored, sent, and received as the wire message's extdata).
 */
public class DiskMessageVo extends MessageVo {

    public DiskVo disk;

    @Override
    public void setGroupFromDb(GroupMessage groupMessage) {
        super.setGroupFromDb(groupMessage);
        handleExtra(groupMessage.getExtra());
    }

    @Override
    public void setSingleFromDb(SingleMessage singleMessage) {
        super.setSingleFromDb(singleMessage);
        handleExtra(singleMessage.getExtra());
    }

    @Override
    public void setFromNet(ImMessage imMessage) {
        super.setFromNet(imMessage);
        if (imMessage != null && imMessage.getExtdata() != null) {
            handleExtra(new String(imMessage.getExtdata()));
        }
    }

    @Override
    public void handleExtra(String extra) {
        super.handleExtra(extra);
        if (!TextUtils.isEmpty(extra)) {
            disk = DisplayUtils.fromJson(extra, DiskVo.class);
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        if (disk != null) {
            return JsonUtils.toJson(disk);
        }
        return super.getExtraData(isDb);
    }
}
