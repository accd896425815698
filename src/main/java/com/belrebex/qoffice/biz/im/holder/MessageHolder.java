/*
 * Mutable wrapper carrying one MessageVo in a public field.
 */
package com.belrebex.qoffice.biz.im.holder;

import com.belrebex.qoffice.biz.im.model.MessageVo;

public class MessageHolder {
    public MessageVo message;

    public MessageHolder(MessageVo mVo) {
        this.message = mVo;
    }
}
