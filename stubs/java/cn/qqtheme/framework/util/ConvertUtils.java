// Stand-in for the WheelPicker library's ConvertUtils (cn.qqtheme.framework.util): only the members the app calls.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    /** Converts dp to pixels. */
    public static int toPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
