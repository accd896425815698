/*
 * A frame layout that shows an app icon, app name, progress text and a dot animation while a mini
 * app loads, and it receives these updates through the loading interface it implements. The
 * constructor inflates the layout and keeps the child views. onLoadAppInfo and onLoadingProgress
 * set their contents directly, while startLoading and stopLoading only post messages to a
 * main-looper handler. Message 0 advances the dots and reposts itself every 200 ms, and message 1
 * removes the pending ticks, which ends the loop.
 */
package com.belrebex.minisinglesdk.open;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.BitmapSaveUtil;
import com.belrebex.minisinglesdk.widget.DotLoadingView;

/**
 * 默认加载view
 */
public class SHMDefaultLoadingView extends FrameLayout implements SHMMiniAppLoadingInterface {

    private Context mContext;

    private ImageView mIvIcon;
    private TextView mTvAppName;
    private DotLoadingView mDotLoadingView;
    private TextView mTvProgress;

    /**
     * Bound to the main looper, so animation steps run on the UI thread whatever thread calls
     * startLoading or stopLoading.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int msgWhat = msg.what;
            switch (msgWhat) {
                case 0: {
                    // advance the dot animation and schedule the next step
                    mHandler.removeMessages(0);
                    if (mDotLoadingView != null) {
                        mDotLoadingView.advance();
                    }
                    mHandler.sendEmptyMessageDelayed(0, 200);

                    break;
                }
                // Both messages run on the same looper, so removing the pending 0 here leaves no
                // tick to repost itself, and the dots freeze where they are.
                case 1: {
                    mHandler.removeMessages(0);
                    break;
                }
            }
        }
    };

    public SHMDefaultLoadingView(Context context) {
        super(context);

        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.miniapp_shm_default_loading_view, this);
        mIvIcon = contentView.findViewById(R.id.sdv_icon);
        mTvAppName = contentView.findViewById(R.id.tv_app_name);
        mDotLoadingView = contentView.findViewById(R.id.dlv_loading);
        mTvProgress = contentView.findViewById(R.id.tv_progress);
    }

    @Override
    public void onLoadAppInfo(String appName, String icon) {
        // A null or empty icon skips the image load and leaves whatever the layout shows in the
        // image view.
        if (!TextUtils.isEmpty(icon)) {
            BitmapSaveUtil.loadImage(mContext, icon, mIvIcon);
        }
        mTvAppName.setText(appName);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onLoadingProgress(int progress) {
        // The localized waiting string is followed directly by the number and a percent sign, so
        // progress 45 ends the text with "45%".
        mTvProgress.setText(this.getResources().getString(R.string.miniapp_mini_load_waiting) + progress + "%");
    }

    @Override
    public void startLoading() {
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void stopLoading() {
        mHandler.sendEmptyMessage(1);
    }
}
