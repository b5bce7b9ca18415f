/*
 * Window and decor-view flag helpers for drawing behind the status bar. immersive sets the bar
 * colour and the layout flags from Lollipop on. darkMode toggles the light-status-bar flag from
 * Marshmallow on. setPaddingSmart pushes an app bar down by the platform's status bar height so
 * the bar does not cover it.
 */
package cn.bramemex.mvp.rx.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: the content is laid out under a transparent (or tinted) status bar, and
 * bars drawn by the app get the status bar's height as extra top padding.
 */
public class StatusBarUtil {

    /** Lays the content out under a transparent status bar. */
    public static void immersive(Activity activity) {
        immersive(activity, Color.TRANSPARENT, 1f);
    }

    private static void immersive(Activity activity, int color, float alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The colour set below only shows with the translucent flag cleared and the
        // system-bar-background flag added.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mixAlpha(color, alpha));
        View decor = window.getDecorView();
        // OR-ed into the existing flags so earlier flags are kept. These two let the content start
        // at the top of the screen with stable insets.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark status bar icons (for light backgrounds) or light ones. */
    public static void darkMode(Activity activity, boolean dark) {
        // The light status bar flag exists from Marshmallow on, so older devices keep their icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Tints the status bar with color at the given opacity (0 = transparent) and sets the icons. */
    public static void darkMode(Activity activity, int color, boolean dark, float alpha) {
        // On Lollipop the tint applies, but the icon change is skipped.
        immersive(activity, color, alpha);
        darkMode(activity, dark);
    }

    /** Gives a bar drawn under the status bar room for it: extra top padding (and height). */
    public static void setPaddingSmart(Context context, View view) {
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows: MATCH_PARENT and WRAP_CONTENT are negative, and a
        // wrap-content bar grows through the padding alone. For example, a 144 px bar under a 72
        // px status bar becomes 216 px with 72 px more top padding. Calling this twice adds the
        // height twice.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setPaddingSmart(Context context, View view, int color) {
        setPaddingSmart(context, view);
        view.setBackgroundColor(color);
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks the platform dimen up by name. It returns 0 when the dimen is not found, which
        // leaves the view unchanged.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    private static int mixAlpha(int color, float alpha) {
        // Scales the colour's own alpha: 255 × 0.5 = 127.5, which rounds to 128. A transparent
        // colour stays transparent for any factor.
        int a = Math.round(Color.alpha(color) * alpha);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
