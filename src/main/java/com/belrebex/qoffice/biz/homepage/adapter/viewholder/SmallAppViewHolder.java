/*
 * Embeds the single mini app configured on the element, clearing any previously loaded view first.
 * The app is loaded only when the local function table has an entry for its appId under the
 * current organization and that entry is of type 1 with small app data.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrebex.base.core.db.entity.FunctionEntity;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.function.model.FunctionMapper;
import com.belrebex.qoffice.biz.homepage.adapter.PortalAdapter;
import com.belrebex.qoffice.biz.homepage.model.SmallAppInfoVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import app.core.common.component.AppComponent;

public class SmallAppViewHolder extends MiniBaseViewHolder {

    public SmallAppViewHolder(Fragment fragment, View itemView, PortalAdapter adapter) {
        super(fragment, itemView, adapter);
    }

    @Override
    public void applyContentState(boolean isRefresh) {
        // Unlike MiniCardViewHolder, every bind discards the current mini app view so the
        // configured app is loaded again.
        if (flMiniApp.getChildCount() > 0) {
            flMiniApp.removeAllViews();
        }

        if (element.getConfigVo() != null) {
            onLoadStart();
            SmallAppInfoVo smallAppInfoVo = element.getConfigVo().getApp();
            if (smallAppInfoVo == null) {
                onAppear();
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Non-positive heights fall back to 100 dp, so height 0 reserves dp2px(100).
                int minHeight = element.getConfigVo().getHeight() <= 0 ? 100 : element.getConfigVo().getHeight();
                flMiniApp.setMinimumHeight(DisplayUtils.dp2px(minHeight));
                emptyView.setVisibility(View.GONE);
                appId = smallAppInfoVo.getAppId();
                // 检查功能
                long orgId = AccountManager.getInstance().getCurrentOrgId();
                // Looks up the app's function record by appId and current org id and maps it to a
                // FunctionDetail; a null detail stops here with the empty view already hidden.
                FunctionEntity functionEntity = AppComponent.getInstance().getFunctionDao().query(smallAppInfoVo.getAppId(), orgId);
                FunctionDetail functionDetail = FunctionMapper.INSTANCE.dbToVo(functionEntity);
                //function为null时，跳转错误
                if (functionDetail == null) {
                    return;
                }
                if (functionDetail.getType() == 1 && functionDetail.getSmallApp() != null) {
                    downloadMiniApp(functionDetail.getSmallAppInfo());
                }

            }
        } else {
            onAppear();
            emptyView.setVisibility(View.VISIBLE);
        }
    }


}
