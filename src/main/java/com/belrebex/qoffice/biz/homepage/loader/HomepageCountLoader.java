package com.belrebex.qoffice.biz.homepage.loader;

import android.content.Context;

import com.belrebex.base.core.ResultCallback;
import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.qoffice.biz.homepage.presenter.TodoViewModel;

/**
 * The four counts of the home page's top bar: supervision items, red lights, warnings and open
 * to-dos. Each answer comes back on the main thread; a count that cannot be had answers nothing, so
 * the bar keeps what it shows.
 *
 * <p>The to-do count comes from the to-do service ({@link TodoViewModel}). The supervision, red
 * light and warning counts belong to the mini-apps those tiles open, whose backends this build has
 * no client for: they answer nothing and log it.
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
        notAvailable("red light");
    }

    public void loadWarnCount(Context context, ResultCallback<Integer> callback) {
        notAvailable("warning");
    }

    public void loadVisionCount(Context context, ResultCallback<Integer> callback) {
        notAvailable("supervision");
    }

    /** The user's open to-do count in the current organisation. */
    public void loadDealCount(Context context, ResultCallback<Integer> callback) {
        todoViewModel.loadCount(callback::onResult);
    }

    private static void notAvailable(String what) {
        LogUtils.d(TAG, what + " count not available: no server for it in this build");
    }
}
