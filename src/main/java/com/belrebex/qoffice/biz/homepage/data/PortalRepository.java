package com.belrebex.qoffice.biz.homepage.data;

import com.belrebex.base.core.BaseManager;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.base.network.protocol.holder.NewsResultHolder;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.protocol.baasappclient.BaasAppClientClient;
import com.belrebex.protocol.baasappclient.BaasUnreadDto;
import com.belrebex.protocol.newsportal.InformationServiceClient;
import com.belrebex.protocol.newsportal.NewsPortal;
import com.belrebex.protocol.portal.AppMenu;
import com.belrebex.protocol.portal.AppPortal;
import com.belrebex.protocol.portal.AppPortalServiceClient;
import com.belrebex.protocol.portal.AppRequest;
import com.belrebex.qoffice.biz.homepage.model.AppMenuVo;
import com.belrebex.qoffice.biz.homepage.model.AppPortalVo;
import com.belrebex.qoffice.biz.homepage.model.ItemDTOVo;
import com.belrebex.qoffice.biz.homepage.model.NewsPortalVo;
import com.belrebex.qoffice.biz.homepage.model.PortalContentVo;
import com.belrebex.qoffice.biz.homepage.model.mapper.PortalComponentMapper;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton that calls the portal, unread-count and news services and stores results in
 * CacheManager2 under fixed key prefixes.
 */
public class PortalRepository extends BaseManager {

    private Map<String, Long> lastRequestTimes = new HashMap<>();

    private static volatile PortalRepository instance;

    private PortalRepository() {
    }


    public static PortalRepository getInstance() {
        if (instance == null) {
            synchronized (PortalRepository.class) {
                if (instance == null) {
                    instance = new PortalRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The key covers org, element id, page, page size, element type and user, joined by "|". Each
     * page of each element is therefore throttled separately per user.
     */
    private String buildThrottleKey(AppRequest request) {
        return request.getOrgId() + "|" + request.getId() + "|"
                + request.getCurrentPage() + "|" + request.getPageSize() + "|" + request.getElementType() + "|" + AccountManager.getInstance().getUserId();
    }


    /**
     * Returns true when the same key was accepted less than 1000 ms ago. The first call for a key,
     * and any call 1000 ms or more later, records the time and passes. A rejected call does not
     * refresh the time, so calls inside the window are measured from the last accepted one.
     */
    private boolean isRequestThrottled(AppRequest request) {
        if (lastRequestTimes == null) {
            lastRequestTimes = new HashMap<>();
        }

        String key = buildThrottleKey(request);
        if (!lastRequestTimes.containsKey(key)) {
            lastRequestTimes.put(key, System.currentTimeMillis());
            // we don't intercept this request
            return false;
        } else {
            // we have sent some request
            long lastTime = lastRequestTimes.get(key);
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime < 1000) {
                // this request is cancel.
                return true;
            } else {
                // updated.
                lastRequestTimes.put(key, currentTime);
                return false;
            }
        }
    }

    public Observable<AppPortalVo> getPortal(final long id) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) return;

            AppPortal appPortal = new AppPortal();
            // Code 0 means success; any other code is raised as AceException. The portal is stored
            // under "portal_component_list" plus id, the same key PortalLoader reads.
            int result = AppPortalServiceClient.get().portalRecordById(AccountManager.getInstance().getOrgId(), id, appPortal);
            if (result == 0) {
                AppPortalVo appPortalVo = PortalComponentMapper.INSTANCE.portalToVo(appPortal);
                String key = "portal_component_list" + id;
                CacheManager2.getInstance().put(key, appPortalVo);
                emitter.onNext(appPortalVo);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        });
    }

    /**
     * Stores each count under "function_unread_count" plus app id. The stream always completes,
     * even when the call fails or returns nothing.
     */
    public Completable batchGetUnreadCount2(final ArrayList<Integer> appId) {
        return Completable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) return;

