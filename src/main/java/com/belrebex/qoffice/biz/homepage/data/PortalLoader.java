/*
 * Supplies homepage portal data through one shared instance that mostly hands calls straight to
 * PortalRepository; only the portal fetch adds its own cache-first path. getPortal checks the
 * cache under the key "portal_component_list" plus the id. When caching is requested and an entry
 * exists, it emits the cached portal first and then the remote one, so subscribers can receive two
 * values.
 */
package com.belrebex.qoffice.biz.homepage.data;

import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PortalLoader {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile PortalLoader instance;
    private PortalRepository repository;

    private PortalLoader() {
        repository = PortalRepository.getInstance();
    }

    public static PortalLoader getInstance() {
        if (instance == null) {
            synchronized (PortalLoader.class) {
                if (instance == null) {
                    instance = new PortalLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the cache only when subscribed; on a miss it completes with no item, so a following
     * concat moves straight on to the remote call.
     */
    private Observable<AppPortalVo> getCachedPortal(final long id) {
        return Observable.create(emitter -> {
            AppPortalVo cachedPortalVo = CacheManager2.getInstance().get("portal_component_list" + id, AppPortalVo.class);
            if (cachedPortalVo != null) {
                emitter.onNext(cachedPortalVo);
            }
            emitter.onComplete();
        });
    }

    private Observable<AppPortalVo> getRemotePortal(final long id) {
        return repository.getPortal(id);
    }


    public Observable<AppPortalVo> getPortal(final long id, boolean isCache) {
        // Read here only to pick the branch; getCachedPortal reads the cache again at subscription
        // time.
        AppPortalVo portalVoCached = CacheManager2.getInstance().get("portal_component_list" + id, AppPortalVo.class);
        if (isCache && portalVoCached != null) {
            // concat subscribes to the remote source only after the cached one completes, so the
            // cached value is always emitted first.
            return Observable.concat(getCachedPortal(id), getRemotePortal(id));
        } else {
            return getRemotePortal(id);
        }
    }


    public Completable getUnreadCount(ArrayList<Integer> appIdList) {
        return repository.batchGetUnreadCount2(appIdList);
    }


    public Observable<PortalContentVo> getContent(AppRequest appRequest) {
        return repository.getContent(appRequest);
    }


    public Observable<List<AppMenuVo>> getMenus(long id) {
        return repository.getMenus(id);
    }
}
