package com.belrebex.qoffice.biz.workunion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.workunion.WorkUnionRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The work-union bar under a web or mini-app page: how many union items belong to the business
 * object the page shows (org id, business type, business id, sent by the page). The bar stays
 * hidden until a count above zero arrives, and hides again on any error.
 * <p>
 * The count comes from the server's WorkUnion service (WorkUnionRepository): the union whose id is
 * the business id, of the business type, as the current user sees it.
 */
public class UnionView extends LinearLayout {

    private static final String TAG = "UnionView";

    private TextView countView;
    private Disposable pending;

    public UnionView(Context context) {
        this(context, null);
    }

    public UnionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        countView = new TextView(context);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * Queries the union count of one business object and shows the bar when there is any. A new
     * query replaces one still running; the subscription is also added to {@code disposables} so
     * that it ends with the page.
     */
    public void loadUnion(Context context, CompositeDisposable disposables, long orgId, int businessType, String businessId) {
        cancelPending();
        pending = queryUnionCount(orgId, businessType, businessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCount, e -> {
                    Log.w(TAG, "work union count: " + e.getMessage());
                    hide();
                });
        if (disposables != null) {
            disposables.add(pending);
        }
    }

    /**
     * The union count of one business object from the WorkUnion service.
     */
    protected Observable<Integer> queryUnionCount(long orgId, int businessType, String businessId) {
        return Observable.defer(() -> WorkUnionRepository.getInstance()
                .queryWorkUnion(Long.valueOf(businessId), businessType, AccountManager.getInstance().getUid())
                .map(union -> Integer.parseInt(union.second.getValue())));
    }

    private void showCount(int count) {
        if (count <= 0) {
            hide();
            return;
        }
        countView.setText("关联工作 " + count);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Stops a running query; called when the page goes.
     */
    public void destroy() {
        cancelPending();
        hide();
    }

    private void cancelPending() {
        if (pending != null && !pending.isDisposed()) {
            pending.dispose();
        }
        pending = null;
    }
}
