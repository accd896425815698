package com.belrebex.qoffice.biz.function.data;

import android.content.Context;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

import app.core.common.component.AppComponent;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The functions (apps) of the current organisation as the device keeps them (FunctionDao): the
 * home page reads them again when it loads a portal or a function changed (observeChanges emits
 * the stored list at once and again after each notifyChanged, when the workbench was loaded; a
 * store that cannot be read gives an empty list).
 */
public class FunctionRepository {

    private static volatile FunctionRepository instance;

    private final PublishSubject<Object> changes = PublishSubject.create();

    private Context context;

    private FunctionRepository() {
    }

    public static FunctionRepository getInstance() {
        if (instance == null) {
            synchronized (FunctionRepository.class) {
                if (instance == null) {
                    instance = new FunctionRepository();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /** Tells the observers that the stored functions changed. */
    public void notifyChanged() {
        changes.onNext(this);
    }

    public Observable<List<FunctionEntity>> observeChanges() {
        return changes.startWith(this).map(changed -> {
            List<FunctionEntity> list = new ArrayList<>();
            try {
                long orgId = AccountManager.getInstance().getCurrentOrgId();
                for (FunctionEntity function : AppComponent.getInstance().getFunctionDao().loadAll()) {
                    if (function.getOrgId() == orgId) {
                        list.add(function);
                    }
                }
            } catch (RuntimeException e) {
                // no store for this session yet
            }
            return list;
        });
    }
}
