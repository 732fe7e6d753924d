// Stand-in for the WheelPicker library's DatePicker (cn.qqtheme.framework.picker), an Android spinner date picker in a dialog: only the members the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a year, month (1 to 12) and day between a start and an end date. The picked values reach
 * the listener as strings, month and day with two digits.
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    /** Told each time one wheel changes; index counts from the first value the wheel offers. */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Activity activity;
    private boolean canceledOnTouchOutside = true;
    private boolean useWeight;
    private int topPadding;
    private boolean resetWhileWheel = true;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private int year;
    private int month;
    private int day;
    private CharSequence titleText;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private AlertDialog dialog;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    /** With weight the wheels stretch over the dialog's width, else they keep their own width. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /** Month counts from 1; out-of-range days roll over as Calendar does. */
    public void setRangeStart(int year, int month, int day) {
        rangeStart = date(year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = date(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** When true, turning the year wheel sends month and day back to their first values. */
    public void setResetWhileWheel(boolean reset) {
        resetWhileWheel = reset;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
        if (dialog != null) {
            dialog.setTitle(text);
        }
    }

    public String getSelectedYear() {
        return String.valueOf(year);
    }

    public String getSelectedMonth() {
        return twoDigits(month);
    }

    public String getSelectedDay() {
        return twoDigits(day);
    }

    public void show() {
        final android.widget.DatePicker picker = new android.widget.DatePicker(activity, null, 0,
                android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        if (rangeStart != null) {
            picker.setMinDate(rangeStart.getTimeInMillis());
        }
        if (rangeEnd != null) {
            picker.setMaxDate(rangeEnd.getTimeInMillis());
        }
        picker.init(year, month - 1, day, (view, y, monthOfYear, dayOfMonth) -> onWheeled(view, y, monthOfYear + 1, dayOfMonth));
        // The widget clamps the selection into the range.
        year = picker.getYear();
        month = picker.getMonth() + 1;
        day = picker.getDayOfMonth();

        FrameLayout container = new FrameLayout(activity);
        container.setPadding(0, topPadding, 0, 0);
        int width = useWeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.addView(picker, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));

        dialog = new AlertDialog.Builder(activity)
                .setTitle(titleText != null ? titleText : getSelectedYear() + "-" + getSelectedMonth() + "-" + getSelectedDay())
                .setView(container)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    picker.clearFocus();
                    if (onDatePickListener != null) {
                        onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    private void onWheeled(android.widget.DatePicker picker, int newYear, int newMonth, int newDay) {
        boolean yearChanged = newYear != year;
        boolean monthChanged = newMonth != month;
        boolean dayChanged = newDay != day;
        year = newYear;
        month = newMonth;
        day = newDay;
        if (onWheelListener != null) {
            notifyWheels(yearChanged, monthChanged, dayChanged);
        }
        if (yearChanged && resetWhileWheel) {
            // Moves to January 1st of the new year; the widget clamps it into the range and calls
            // back here with the result.
            picker.updateDate(newYear, 0, 1);
        }
    }

    private void notifyWheels(boolean yearChanged, boolean monthChanged, boolean dayChanged) {
        if (yearChanged) {
            int first = rangeStart != null ? rangeStart.get(Calendar.YEAR) : year;
            onWheelListener.onYearWheeled(year - first, getSelectedYear());
        }
        if (monthChanged) {
            int first = isStart(Calendar.YEAR) ? rangeStart.get(Calendar.MONTH) + 1 : 1;
            onWheelListener.onMonthWheeled(month - first, getSelectedMonth());
        }
        if (dayChanged) {
            int first = isStart(Calendar.YEAR) && isStart(Calendar.MONTH) ? rangeStart.get(Calendar.DAY_OF_MONTH) : 1;
            onWheelListener.onDayWheeled(day - first, getSelectedDay());
        }
    }

    private boolean isStart(int field) {
        if (rangeStart == null) {
            return false;
        }
        int value = field == Calendar.YEAR ? year : month - 1;
        return rangeStart.get(field) == value;
    }

    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static String twoDigits(int value) {
        return String.format(Locale.CHINA, "%02d", value);
    }
}
