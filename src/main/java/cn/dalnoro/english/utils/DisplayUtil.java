/*
 * Screen helpers: converting dp to pixels, and setting the status bar's color and icon shade.
 * Activities call setStatusBarBackground, then setStatusBarTheme.
 */
package cn.dalnoro.english.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DisplayUtil {

    public static float dp2px(Context context, float dp) {
        // Scales by the display density; for example, 16 dp at density 2.0 gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void setStatusBarBackground(Activity activity, int color) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and asking the window to draw the bar background lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * lightBar true gives dark status bar icons for a light background (Android 6 and later);
     * false gives light icons.
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBarTheme(Activity activity, boolean lightBar) {
        // Android versions before 6 have no light-status flag, so nothing is changed there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read and only the light-status bit is flipped, so other flags the
        // window has stay set.
        int flags = decorView.getSystemUiVisibility();
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
