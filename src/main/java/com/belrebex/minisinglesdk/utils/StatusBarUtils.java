/*
 * Sets an activity's status bar transparency, full-screen layout, bar color and icon shade. The
 * route is chosen by API level and, on older devices, by vendor-only window fields reached through
 * reflection; failed lookups are caught and printed, so those steps do nothing. savedVisibility
 * links the save and restore methods: the save records the decor view's flags before hiding the
 * bars, and the restore writes them back once. It also mixes ARGB colors.
 */
package com.belrebex.minisinglesdk.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.config.MiniSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    private static int savedVisibility;

    /**
     * The height of the system status bar in pixels (0 when the system has none).
     */
    public static int getStatusBarHeight(Context context) {
        return ResourceUtils.getStatusBarHeight(context);
    }

    /**
     * Interpolates each ARGB channel linearly, with ratio clamped to 0..1 and the result
     * truncated. Start 0xFF000000, end 0xFFFFFFFF and ratio 0.5 give (int)(255*0.5)=127 per color
     * channel, so 0xFF7F7F7F.
     */
    public static int blendColor(int colorStart, int colorEnd, float ratio) {
        ratio = Math.max(Math.min(ratio, 1), 0);
        int a1 = Color.alpha(colorStart), a2 = Color.alpha(colorEnd);
        int r1 = Color.red(colorStart), r2 = Color.red(colorEnd);
        int g1 = Color.green(colorStart), g2 = Color.green(colorEnd);
        int b1 = Color.blue(colorStart), b2 = Color.blue(colorEnd);
        int a = (int) ((a2 - a1) * ratio) + a1,
                r = (int) ((r2 - r1) * ratio) + r1,
                g = (int) ((g2 - g1) * ratio) + g1,
                b = (int) ((b2 - b1) * ratio) + b1;
        return Color.argb(a, r, g, b);
    }

    /*
     * res: R.color.xxx
     */
    public static int getColorWithAlpha(float alpha, int res) {
        // alpha must lie in 0..1. The resource color is read through MiniSdk.getContext(), and
        // withAlpha replaces its alpha byte.
        if (alpha < 0 || alpha > 1) {
            throw new IllegalArgumentException("alpha need 0-1");
        }
        return withAlpha(MiniSdk.getContext().getResources().getColor(res), alpha);
    }

    /*
     * color: #000000
     */
    public static int getColorWithPercentAlpha(int percent, int color) {
        if (percent < 0 || percent > 100) {
            throw new IllegalArgumentException("alpha need 0-100");
        }
        // Maps the percent to 0..255 by truncation: 50 gives 127.5, so 127 or "7f"; 5 gives 12 or
        // "c", which the next step pads to "0c".
        int alpha = (int) (percent * 2.55F);
        String alphaString = Integer.toHexString(alpha);
        if (alphaString.length() == 1) {
            alphaString = 0 + alphaString;
        }
        int realColor = color & 0x00ffffff;
        // %06X prints the low 24 bits as six hex digits, so color 0x123456 at 50 percent parses
        // "#7f123456" in #AARRGGBB form.
        return Color.parseColor(String.format("#%s%06X", alphaString, realColor));
    }

    @SuppressLint("NewApi")
    public static void setStatusBarTransparent(Activity activity, boolean autoBar) {
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // autoBar asks for dark icons through the vendor hooks plus the platform LIGHT_STATUS_BAR
        // flag; otherwise the vendor dark flags are cleared.
        if (autoBar) {
            setLightStatusBar(activity);
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            clearLightStatusBar(activity);
        }
        Window window = activity.getWindow();
        // From API 21 the translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // added, which the window needs before setStatusBarColor(TRANSPARENT) takes effect. On API
        // 19 and 20 only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @SuppressLint("NewApi")
    public static void saveSystemUiVisibility(Activity activity) {
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiVisibility |= (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Calling this twice before a restore saves the full-screen flags set by the first call,
        // so the earlier state is lost.
        savedVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    private static boolean matchesLightBackground(Activity context, int statusBarBlendedColor) {
        return (context.getResources().getColor(R.color.miniapp_c_white) == statusBarBlendedColor)
                || (context.getResources().getColor(R.color.miniapp_c_activity_bg) == statusBarBlendedColor);
    }

    public static boolean isManufacturer(String manufacturer) {
        // Matches a substring of the lowercased manufacturer, then of the model, so the argument
        // must be lowercase to ever match.
        if (!TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().contains(manufacturer)) {
            return true;
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            return Build.MODEL.toLowerCase().contains(manufacturer);
        } else {
            return false;
        }
    }

    private static void setStatusBarColorCompat(Activity context, int statusBarColor) {
        // Has no effect below API 21, and makes no call when the window already has this color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (context.getWindow().getStatusBarColor() != statusBarColor) {
                context.getWindow().setStatusBarColor(statusBarColor);
            }
        }
    }

    public static void setStatusBarColor(Activity activity, int statusBarColor) { setStatusBarColorCompat(activity, statusBarColor); }

    /**
     * On devices whose manufacturer or model matches the first name checked, returns at once
     * without changing the color or the icons.
     */
    public static void setStatusBarTextColor(Activity activity, int currentColor) {
        if (isManufacturer("meizu")) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and 22 lack a platform dark-icon flag, so a light color is swapped for the
            // miniapp_c_gray4 resource color under the white icons.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (matchesLightBackground(activity, currentColor)) {
                    setStatusBarColorCompat(activity, activity.getResources().getColor(R.color.miniapp_c_gray4));
                } else {
                    setStatusBarColorCompat(activity, currentColor);
                }
            } else {
                setStatusBarColorCompat(activity, currentColor);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            if (matchesLightBackground(activity, currentColor)) {
                // Replaces the decor view's whole flag set, so when this runs after
                // setStatusBarTransparent, the layout and hide flags that method set are dropped.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                decorView.setSystemUiVisibility(0);
            }
        } else if (isManufacturer("xiaomi")) {
            setMiuiStatusBarIcon(activity, matchesLightBackground(activity, currentColor));
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void clearLightStatusBar(Activity activity) {
        setMiuiStatusBarIcon(activity, false);
        setMeizuStatusBarIcon(activity, false);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setLightStatusBar(Activity activity) {
        setMiuiStatusBarIcon(activity, true);
        setMeizuStatusBarIcon(activity, true);
    }

    private static void setMeizuStatusBarIcon(Activity context, boolean darktext) {
        try {
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // darkFlag is static, hence getInt(null). The flags field is read from this window's
            // attributes, the bit is set or cleared, and setAttributes applies the change.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darktext) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            context.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean setMiuiStatusBarIcon(Activity context, boolean darktext) {
        boolean result = false;
        final Window window = context.getWindow();
        if (window != null) {
            final Class clazz = window.getClass();
            try {
                // Returns true only when the class lookup, the field read and the setExtraFlags
                // call all succeed.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

                int darkModeFlag = field.getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darktext) {
                    // Passing the flag in both arguments turns dark icons on, while passing 0 with
                    // the flag clears them.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void setTransparentWithNavStyle(Activity activity, boolean autoBar, int navStyle) {
        Log.e("MiniSdk", "setTransparent naviStyle: " + navStyle);
        if (navStyle == 1 || navStyle == 2) {
            WindowHelper.setFullScreen(activity, false);
            setStatusBarTransparent(activity, autoBar);
        }
    }

    public static void updateStatusBar(Activity activity, boolean autoBar, int navStyle) { setTransparentWithNavStyle(activity, autoBar, navStyle); }

    @SuppressLint("NewApi")
    public static void restoreSystemUiVisibility(Activity activity) {
        // A saved value of 0 can't be told apart from nothing saved, and either way the flags
        // become 0. The record is reset, so a second restore clears all flags.
        if (savedVisibility != 0) {
            activity.getWindow().getDecorView().setSystemUiVisibility(savedVisibility);
            savedVisibility = 0;
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    public static int withAlpha(int color, float alpha) {
        // Replaces the top byte with alpha*255, truncated: 0xFF336699 at 0.5 gives 127, so
        // 0x7F336699; the shift binds tighter than |.
        return (color & 0x00ffffff) | ((int) (alpha * 255)) << 24;
    }

}
