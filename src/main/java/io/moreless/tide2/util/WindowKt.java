/*
 * Window helpers for system bar colors, light bar icons and laying content out behind the system
 * bars, each guarded by the SDK level its platform calls need. Below Lollipop the color getters
 * return black and the setters do nothing, and the light-bar setters fall back to these color
 * setters on versions without the matching system UI flag. enableEdgeToEdgeAuto picks one of two
 * setups by SDK version; each adds layout-stable and layout-fullscreen flags to the decor view and
 * installs an insets listener that consumes the stable insets.
 */
package io.moreless.tide2.util;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class WindowKt {
    public static Point getWindowSize(Window window) {
        View decorView = window.getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        // A decor view that has not been laid out yet reports zero size, so the display's real
        // size is used instead, which includes the area under the system bars.
        if (width > 0 && height > 0) return new Point(width, height);
        WindowManager windowManager = window.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        return point;
    }

    public static int getStatusBarColor(Window window) {
        // Versions before Lollipop cannot read the bar color, so black is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return Color.BLACK;
        return window.getStatusBarColor();
    }

    public static void setStatusBarColor(Window window, int value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        window.setStatusBarColor(value);
    }

    public static int getNavigationBarColor(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return Color.BLACK;
        return window.getNavigationBarColor();
    }

    public static void setNavigationBarColor(Window window, int value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        window.setNavigationBarColor(value);
    }

    public static void setLightStatusBar(Window window, boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Marshmallow on, the flag gives dark icons for a light bar.
            ViewKt.setSystemUiFlag(window.getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, value);
        } else if (Color.alpha(getStatusBarColor(window)) == 0) {
            // The result stays fully transparent: white gives 0x00FFFFFF and black gives
            // 0x00000000.
            int white = ColorUtils.setAlphaComponent(value ? Color.WHITE : Color.BLACK, 0);
            setStatusBarColor(window, white);
        }
    }

    public static void setLightNavigationBar(Window window, boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewKt.setSystemUiFlag(window.getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, value);
        } else if (Color.alpha(getNavigationBarColor(window)) == 0) {
            int white = ColorUtils.setAlphaComponent(value ? Color.WHITE : Color.BLACK, 0);
            setNavigationBarColor(window, white);
        }
    }

    public static void setLightNavigationBarCompat(Window window, boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ViewKt.setSystemUiFlag(window.getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, value);
        } else {
            // Unlike setLightNavigationBar, this makes the bar opaque white or black whatever its
            // current color; below Lollipop the setter ignores it.
            setNavigationBarColor(window, value ? Color.WHITE : Color.BLACK);
        }
    }

    public static void enableEdgeToEdge(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Bar colors only take effect with the translucent flags cleared and the window
            // drawing the bar backgrounds, so these flags are set before the transparent colors.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            setStatusBarColor(window, Color.TRANSPARENT);
            setNavigationBarColor(window, Color.TRANSPARENT);
        }
        // Lay the content out behind the system bars
        View decorView = window.getDecorView();
        ViewKt.addSystemUiFlags(decorView, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ViewKt.addSystemUiFlags(decorView, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Replaces any insets listener already set on the decor view.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, LayoutInsetsListener.INSTANCE);
    }

    public static void enableEdgeToEdgeLegacy(Window window) {
        // The translucent flags make the system draw the bars over the content; on Lollipop and
        // later, window-drawn backgrounds are turned off and the colors are cleared as well.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            setStatusBarColor(window, Color.TRANSPARENT);
            setNavigationBarColor(window, Color.TRANSPARENT);
        }
        // Lay the content out behind the system bars
        View decorView = window.getDecorView();
        ViewKt.addSystemUiFlags(decorView, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        ViewKt.addSystemUiFlags(decorView, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ViewCompat.setOnApplyWindowInsetsListener(decorView, StatusInsetsListener.INSTANCE);
    }

    public static void enableEdgeToEdgeAuto(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop the legacy setup adds the translucent flags, while the other setup
            // would only set the layout flags there.
            enableEdgeToEdgeLegacy(window);
        } else {
            enableEdgeToEdge(window);
        }
    }

    public static void enableCutoutLayout(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        // Short-edges mode lets the window extend into a cutout on the short sides of the screen.
        window.getAttributes().layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
