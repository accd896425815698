/*
 * Declares a per-org check for a config key and bulk caching of configs keyed by org id.
 */
package com.belrebex.qoffice.biz.contacts.cache;

import com.belrebex.protocol.contacts.OrgConfVo;

import java.util.TreeMap;

public interface OrgConfCache {
    boolean containsConf(long orgId, String key);

    void cacheConfs(TreeMap<Long, OrgConfVo> result);
}
