package com.belrebex.base.core;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belrebex.base.R;
import com.belrebex.minisinglesdk.utils.ToastUtils;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base activity of the host app's screens. It builds on the mini-app SDK's base (loading dialog,
 * keyboard, status bar color from getColor, isFinished, activity results forwarded to fragments),
 * so mini-app code that tests for the SDK base also works on these screens, and adds: the layout
 * from provideLayout bound with ButterKnife, an optional presenter, the Rx subscriptions disposed
 * on destroy, the back view, toasts, and the two flags that AppForegroundTracker reads to leave the
 * app lock and the background notice out.
 *
 * @param <P> the presenter type a subclass creates in createPresenter; unused by most screens
 */
public class AppBaseActivity<P> extends com.belrebex.minisinglesdk.AppBaseActivity
        implements View.OnClickListener {

    /**
     * Set through setLockUnanable(true) before the app is left on purpose (system camera, system
     * calendar) or right after login. While set, AppForegroundTracker does not lock the app on the
     * return, shows no "gone to background" notice, and posts EventEntryForegroundNotSave instead
     * of the full foreground refresh. Cleared by the next resume of any screen of this base.
     */
    public static boolean notSave;

    /**
     * Set while a permission dialog is up, so that the pause it causes neither locks the app nor
     * counts as going to the background. Callers set it back themselves when the dialog answers.
     */
    public static boolean isRequestPermission;

    /**
     * Subscriptions of this screen; all are disposed when it is destroyed.
     */
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    protected P mPresenter;

    /**
     * A fragment that takes the activity results its host forwards through invokeOnActivityResult.
     */
    public interface ResultListener extends ActivityResultListener {
    }

    /**
     * A page (fragment) of a paged screen that takes the results its host forwards through
     * invokeOnActivityResult.
     */
    public interface PageCallback extends ActivityResultListener {
    }

    /**
     * A page that waits for a picked file (a web page's file chooser): null when nothing was
     * picked.
     */
    public interface InputReceiver {
        void inputReceive(Uri uri);
    }

    /**
     * A fragment that takes the permission results of requests made through its host activity.
     */
    public interface OnPermissionListener {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter instanceof com.belrebex.base.core.mvp.ViewAttachable) {
            attachTo((com.belrebex.base.core.mvp.ViewAttachable<?>) mPresenter);
        }
        // Screens that set their layout themselves (provideLayout 0) also bind it themselves.
        int layout = provideLayout();
        if (layout != 0) {
            setContentView(layout);
            ButterKnife.bind(this);
        }
    }

    @Override
    protected void onResume() {
        // AppForegroundTracker reads notSave inside super.onResume, so it is cleared only after.
        super.onResume();
        notSave = false;
    }

    /** Hands this screen to a presenter that reports back to it (when it is the presenter's view type). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void attachTo(com.belrebex.base.core.mvp.ViewAttachable presenter) {
        try {
            presenter.attachView(this);
        } catch (ClassCastException e) {
            // not this presenter's kind of view
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter instanceof com.belrebex.base.core.mvp.ViewAttachable) {
            ((com.belrebex.base.core.mvp.ViewAttachable<?>) mPresenter).detachView();
        }
        mCompositeSubscription.dispose();
        super.onDestroy();
    }

    /**
     * The layout set and bound on create; 0 (the default) leaves it to the subclass.
     */
    public int provideLayout() {
        return 0;
    }

    /**
     * The presenter kept in mPresenter, made once on create; null by default.
     */
    public P createPresenter() {
        return null;
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Makes the layout's back view (id back), if it has one, go back as the back key does, so a
     * subclass's onBackPressed (a confirm dialog, a result) also runs for it.
     */
    public void initBack() {
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * For subclasses that pass this activity as a view's click listener; does nothing itself.
     */
    @Override
    public void onClick(View v) {
    }

    public void setLockUnanable(boolean unable) {
        notSave = unable;
    }

    public void setIsRequestPermission(boolean requesting) {
        isRequestPermission = requesting;
    }

    /**
     * Shows a failure's message as a toast; an empty message shows nothing.
     */
    public void showError(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        toast(message);
    }

    /**
     * An empty message shows nothing.
     */
    public void toast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(this, message);
        }
    }

    public void toast(int resId) {
        ToastUtils.show(this, resId);
    }

    /**
     * The loading dialog with the default text, as showProgressDialog().
     */
    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    /**
     * A mini app's showLoading call on this screen.
     */
    public void showMiniAppLoading(boolean isCancelable) {
        showProgressDialog(isCancelable);
    }

    /**
     * A mini app's hideLoading call on this screen.
     */
    public void hideMiniAppLoading() {
        hideProgressDialog();
    }

    /**
     * Hands the result of a permission request made through this activity on to the fragments
     * that listen for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnPermissionListener && fragment.isAdded()) {
                ((OnPermissionListener) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
