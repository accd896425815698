/*
 * Stores per-organization remark entities through greenDAO. Deleting by org, save and saveAll are
 * posted to the Handler passed to the constructor and run later on its thread. queryOrgIds reads
 * synchronously on the caller's thread. Because of this split, a query made right after a save or
 * delete may not yet reflect it. Every operation skips database work when the app has no
 * DaoSession.
 */
package com.belrebex.qoffice.biz.contacts.cache;

import android.os.Handler;

import com.belrebex.base.core.db.entity.RemarkEntity;
import com.belrebex.base.core.db.generator.DaoSession;
import com.belrebex.base.core.db.generator.RemarkEntityDao;

import app.core.common.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class RemarkCache {

    private Handler handler;

    public RemarkCache(Handler handler) {
        this.handler = handler;
    }


    /**
     * The orgIds list is read only when the posted task runs, so the caller must not modify it
     * after this call.
     */
    public void deleteByOrgIds(final List<Long> orgIds) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppComponent.getInstance().getDaoSession();
                if (daoSession != null) {
                    QueryBuilder<RemarkEntity> queryBuilder = daoSession.getRemarkEntityDao().queryBuilder();
                    queryBuilder.where(RemarkEntityDao.Properties.OrgId.in(orgIds));
                    DeleteQuery<RemarkEntity> remarkQuery = queryBuilder.buildDelete();
                    if (remarkQuery != null) {
                        // Rows are removed in SQL without clearing matching entities already held
                        // in the session's identity scope.
                        remarkQuery.executeDeleteWithoutDetachingEntities();
                    }
                }
            }
        });


    }

    /**
     * Returns the distinct org ids of remarks whose org id is not in remarkOrgIds, in first-seen
     * order. For example, stored org ids [3, 5, 3, 7] with remarkOrgIds [5] give [3, 7]. Returns
     * an empty list when there is no session.
     */
    public ArrayList<Long> queryOrgIds(List<Long> remarkOrgIds) {
        DaoSession daoSession = AppComponent.getInstance().getDaoSession();
        ArrayList<Long> orgIds = new ArrayList<>();

        if (daoSession != null) {
            QueryBuilder<RemarkEntity> queryBuilder = daoSession.getRemarkEntityDao().queryBuilder();
            queryBuilder.where(RemarkEntityDao.Properties.OrgId.notIn(remarkOrgIds));
            Query<RemarkEntity> queryEntity = queryBuilder.build();
            List<RemarkEntity> entities = queryEntity.list();
            for (RemarkEntity remarkEntity : entities) {
                // Deduplicates with a list scan, so the cost grows with the square of the number
                // of distinct ids.
                if (!orgIds.contains(remarkEntity.getOrgId())) {
                    orgIds.add(remarkEntity.getOrgId());
                }
            }
        }
        return orgIds;
    }

    public void save(final RemarkEntity entity) {

        handler.post(new Runnable() {

            @Override
            public void run() {

                DaoSession daoSession = AppComponent.getInstance().getDaoSession();
                if (daoSession != null) {
                    // insertOrReplace overwrites an existing row with the same key instead of
                    // failing.
                    daoSession.getRemarkEntityDao().insertOrReplace(entity);
                }
            }
        });
    }


    public void saveAll(final List<RemarkEntity> remarkEntities) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DaoSession daoSession = AppComponent.getInstance().getDaoSession();
                if (daoSession != null) {
                    // All entities are written in a single transaction.
                    daoSession.getRemarkEntityDao().insertOrReplaceInTx(remarkEntities);
                }

            }
        });
    }
}
