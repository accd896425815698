package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

/**
 * A link-card message (title in content): link, description and picture in assistantVo. As the other message types: the payload is the
 * message's extra JSON (stored, sent, and received as the wire message's extdata).
 */
public class AssistantMessageVo extends MessageVo {

    public AssistantVo assistantVo;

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
            assistantVo = DisplayUtils.fromJson(extra, AssistantVo.class);
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        if (assistantVo != null) {
            return JsonUtils.toJson(assistantVo);
        }
        return super.getExtraData(isDb);
    }
}
