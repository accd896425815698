package com.belrebex.qoffice.widget;

import androidx.fragment.app.Fragment;

import com.belrebex.minisinglesdk.AppBaseActivity;
import com.belrebex.minisinglesdk.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's lazily loaded pages: its Rx subscriptions (disposed with the page), toasts and
 * the host screen's loading dialog. A page shown in a pager learns it is visible through
 * setUserVisibleHint and then loads its data once ({@link #onLoadData()}).
 */
public abstract class BaseFragment extends Fragment {

    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    /** Whether the page is the one the user sees (set by the pager). */
    protected boolean isVisibleToUser;

    private boolean dataLoaded;

    /** Loads the page's data; called once, the first time the page becomes visible. */
    public abstract void onLoadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && !dataLoaded && getView() != null) {
            dataLoaded = true;
            onLoadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser && !dataLoaded && getView() != null) {
            dataLoaded = true;
            onLoadData();
        }
    }

    @Override
    public void onDestroy() {
        mCompositeSubscription.dispose();
        super.onDestroy();
    }

    public void showToast(int resId) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), getString(resId));
        }
    }

    public void toast(String message) {
        if (getActivity() != null) {
            ToastUtils.show(getActivity(), message);
        }
    }

    public void showProgressDialog() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void hideProgressDialog() {
        if (getActivity() instanceof AppBaseActivity) {
            ((AppBaseActivity) getActivity()).hideProgressDialog();
        }
    }
}
