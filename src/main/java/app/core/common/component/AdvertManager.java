package app.core.common.component;

import com.belrebex.base.core.db.entity.AdvertEntity;
import com.belrebex.base.core.utils.CacheManager2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The adverts cached on the device, per organisation (the user's cache key "adverts_<orgId>"),
 * so the splash can show one without waiting for the network.
 */
public class AdvertManager {

    private static String key(long orgId) {
        return "adverts_" + orgId;
    }

    /** The cached adverts of {@code orgId} of the given type; empty when none are cached. */
    public List<AdvertEntity> getAdverts(int type, long orgId) {
        List<AdvertEntity> all = CacheManager2.getUser().get(key(orgId), new TypeToken<List<AdvertEntity>>() {
        }.getType());
        List<AdvertEntity> result = new ArrayList<>();
        if (all != null) {
            for (AdvertEntity advert : all) {
                if (advert.getType() == type) {
                    result.add(advert);
                }
            }
        }
        return result;
    }

    /** Replaces the cached adverts of {@code orgId}. */
    public void saveAdverts(long orgId, List<AdvertEntity> adverts) {
        CacheManager2.getUser().put(key(orgId), adverts);
    }
}
