package com.belrebex.qoffice.biz.function.data;

import android.content.Context;

import com.belrebex.base.core.db.entity.FunctionEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.common.component.AppComponent;
import io.reactivex.Observable;

/**
 * The functions (apps) of the current organisation as the device keeps them (FunctionDao): the
 * home page reads them again when it loads a portal or a function changed (observeChanges emits
 * the stored list once; a store that cannot be read gives an empty list).
 */
public class FunctionRepository {

    private static volatile FunctionRepository instance;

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

    public Observable<List<FunctionEntity>> observeChanges() {
        return Observable.fromCallable(() -> {
            List<FunctionEntity> list = null;
            try {
                list = AppComponent.getInstance().getFunctionDao().loadAll();
            } catch (RuntimeException e) {
                // no store for this session yet
            }
            return list != null ? list : new ArrayList<FunctionEntity>();
        });
    }
}
