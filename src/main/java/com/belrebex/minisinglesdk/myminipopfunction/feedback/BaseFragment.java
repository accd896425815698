/*
 * Base for AboutFragment and AddDeskFragment: holds a shared MiniAppInfo field and sizes a status
 * bar spacer view to the system status bar height for nav styles other than 0 and 4.
 */
package com.belrebex.minisinglesdk.myminipopfunction.feedback;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.utils.ResourceUtils;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;

public class BaseFragment extends Fragment {

    protected MiniAppInfo dataBean;
    protected boolean statusBarShown;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 使statusBarView高度等于系统状态栏高度
     */
    protected void applyStatusBar(int navStyle, final View statusBar) {
        // Set before the nav style check, so it is true after any call, including ones that return
        // early.
        statusBarShown = true;
        // 导航栏样式为0或4时不设置statusBar
        if (getActivity() == null
                || navStyle == 0 || navStyle == 4) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusBar.setVisibility(View.VISIBLE);
                int statusBarHeight = ResourceUtils.DimenResolver.getStatusBarHeight(getActivity());
                // The spacer's parent must be a RelativeLayout, or this cast throws
                // ClassCastException.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
                lp.height = statusBarHeight;
                statusBar.setLayoutParams(lp);
            }
        });
        // Runs directly on the calling thread, while the spacer sizing above is handed to
        // ThreadUtils.runOnUiThread.
        StatusBarUtils.setTransparentWithNavStyle(getActivity(), statusBarShown, navStyle);
    }
}
