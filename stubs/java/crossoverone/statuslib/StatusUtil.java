// Stand-in for the StatusLib library (crossoverone.statuslib): only the members the app calls.
package crossoverone.statuslib;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusUtil {

    /**
     * Lays the content out under the status bar and gives the bar {@code color} drawn over
     * {@code surfaceColor}.
     */
    public static void setUseStatusBarColor(Activity activity, int color, int surfaceColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(blend(color, surfaceColor));
    }

    /**
     * Hides or shows the status bar, and gives it dark or light icons.
     */
    public static void setSystemStatus(Activity activity, boolean hideStatusBar, boolean darkText) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = hideStatusBar ? flags | View.SYSTEM_UI_FLAG_FULLSCREEN : flags & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    private static int blend(int top, int bottom) {
        float a = Color.alpha(top) / 255f;
        float b = Color.alpha(bottom) / 255f * (1 - a);
        float alpha = a + b;
        if (alpha == 0) {
            return Color.TRANSPARENT;
        }
        return Color.argb(Math.round(alpha * 255),
                Math.round((Color.red(top) * a + Color.red(bottom) * b) / alpha),
                Math.round((Color.green(top) * a + Color.green(bottom) * b) / alpha),
                Math.round((Color.blue(top) * a + Color.blue(bottom) * b) / alpha));
    }
}
