package com.belrebex.base.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrebex.base.R;
import com.belrebex.minisinglesdk.utils.ToastUtils;

import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base fragment of the host app's pages, the fragment form of AppBaseActivity: the layout from
 * provideLayout inflated and bound with ButterKnife, the page's top bar (id topbar) when the layout
 * has one, a presenter the subclass sets, the Rx subscriptions disposed on destroy, and toasts.
 *
 * @param <P> the presenter type kept in mPresenter
 */
public class BaseFragment<P> extends Fragment {

    /**
     * Subscriptions of this page; all are disposed when it is destroyed.
     */
    protected CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    protected P mPresenter;

    /**
     * The layout's view with id topbar; null when it has none.
     */
    protected View mTopbar;

    /**
     * The layout inflated on create view; 0 (the default) makes no view.
     */
    public int provideLayout() {
        return 0;
    }

    /**
     * The presenter a page makes for itself; null by default (pages set mPresenter themselves).
     */
    public P createPresenter() {
        return null;
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = provideLayout();
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);
        mTopbar = view.findViewById(R.id.topbar);
        return view;
    }

    @Override
    public void onDestroy() {
        mCompositeSubscription.dispose();
        super.onDestroy();
    }

    /**
     * Shows the message as a toast; an empty message shows nothing.
     */
    public void showError(String message) {
        if (!TextUtils.isEmpty(message) && getContext() != null) {
            ToastUtils.show(getContext(), message);
        }
    }
}
