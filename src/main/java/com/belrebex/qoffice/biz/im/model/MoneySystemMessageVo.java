/*
 * A system message carrying money details, whose JSON extra is parsed into a MoneySystemVo on each
 * load path. getExtraData returns that object as JSON and falls back to the base class when none
 * was parsed.
 */
package com.belrebex.qoffice.biz.im.model;

import android.text.TextUtils;

import com.belrebex.base.core.db.generator.GroupMessage;
import com.belrebex.base.core.db.generator.SingleMessage;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.minisinglesdk.utils.JsonUtils;
import com.belrebex.protocol.msgstruct.ImMessage;

public class MoneySystemMessageVo extends MessageVo {

    public MoneySystemVo systemVo;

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
        // Empty extdata becomes an empty string, which handleExtra ignores, leaving systemVo
        // unchanged.
        if (imMessage.getExtdata() != null) {
            handleExtra(new String(imMessage.getExtdata()));
        }

    }

    @Override
    public void handleExtra(String extra) {
        super.handleExtra(extra);
        if (!TextUtils.isEmpty(extra)) {
            systemVo = DisplayUtils.fromJson(extra, MoneySystemVo.class);
        }
    }

    @Override
    public String getExtraData(boolean isDb) {
        if (systemVo != null) {
            // JsonUtils is used whether isDb is true or false.
            return JsonUtils.toJson(systemVo);
        } else {
            return super.getExtraData(isDb);
        }

    }
}
