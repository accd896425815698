/*
 * Reads the shared-organization table through greenDAO on the calling thread and converts each row
 * into an OrganizationVo. The converted list is passed to AppGlobals.processOrganizations, and
 * that result is returned. loadOrgIds builds on loadOrganizations to extract ids.
 */
package com.belrebex.qoffice.biz.contacts.cache;

import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.base.core.db.entity.ShareOrganization;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;

import app.core.common.component.AppComponent;
import app.core.common.util.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class OrganizationCache {

    private HandlerThread thread;
    public OrganizationCache(Handler handler) {
        ensureThread();
    }

    private void ensureThread() {
        if(thread == null) {
            synchronized (this) {
                if(thread == null) {
                    thread = new HandlerThread("contacts-db-thread");
                    thread.start();
                    new Handler(thread.getLooper());
                    thread.quit();
                }
            }
        }
    }

    /**
     * Returns null, not an empty list, when there is no DaoSession or the table has no rows, so
     * callers must null-check the result.
     */
    public List<OrganizationVo> loadOrganizations() {
        DaoSession daoSession = AppComponent.getInstance().getDaoSession();
        if (daoSession != null) {
            // The query has no conditions, so every stored organization row is read.
            Query<ShareOrganization> query = daoSession.getShareOrganizationDao().queryBuilder().build();
            List<ShareOrganization> organizationDaoEntities = query.list();
            if (organizationDaoEntities != null && organizationDaoEntities.size() > 0) {
                List<OrganizationVo> organizationVos = new ArrayList<OrganizationVo>();
                for (ShareOrganization entity : organizationDaoEntities) {
                    OrganizationVo organizationVo = new OrganizationVo().setFromDb(entity);
                    organizationVos.add(organizationVo);
                }
                // The caller receives whatever processOrganizations returns for the converted
                // list, not the list built here.
                return AppGlobals.processOrganizations(organizationVos);
            }
        }
        return null;
    }

    /**
     * Never returns null: a null or empty result from loadOrganizations yields an empty list. Ids
     * follow the order of the processed list, so processed orgs with ids 4 and 9 give [4, 9].
     */
    public List<Long> loadOrgIds() {
        List<OrganizationVo> organizationVos = loadOrganizations();
        List<Long> ids = new ArrayList<>();
        if(organizationVos != null && organizationVos.size() > 0) {
            for (OrganizationVo vo: organizationVos) {
                ids.add(vo.id);
            }
        }
        return ids;
    }


}
