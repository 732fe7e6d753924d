package cn.dalnoro.english.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * A time stamp in milliseconds, as text, shown as a date: "1700000000000" gives "2023-11-14".
     * Text that is no number gives "".
     */
    public static String stampToDate(String stamp) {
        try {
            long time = Long.parseLong(stamp.trim());
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }
}
