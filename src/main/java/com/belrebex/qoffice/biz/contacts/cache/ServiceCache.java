/*
 * Moves public services between ServiceVO objects and the PublicServiceV2 greenDAO table. Both
 * reads run synchronously on the caller's thread and return an empty list, never null, when there
 * is no session or no rows. replaceAll converts on the caller's thread and then posts the table
 * rewrite to the constructor's Handler. A read made right after replaceAll may therefore still see
 * the old rows.
 */
package com.belrebex.qoffice.biz.contacts.cache;

import android.os.Handler;

import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.PublicServiceV2;
import com.belrebex.base.core.db.generator.PublicServiceV2Dao;
import com.belrebex.qoffice.biz.contacts.model.ServiceVO;

import app.core.common.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ServiceCache {
    private Handler handler;

    public ServiceCache(Handler handler) {
        this.handler = handler;
    }

    /**
     * Ids without a stored row are skipped. No ordering is applied, so results come back in
     * whatever order the database returns them.
     */
    public List<ServiceVO> queryServices(List<Long> ids) {
        List<ServiceVO> list = new ArrayList<>();
        DaoSession daoSession = AppComponent.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<PublicServiceV2> builder = daoSession.getPublicServiceV2Dao().queryBuilder();
            builder.where(PublicServiceV2Dao.Properties.Id.in(ids));
            Query<PublicServiceV2> queryBuilder = builder.build();

            List<PublicServiceV2> entities = queryBuilder.list();
            if (entities != null && entities.size() > 0) {
                for (PublicServiceV2 entity : entities) {
                    ServiceVO vo = new ServiceVO();
                    vo.setFromDb(entity);
                    list.add(vo);
                }
            }
        }
        return list;
    }

    public List<ServiceVO> getAllServices() {
        List<ServiceVO> list = new ArrayList<>();
        DaoSession daoSession = AppComponent.getInstance().getDaoSession();
        if (daoSession != null) {
            QueryBuilder<PublicServiceV2> builder = daoSession.getPublicServiceV2Dao().queryBuilder();
            // Only getAllServices sorts, by ascending MId.
            builder.orderAsc(PublicServiceV2Dao.Properties.MId);
            List<PublicServiceV2> entities = builder.list();
            if (entities != null && entities.size() > 0) {
                for (PublicServiceV2 entity : entities) {
                    ServiceVO vo = new ServiceVO();
                    vo.setFromDb(entity);
                    list.add(vo);
                }
            }
        }
        return list;
    }

    /**
     * The entity list is built before posting, so changing vos after this call does not change
     * which services are written. An empty vos clears the table.
     */
    public void replaceAll(List<ServiceVO> vos) {
        final List<PublicServiceV2> services = new ArrayList<>();
        for (ServiceVO vo : vos) {
            services.add(vo.getFromDb());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppComponent.getInstance().getDaoSession();
                if (daoSession != null) {
                    org.greenrobot.greendao.AbstractDao dao = daoSession.getPublicServiceV2Dao();
                    // Deleting first drops services that are absent from vos. The insert then runs
                    // in its own transaction, separate from the delete.
                    dao.deleteAll();
                    dao.insertOrReplaceInTx(services);
                }
            }
        });
    }
}
