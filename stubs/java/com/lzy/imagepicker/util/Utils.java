// Stand-in for the ImagePicker library's Utils (com.lzy.imagepicker.util): only the members the app calls.
package com.lzy.imagepicker.util;

import android.content.Context;

public class Utils {

    /** Converts dp to pixels. */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
