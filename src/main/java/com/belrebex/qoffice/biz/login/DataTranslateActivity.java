/*
 * Screen that moves an account's data from an old phone number to a new one. Launch extras supply
 * the message to show and both numbers. It also shows a tip whose trailing support number can be
 * tapped to dial it. Pressing save calls the login service's migrateData. On success it clears the
 * stored login, drops the account from the remembered list and broadcasts a logout event, so the
 * user has to sign in again.
 */
package com.belrebex.qoffice.biz.login;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.R;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.utils.CacheManager2;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.component.widget.text.LinkTouchMovementMethod;
import com.belrebex.core.widget.span.TouchableSpan;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.AppContext;
import com.belrebex.router.model.EventLogout;

import de.greenrobot.event.EventBus;

import com.belrebex.base.core.utils.DeviceUtils;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

public class DataTranslateActivity extends SwipeBackActivity {

    /**
     * This id comes from the material library's R class, while every other resource here comes
     * from the app's R. The layout must use that id for the view to bind.
     */
    @BindView(R.id.content)
    TextView content;
    @BindView(com.chinamobile.baas.zhengqibangong.R.id.input_phone_text3)
    TextView inputPhoneText3;
    private String oldPhone;
    private String newPhone;

    @Override
    public int provideLayout() {
        return com.chinamobile.baas.zhengqibangong.R.layout.activity_data_translate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();

        inputPhoneText3.setVisibility(View.VISIBLE);
        // LinkTouchMovementMethod is needed so the TouchableSpan below receives taps.
        inputPhoneText3.setMovementMethod(LinkTouchMovementMethod.getInstance());
        String phoneNum = getString(com.chinamobile.baas.zhengqibangong.R.string.phone_num);
        SpannableString spannableString = new SpannableString("温馨提示:\n1.修改成功后，新手机号码将会和旧手机号码账号进行关联\n2.如果旧手机号码不再使用，请联系客服：" + phoneNum);
        // Offset 54 is the length of the literal prefix, so the span covers exactly the appended
        // phone number. Changing the prompt text means updating this offset.
        spannableString.setSpan(new TouchableSpan() {
            @Override
            public void onClick(View widget) {
                DeviceUtils.callPhone(DataTranslateActivity.this, phoneNum);
            }
        }, 54, 54 + phoneNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputPhoneText3.setText(spannableString);

        String tips = getIntent().getStringExtra("tips");
        oldPhone = getIntent().getStringExtra("oldPhone");
        newPhone = getIntent().getStringExtra("newPhone");
        content.setText(tips);
    }

    @OnClick(com.chinamobile.baas.zhengqibangong.R.id.save_btn)
    public void onViewClicked() {
        showProgressDialog();
        // The third migrateData argument is always an empty string. The progress dialog is hidden
        // in onError or onNext, whichever fires.
        mCompositeSubscription.add(AppContext.getInstance().getLoginService().migrateData(oldPhone, newPhone, "")
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        ErrorHandler.handle(e, (code, error) -> {
                            ToastUtils.show(DataTranslateActivity.this,error);
                        });
                    }

                    @Override
                    public void onNext(Object o) {
                        hideProgressDialog();
                        ToastUtils.show(DataTranslateActivity.this,"数据迁移成功，请重新登录");
                        // Success ends in a forced logout, so the user signs in again under the
                        // migrated account.
                        clearLoginAndLogout();
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private void clearLoginAndLogout(){
        // The current account is read before forceLogout runs, so it can still be removed from the
        // remembered accounts afterwards.
        String account =AccountManager.getInstance().getCurrentAccount();
        //清除登录缓存
        AccountManager.getInstance().forceLogout(true);
        // Both last-login cache keys are blanked rather than removed.
        CacheManager2.getInstance().putString("lastestLoginAccountAes", "");
        CacheManager2.getInstance().putString("lastestLoginAccount", "");
        HashMap<String, String> rememberedAccounts = DisplayUtils.getRememberedAccounts();
        // The remembered map is saved back only when it exists and holds this account, so no write
        // happens otherwise.
        if (rememberedAccounts != null && rememberedAccounts.get(account) != null) {
            rememberedAccounts.remove(account);
            DisplayUtils.saveRememberedAccounts(rememberedAccounts);
        }
        EventLogout logout = new EventLogout();
        // Subscribers of EventLogout on the default EventBus react to the logout; nothing here
        // waits for them.
        EventBus.getDefault().post(logout);
    }
}
