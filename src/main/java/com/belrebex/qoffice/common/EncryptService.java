package com.belrebex.qoffice.common;

import com.belrebex.base.core.utils.CacheManager2;

/**
 * Whether messages in an organisation are sent encrypted: the org settings of the contacts sync
 * switch it on (it is never switched off from there); kept in CacheManager2 as
 * "msg_encrypt_<orgId>".
 */
public class EncryptService {

    private static final String KEY_PREFIX = "msg_encrypt_";

    public void enableMsgEncrypt(long orgId) {
        CacheManager2.getInstance().putBoolean(KEY_PREFIX + orgId, true);
    }

    public boolean isMsgEncrypt(long orgId) {
        return CacheManager2.getInstance().getBoolean(KEY_PREFIX + orgId, false);
    }
}
