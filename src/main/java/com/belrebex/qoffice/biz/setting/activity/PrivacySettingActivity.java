/*
 * Screen with a single switch controlling the group-add privacy setting. onCreate first shows the
 * cached value from CacheManager2. It then subscribes to the server value and overwrites the
 * switch when that value arrives. Tapping the switch sends the new state; on failure it reverts
 * the switch and shows the error message as a toast. Both subscriptions are added to
 * mCompositeSubscription so they can be disposed along with the screen.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.core.widget.ItemMenuView;
import com.belrebex.qoffice.common.AppContext;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;

public class PrivacySettingActivity extends SwipeBackActivity {

    @BindView(R.id.group_set)
    ItemMenuView groupInfoBtn;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PrivacySettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.privacy_setting;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayUtils.prepareActivity(this);
        super.onCreate(savedInstanceState);
        initBack();

        // The cached value is shown at once so the switch has a state while the request runs. Any
        // value other than true shows the switch as off.
        if (CacheManager2.getInstance().getBoolean("hasGroupAddSetting")) {
            groupInfoBtn.getSwitchBtn().setChecked(true);
        } else {
            groupInfoBtn.getSwitchBtn().setChecked(false);
        }
        DisposableObserver<Boolean> settingObserver = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean t) {
                // The server value replaces the cached one whenever it arrives.
                groupInfoBtn.getSwitchBtn().setChecked(t);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        AppContext.getInstance().getUserSettingManager().getGroupAddSetting()
                .compose(RxSchedulers.observableSchedulers()).subscribeWith(settingObserver);
        mCompositeSubscription.add((Disposable) settingObserver);

        groupInfoBtn.setSwitchButtonClickListener(new ItemMenuView.OnSwitchButtonClickListener() {
            @Override
            public void onSwitchButtonClick(boolean isChecked) {
                DisposableCompletableObserver updateObserver = new DisposableCompletableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        // isChecked is the state the user asked for, so negating it puts the
                        // switch back to its earlier state.
                        groupInfoBtn.getSwitchBtn().setChecked(!isChecked);
                        ErrorHandler.handle(e, (errorCode, errorMsg) -> {
                            showToast(errorMsg);
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // The state to send is read from the switch itself at the moment of the tap.
                AppContext.getInstance().getUserSettingManager().setGroupAddSetting(groupInfoBtn.getSwitchBtn().isChecked())
                        .compose(RxSchedulers.completableSchedulers()).subscribeWith(updateObserver);
                mCompositeSubscription.add((Disposable) updateObserver);
            }
        });
    }
}
