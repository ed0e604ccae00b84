/*
 * Builds a wheel picker for MonthlyBillActivity that shows year and month in mode 1, or month and
 * day in mode 2, each with a unit label. The chosen values are kept as zero-based indices into
 * three string lists. fillYears, fillMonths and fillDays rebuild those lists inside the min/max
 * bounds and try to keep the current choice; fillMonths runs before fillDays because the month it
 * returns feeds fillDays. setSelectedItem positions the indices before the view is built,
 * createView hands lists and indices to the wheels and their listeners, and onConfirm reads the
 * lists at the indices.
 */
package com.valvovo.calculators.wheelview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvovo.calculators.activity.MonthlyBillActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class DatePicker extends WheelPicker {

    /**
     * 1: 年月, 2: 月日
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    /**
     * Must implement the interface that onConfirm casts to for the current mode: YearMonthListener
     * for 1, MonthDayListener for 2, PlainPickListener otherwise. A mismatch throws
     * ClassCastException on confirm.
     */
    private DatePickListener listener;
    /**
     * Display strings for each wheel, package-private like the indices below. The fill methods
     * clear and refill these same lists rather than replacing them.
     */
    ArrayList<String> years = new ArrayList<>();
    ArrayList<String> months = new ArrayList<>();
    ArrayList<String> days = new ArrayList<>();
    private String yearLabel = "年";
    private String monthLabel = "月";
    private String dayLabel = "日";
    /**
     * Inclusive bounds, by default 2000-01-01 to 2060-12-31. minDay applies only in the first
     * allowed month and maxDay only in the last.
     */
    private int minYear = 2000;
    private int minMonth = 1;
    private int minDay = 1;
    private int maxYear = 2060;
    private int maxMonth = 12;
    private int maxDay = 31;
    /**
     * onConfirm indexes all three lists, so each index must stay below its list's size, even for a
     * hidden wheel.
     */
    int yearIndex = 0;
    int monthIndex = 0;
    int dayIndex = 0;

    @Mode
    int mode = 1;

    public DatePicker(MonthlyBillActivity activity) {
        super(activity);
    }

    /**
     * Counts up from minYear to maxYear when min is below max, and down otherwise; equal bounds
     * give one entry. The default range gives 61 entries, with "2000" at index 0.
     */
    private void fillYears() {
        years.clear();
        if (minYear < maxYear) {
            for (int i = minYear; i <= maxYear; i++) {
                years.add(String.valueOf(i));
            }
        } else {
            for (int i = minYear; i >= maxYear; i--) {
                years.add(String.valueOf(i));
            }
        }
    }

    /**
     * 使用二分法快速查找位置
     */
    private static int indexOfValue(ArrayList list, int value) {
        // Collections.binarySearch needs the list in ascending numeric order under this
        // comparator, which holds for months, days, and years when minYear is below maxYear.
        // Example: 2070 is not in the default years, so the search returns a negative index.
        int index = Collections.binarySearch(list, value, new Comparator<Object>() {
            @Override
            public int compare(Object e1, Object e2) {
                String s1 = e1.toString(), s2 = e2.toString();
                // Dropping one leading '0' turns "05" into "5" before parsing, so "05" and 5
                // compare as equal.
                if (s1.startsWith("0")) {
                    s1 = s1.substring(1);
                }
                if (s2.startsWith("0")) {
                    s2 = s2.substring(1);
                }
                int number1 = Integer.parseInt(s1);
                int number2 = Integer.parseInt(s2);
                return (number1 - number2);
            }
        });
        if (index < 0) {
            index = 0;// 当查询值不存在时，使用0代替
        }
        return index;
    }

    final void fillDays(int year, int month) {
        // The day string at the old index is saved before the list is cleared, so the boundary
        // branches below can restore it by value.
        String beforeSelectValue = null;
        if (days.size() > dayIndex) {
            beforeSelectValue = days.get(dayIndex);
        }
        days.clear();
        int day = DateUtils.defaultDayCount;
        String[] month31List = {"1", "3", "5", "7", "8", "10", "12"};
        String[] month30List = {"4", "6", "9", "11"};
        List l31d = Arrays.asList(month31List);
        List l30d = Arrays.asList(month30List);
        if (l31d.contains(String.valueOf(month))) {//大月
            day = 31;
        } else if (l30d.contains(String.valueOf(month))) {//小月
            day = 30;
        } else {//二月
            // Any other month value, February included, gets 29 days, cut to 28 in common years.
            // Example: 1900 divides by 100 but not by 400, so 28; 2000 divides by 400, so 29; a
            // year of 0 or less keeps 29.
            day = 29;
            if (year > 0) {
                //是否为平年
                final boolean isPingNian = year % 4 != 0 || (year % 100 == 0 && year % 400 != 0);
                if (isPingNian) {
                    day = 28;
                }
            }
        }
        // In the first allowed month the list starts at minDay; minDay 15 in a 31-day month gives
        // 17 entries. The old day is restored by value, or else the first entry is chosen.
        if (year == minYear && month == minMonth) {//最小月
            for (int i = minDay; i <= day; i++) {
                days.add(DateUtils.formatNumber(i));
            }
            if (beforeSelectValue != null && days.contains(beforeSelectValue)) {
                dayIndex = days.indexOf(beforeSelectValue);
            } else {
                dayIndex = 0;
            }
        } else if (year == maxYear && month == maxMonth) {//最大月
            // In the last allowed month the list runs from 1 to maxDay. The old day is restored by
            // value, or else index 0 is chosen.
            for (int i = 1; i <= maxDay; i++) {
                days.add(DateUtils.formatNumber(i));
            }
            if (beforeSelectValue != null && days.contains(beforeSelectValue)) {
                dayIndex = days.indexOf(beforeSelectValue);
            } else {
                dayIndex = 0;
            }
        } else {
            for (int i = 1; i <= day; i++) {
                days.add(DateUtils.formatNumber(i));
            }
            // Here the index is kept by position and only clamped to the last day. Example: index
            // 30 (the 31st) moving into a 30-day month becomes 29, the 30th.
            if (dayIndex >= day) {
                dayIndex = days.size() - 1;
            }
        }
    }

    /**
     * Months run from minMonth to 12 in minYear, 1 to maxMonth in maxYear, and 1 to 12 otherwise;
     * minYear is checked first if both bounds share a year. The old month is kept by value, or
     * else index 0 is used. Example: minMonth 3 with "02" selected resets to the first entry.
     */
    final int fillMonths(int year) {
        String beforeSelectValue = null;
        if (months.size() > monthIndex) {
            beforeSelectValue = months.get(monthIndex);
        }
        months.clear();
        if (year == minYear) {
            for (int i = minMonth; i <= 12; i++) {
                months.add(DateUtils.formatNumber(i));
            }
        } else if (year == maxYear) {
            for (int i = 1; i <= maxMonth; i++) {
                months.add(DateUtils.formatNumber(i));
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                months.add(DateUtils.formatNumber(i));
            }
        }
        if (beforeSelectValue != null && months.contains(beforeSelectValue)) {
            monthIndex = months.indexOf(beforeSelectValue);
        } else {
            monthIndex = 0;
        }
        // Returns the chosen month as an int; createView passes it to fillDays as the month.
        return DateUtils.parseNumber(months.get(monthIndex));
    }

    public final void initMode() {
        mode = 1;
    }

    public final void initRange() {
        minYear = 2000;
        minMonth = 1;
        minDay = 1;
        maxYear = 2060;
        maxMonth = 12;
        maxDay = 31;
    }

    public final void initLabels() {
        yearLabel = "年";
        monthLabel = "月";
        dayLabel = "日";
    }

    /**
     * Raises the upper year to 2070, past the 2060 default. The year list shows the new bound only
     * after fillYears runs again.
     */
    public final void setMaxDate() {
        maxYear = 2070;
        maxMonth = 12;
        maxDay = 31;
    }

    public final void setMinDate() {
        minYear = 2000;
        minMonth = 1;
        minDay = 1;
    }

    /**
     * In mode 2 the parameters are read as month and day: setSelectedItem(2, 30) builds February
     * of the current year and, since 30 is not in the list, selects the first day. Months are
     * always built for the current year, and mode 2 leaves yearIndex unchanged.
     */
    public final void setSelectedItem(int year, int month) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        int currentYear = c.get(Calendar.YEAR);
        fillYears();
        if (mode == 2) {
            fillMonths(currentYear);
            fillDays(currentYear, year);
            monthIndex = indexOfValue(months, year);
            dayIndex = indexOfValue(days, month);
        } else {
            // In mode 1 the year and month indices are found first, and the days are then built
            // for the requested year and month.
            fillMonths(currentYear);
            yearIndex = indexOfValue(years, year);
            monthIndex = indexOfValue(months, month);
            fillDays(year, month);
        }
    }

    @NonNull
    @Override
    protected final LinearLayout createView() {
        // The lists are filled only on the first build, using the current year. Lists and indices
        // left by an earlier setSelectedItem are kept.
        if (months.size() == 0) {
            Calendar c = Calendar.getInstance(Locale.CHINA);
            int currentYear = c.get(Calendar.YEAR);
            fillYears();
            int currentMonth = fillMonths(currentYear);
            fillDays(currentYear, currentMonth);
        }
        // Lays out the year, month and day wheels left to right, each followed by its unit label.
        // Text size, colors, divider line and offset come from fields inherited from WheelPicker.
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        final WheelView wvYear = new WheelView(this.activity.getBaseContext());
        wvYear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wvYear.setTextSize(textSize);
        wvYear.setTextColors(textColorNormal, textColorFocus);
        wvYear.setLineVisible(lineVisible);
        wvYear.setLineColor(lineColor);
        wvYear.setOffset(offset);
        layout.addView(wvYear);
        TextView tvYearUnit = new TextView(this.activity);
        tvYearUnit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvYearUnit.setTextSize(textSize);
        tvYearUnit.setTextColor(textColorFocus);
        if (!TextUtils.isEmpty(this.yearLabel)) {
            tvYearUnit.setText(this.yearLabel);
        }
        layout.addView(tvYearUnit);

        final WheelView wvMonth = new WheelView(this.activity.getBaseContext());
        wvMonth.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wvMonth.setTextSize(textSize);
        wvMonth.setTextColors(textColorNormal, textColorFocus);
        wvMonth.setLineVisible(lineVisible);
        wvMonth.setLineColor(lineColor);
        wvMonth.setOffset(offset);
        layout.addView(wvMonth);
        TextView tvMonthUnit = new TextView(this.activity);
        tvMonthUnit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvMonthUnit.setTextSize(textSize);
        tvMonthUnit.setTextColor(textColorFocus);
        if (!TextUtils.isEmpty(this.monthLabel)) {
            tvMonthUnit.setText(this.monthLabel);
        }
        layout.addView(tvMonthUnit);
        final WheelView wvDay = new WheelView(this.activity.getBaseContext());
        wvDay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wvDay.setTextSize(textSize);
        wvDay.setTextColors(textColorNormal, textColorFocus);
        wvDay.setLineVisible(lineVisible);
        wvDay.setLineColor(lineColor);
        wvDay.setOffset(offset);
        layout.addView(wvDay);
        TextView tvDayUnit = new TextView(this.activity);
        tvDayUnit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvDayUnit.setTextSize(textSize);
        tvDayUnit.setTextColor(textColorFocus);
        if (!TextUtils.isEmpty(this.dayLabel)) {
            tvDayUnit.setText(this.dayLabel);
        }
        layout.addView(tvDayUnit);

        // Mode 1 hides the day pair and mode 2 hides the year pair; any other mode shows all
        // three.
        if (mode == 1) {
            wvDay.setVisibility(View.GONE);
            tvDayUnit.setVisibility(View.GONE);
        } else if (mode == 2) {
            wvYear.setVisibility(View.GONE);
            tvYearUnit.setVisibility(View.GONE);
        }

        //year
        if (mode != 2) {
            if (!TextUtils.isEmpty(this.yearLabel)) {
                tvYearUnit.setText(this.yearLabel);
            }
            // The year list is rebuilt from the current bounds, so a range change made after
            // setSelectedItem still appears.
            fillYears();
            // Index 0 calls setItems without a position; any other index goes through
            // setItemsAndSelect.
            if (yearIndex == 0) {
                wvYear.setItems(years);
            } else {
                wvYear.setItemsAndSelect(yearIndex, years);
            }
            // The year listener gets the month and day wheels, the month listener gets only the
            // day wheel, and each also gets this picker.
            wvYear.setOnWheelViewListener(new YearWheelListener(this, wvMonth, wvDay));
        }

        //month
        if (!TextUtils.isEmpty(this.monthLabel)) {
            tvMonthUnit.setText(this.monthLabel);
        }
        if (monthIndex == 0) {
            wvMonth.setItems(months);
        } else {
            wvMonth.setItemsAndSelect(monthIndex, months);
        }
        wvMonth.setOnWheelViewListener(new MonthWheelListener(this, wvDay));

        //day
        if (mode != 1) {
            if (!TextUtils.isEmpty(this.dayLabel)) {
                tvDayUnit.setText(this.dayLabel);
            }
            // The day wheel always passes its index, even 0.
            wvDay.setItemsAndSelect(dayIndex, days);
            wvDay.setOnWheelViewListener(new DayWheelListener(this));
        }
        return layout;
    }

    @Override
    protected final void onConfirm() {
        // With no listener set, confirming does nothing.
        if (listener == null) {
            return;
        }
        // All three lists are read in every mode, so an empty list or an out-of-range index throws
        // IndexOutOfBoundsException here. Example: mode 1 with yearIndex 24 in the default years
        // gives "2024".
        String selectedYear = years.get(yearIndex);
        String selectedMonth = months.get(monthIndex);
        String selectedDay = days.get(dayIndex);
        switch (mode) {
            case 1:
                ((YearMonthListener) listener).onPick(selectedYear, selectedMonth);
                break;
            case 2:
                ((MonthDayListener) listener).onPick(selectedMonth, selectedDay);
                break;
            default:
                ((PlainPickListener) listener).onConfirm();
                break;
        }
    }

    public void setOnDatePickListener(DatePickListener datePickListener) {
        this.listener = datePickListener;
    }

    /**
     * 顶级接口
     */
    public interface DatePickListener {
    }

    /**
     * Used when the mode is neither 1 nor 2; it receives no values.
     */
    public interface PlainPickListener extends DatePickListener {
        void onConfirm();
    }

    public interface YearMonthListener extends DatePickListener {
        void onPick(String year, String month);
    }

    public interface MonthDayListener extends DatePickListener {
        void onPick(String month, String day);
    }
}