            ArrayList<BaasUnreadDto> unreadDTOs = new ArrayList<>();
            // TreeMap keeps the headers sorted by name.
            TreeMap<String, String> headers = new TreeMap();
            headers.put("uid", AccountManager.getInstance().getUserId());
            headers.put("orgId", AccountManager.getInstance().getOrgId() + "");
            headers.put("timestamp", AccountManager.getInstance().getTimestamp() + "");
            headers.put("token", AccountManager.getInstance().getToken(AccountManager.getInstance().getTimestamp()));
            headers.put("loginToken", AccountManager.getInstance().getLoginToken());
            headers.put("bizToken", AccountManager.getInstance().getBizToken());
            int result = BaasAppClientClient.get().batchGetUnreadCount(AccountManager.getInstance().getOrgId(), appId, headers, unreadDTOs);
            if (result == 0 && CollectionUtils.isNotEmpty(unreadDTOs)) {
                for (BaasUnreadDto dto : unreadDTOs) {
                    CacheManager2.getInstance().putValue("function_unread_count" + dto.getAppId(), dto.getCount());
                }
            }
            //批量查询有时候失败，不影响使用。
            emitter.onComplete();
        });
    }

    public Observable<PortalContentVo> getContent(final AppRequest appRequest) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) return;

            // Id 0 completes with no item and no network call.
            if (appRequest.getId() == 0L) {
                emitter.onComplete();
                return;
            }


            // A throttled request is answered from PortalCache. If nothing is cached there, the
            // stream completes empty.
            if (isRequestThrottled(appRequest)) {
                PortalContentVo contentVo = PortalCache.getInstance().getContent(appRequest);
                if (contentVo != null) {
                    emitter.onNext(contentVo);
                }
                emitter.onComplete();
                return;
            }

            LoginResultHolder resultHolder = new LoginResultHolder();
            int result = AppPortalServiceClient.get().getContentById(appRequest, resultHolder);
            if (result == 0) {
                // Only page 1 is cached, because the cache key leaves out the page number and
                // every page would share one entry.
                if (appRequest.getCurrentPage() == 1) {
                    PortalCache.getInstance().cacheContent(appRequest, resultHolder.getValue());
                }
                // Parses the response again here, so pages after the first are still emitted.
                PortalContentVo contentVo = DisplayUtils.fromJson(resultHolder.getValue(), PortalContentVo.class);
                if (contentVo != null) {
                    emitter.onNext(contentVo);
                }
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        });
    }


    public Observable<List<ItemDTOVo>> getSortNews(int currentPage, int pageSize, Long categoryId) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) return;

            ArrayList<Long> categoryIdList = new ArrayList<>();
            // Category id 0 sends an empty category list.
            if (categoryId != 0) {
                categoryIdList.add(categoryId);
            }

            ArrayList<NewsPortal> result = new ArrayList<>();
            NewsResultHolder resultHolder = new NewsResultHolder();
            int code = InformationServiceClient.get().queryNewsList(
                    currentPage, pageSize, AccountManager.getInstance().getOrgId(),
                    Long.parseLong(AccountManager.getInstance().getUserId()), categoryIdList,
                    1, result, resultHolder);
            // A non-zero code completes with no item and no error, unlike the other calls in this
            // class.
            if (code == 0) {
                List<ItemDTOVo> newsPortalVos = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(result)) {
                    for (NewsPortal newsPortal : result) {
                        NewsPortalVo vo = PortalComponentMapper.INSTANCE.sortNewsToVo(newsPortal);
                        if (vo != null) {
                            newsPortalVos.add(vo.toItemDTOVo());
                        }
                    }
                }

                // Only the first page is written to disk, keyed by category, page and page size.
                // For example, category 5, page 1 and size 20 give "portal_sort_news5-1-20".
                if (currentPage <= 1) {
                    String key = "portal_sort_news" + categoryId + "-" + currentPage + "-" + pageSize;
                    CacheManager2.getInstance().put(key, newsPortalVos);
                }
                emitter.onNext(newsPortalVos);
            }
            emitter.onComplete();
        });
    }


    public Observable<List<AppMenuVo>> getMenus(final long groupId) {
        return Observable.create(emitter -> {
            if (!isThereInternetConnection(emitter)) return;

            ArrayList<AppMenu> appMenus = new ArrayList<>();
            long orgId = AccountManager.getInstance().getOrgId();
            int result = AppPortalServiceClient.get().menuRecordsByGroupId(orgId, groupId, appMenus);
            if (result == 0) {
                List<AppMenuVo> menuVos = PortalComponentMapper.INSTANCE.menuListToVo(appMenus);
                List<AppMenuVo> availableResults = new ArrayList<>();
                // Group 0 is cached under the org-wide tree key, and only menus passing
                // isValidMenu are emitted. Other groups are cached per group id and emitted
                // unfiltered. In both cases the unfiltered list is what gets cached.
                if (groupId == 0) {
                    String key = "portal_tree_vo_list" + orgId;
                    CacheManager2.getInstance().put(key, menuVos);
                    if (CollectionUtils.isNotEmpty(menuVos)) {
                        for (AppMenuVo menuVo : menuVos) {
                            if (menuVo.isValidMenu()) {
                                availableResults.add(menuVo);
                            }
                        }
                    }
                } else {
                    String key = "portal_portal_menu" + groupId;
                    CacheManager2.getInstance().put(key, menuVos);
                    if (CollectionUtils.isNotEmpty(menuVos)) {
                        availableResults.addAll(menuVos);
                    }
                }
                emitter.onNext(availableResults);
                emitter.onComplete();
            } else {
                emitter.onError(new AceException(result));
            }
        });
    }


}
