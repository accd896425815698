package com.belrebex.qoffice.biz.homepage.loader;

import android.content.Context;

import com.belrebex.base.core.ResultCallback;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.protocol.workbench.WorkbenchClient;
import com.belrebex.qoffice.biz.homepage.presenter.TodoViewModel;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The four counts of the home page's top bar: supervision items, red lights, warnings and open
 * to-dos. Each answer comes back on the main thread; a count that cannot be had answers nothing, so
 * the bar keeps what it shows.
 *
 * <p>The to-do count comes from the to-do service ({@link TodoViewModel}); the supervision, red
 * light and warning counts are the user's open items of each kind in the current organisation,
 * from the Workbench service.
 */
public class HomepageCountLoader {
    private static final String TAG = "HomepageCountLoader";

    private final TodoViewModel todoViewModel = new TodoViewModel();

    /** The red-light figures of the user. */
    public static class RedlightDto {
        private int redlight;

        public int getRedlight() {
            return redlight;
        }

        public void setRedlight(int redlight) {
            this.redlight = redlight;
        }
    }

    public void loadRedlightCount(Context context, ResultCallback<RedlightDto> callback) {
        loadCount("redlight", n -> {
            RedlightDto dto = new RedlightDto();
            dto.setRedlight(n);
            callback.onResult(dto);
        });
    }

    public void loadWarnCount(Context context, ResultCallback<Integer> callback) {
        loadCount("warn", callback);
    }

    public void loadVisionCount(Context context, ResultCallback<Integer> callback) {
        loadCount("vision", callback);
    }

    /** The user's open to-do count in the current organisation. */
    public void loadDealCount(Context context, ResultCallback<Integer> callback) {
        todoViewModel.loadCount(callback::onResult);
    }

    private static void loadCount(String kind, ResultCallback<Integer> callback) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        Single.fromCallable(() -> {
            LongHolder count = new LongHolder();
            int code = WorkbenchClient.get().getDztCount(kind, orgId, count);
            if (code != 0) {
                throw new IllegalStateException("getDztCount " + kind + " failed: " + code);
            }
            return (int) count.get();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, e -> LogUtils.e(TAG, kind + " count", e));
    }
}
