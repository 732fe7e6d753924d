// Stand-in for DBFlow's StringUtils (com.raizlabs.android.dbflow): the empty-string check the app calls.
package com.raizlabs.android.dbflow;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
