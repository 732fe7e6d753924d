package cn.dalnoro.english.dialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holds the birthday date form, year-month-day, shared by the child forms. It also parses
 * unpadded text such as "2018-3-5".
 */
public class CalendarDialog {
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
