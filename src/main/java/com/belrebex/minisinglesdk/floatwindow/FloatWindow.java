/*
 * Static entry points for floating windows, each resolving a tag through FloatManager, plus a
 * Builder that fills a FloatConfig and creates the window. create() checks the layout first and
 * stops early for the CURRENT_ACTIVITY display mode. Otherwise it shows the window only once
 * overlay permission is confirmed, either at once or through onPermissionResult after a request.
 * Failures reach the config's callback only when one is set.
 */
package com.belrebex.minisinglesdk.floatwindow;

import android.app.Activity;
import android.app.Application;

import com.belrebex.minisinglesdk.utils.AppStackManager;
import com.belrebex.minisinglesdk.floatwindow.config.FloatConfig;
import com.belrebex.minisinglesdk.floatwindow.enums.DisplayMode;
import com.belrebex.minisinglesdk.floatwindow.enums.FloatLayoutMode;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatAnimation;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatDragCallback;
import com.belrebex.minisinglesdk.floatwindow.interfaces.FloatViewCreator;
import com.belrebex.minisinglesdk.floatwindow.interfaces.PermissionCallback;
import com.belrebex.minisinglesdk.floatwindow.utils.TouchListener;
import com.belrebex.minisinglesdk.minifloat.Permission.OverlayPermissionChecker;

import java.lang.ref.WeakReference;

import kotlin.Pair;

public class FloatWindow {

    /**
     * 获取浮窗配置
     */
    private static FloatConfig getConfig(String tag) {
        // Null means no window is registered under the normalized tag.
        if (FloatManager.getInstance().getFloatView(tag) == null) {
            return null;
        }
        return FloatManager.getInstance().getFloatView(tag).getConfig();
    }

    /**
     * 是否尚未创建
     */
    public static boolean isAbsent(String tag) {
        // Also true when a window exists but its config is null.
        return getConfig(tag) == null;
    }

    /**
     * 是否在显示
     */
    public static boolean isShowing(String tag) {
        if (getConfig(tag) == null) {
            return false;
        }
        return getConfig(tag) != null && getConfig(tag).isShowing();
    }

    /**
     * 关闭浮窗
     */
    public static void close(String tag) {
        FloatManager.getInstance().close(tag);
    }

    /**
     * 显示浮窗
     */
    public static void show(String tag) {
        // Always animated, unlike setFloatViewVisible, which reads the flag from the window's
        // config.
        FloatManager.getInstance().applyVisibility(true, tag, true);
    }

    public static void setStyle(String tag, int width) {
        // Precondition: a window must already exist for the tag, because the lookup result is
        // dereferenced directly.
        FloatManager.getInstance().getFloatView(tag).setStyle(width);

    }

    /**
     * 关闭浮窗，先执行退场动画
     */
    public static void dismiss(String tag) {
        FloatView view = FloatManager.getInstance().getFloatView(tag);
        if (view != null) {
            // An unknown tag is a no-op.
            view.dismiss();
        }
    }

    /**
     * 更新浮窗横坐标，超出屏幕时贴边
     */
    public static void updateX(String tag, int x) {
        FloatView view = FloatManager.getInstance().getFloatView(tag);
        if (view != null) {
            view.updateX(x);
        }
    }

    /**
     * 隐藏浮窗
     */
    public static void hide(String tag) {
        // Hiding through this entry point is never animated.
        FloatManager.getInstance().applyVisibility(false, tag, false);
    }

    /**
     * 初始化浮窗
     */
    public static void init(Application application, boolean touchConsumed) {
        TouchListener.INSTANCE.init(application);
        application.registerActivityLifecycleCallbacks(AppStackManager.getLifecycleCallbacks());
    }

    /**
     * 返回新的Builder对象
     */
    public static Builder newBuilder(Activity activity) {
        WeakReference<Activity> reference = new WeakReference<Activity>(activity);
        return new Builder(reference.get());
    }

    /**
     * 建造者模式设置属性
     */
    public static class Builder implements PermissionCallback {
        /**
         * Holds every setter's value until create() uses it; one Builder has one config, so
         * calling create() twice passes the same config object again.
         */
        private FloatConfig config;
        /**
         * Used for the permission check and request, and passed on to addFloatView.
         */
        private Activity activity;

        /**
         * 创建浮窗配置
         */
        public Builder(Activity activity) {
            config = new FloatConfig();
            this.activity = activity;
        }

        public Builder setListener(FloatDragCallback listener) {
            config.setDragCallback(listener);
            return this;
        }

        /**
         * 设置动画
         */
        public Builder setAnimation(FloatAnimation animatorCreator) {
            config.setAnimation(animatorCreator);
            return this;
        }

        /**
         * 设置显示位置
         */
        public Builder setPosition(int gravity, int x, int y) {
            config.setGravity(gravity);
            config.setOffset(new Pair<>(x, y));
            return this;
        }

        /**
         * 设置要展示的布局
         */
        public Builder setLayout(int layoutId, FloatViewCreator viewCreator) {
            config.setLayoutRes(layoutId);
            config.setViewCreator(viewCreator);
            return this;
        }

        /**
         * 设置浮窗展示模式
         */
        public Builder setShowMode(DisplayMode displayMode) {
            // A null mode is ignored, so the config keeps its existing display mode.
            if (displayMode != null) {
                config.setDisplayMode(displayMode);
            }
            return this;
        }

        /**
         * 设置浮窗打开模式
         */
        public Builder setViewListener(FloatLayoutMode layoutMode) {
            // A null layout mode likewise leaves the config's value unchanged.
            if (layoutMode != null) {
                config.setLayoutMode(layoutMode);
            }
            return this;
        }

        /**
         * 设置浮窗标签
         */
        public Builder setTag(String tag) {
            // A null or empty tag is accepted here and becomes "floatView" when FloatManager
            // registers the window.
            config.setTag(tag);
            return this;
        }

        /**
         * 展现浮窗
         */
        public void create() {
            // Without a layout the build stops before any permission request and reports failure
            // only if a callback is set.
            if (config.getLayout() == null) {
                if (config.getCallback() != null) {
                    config.getCallback().onCreatedResult(false, "未设置浮窗布局文件", null);
                }
                return;
            }
            // CURRENT_ACTIVITY mode skips the overlay permission check entirely and hands over to
            // onReady.
            if (config.getDisplayMode() == DisplayMode.CURRENT_ACTIVITY) {
                onReady();
                return;
            }
            // Passing this Builder as the callback routes the request's outcome to
            // onPermissionResult.
            if (OverlayPermissionChecker.hasPermission(activity)) {
                showFloatView();
            } else {
                //申请悬浮窗权限
                OverlayPermissionChecker.request(activity, this);
            }
        }

        private void showFloatView() {
            // FloatManager swaps the activity for its application context before it builds the
            // view.
            FloatManager.getInstance().addFloatView(activity, config);
        }

        private void onReady() {

        }

        @Override
        public void onPermissionResult(boolean isOK) {
            // A granted permission takes the same path as one already held; a refusal only reports
            // failure, and no window is created.
            if (isOK) {
                showFloatView();
                return;
            }
            if (config.getCallback() != null) {
                config.getCallback().onCreatedResult(false, "系统浮窗权限不足，添加浮窗失败", null);
            }
        }

    }

}
