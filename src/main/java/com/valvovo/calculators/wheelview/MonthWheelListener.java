/*
 * Keeps the day wheel in step with the month wheel. The new index goes into monthIndex, fillDays
 * rebuilds picker.days for that year and month, and the day wheel is reloaded from that list with
 * dayIndex reselected.
 */
package com.valvovo.calculators.wheelview;

import java.util.Calendar;
import java.util.Locale;

/**
 * A new month refills the days of that month (of the selected year, or of this year when the year
 * wheel is hidden).
 */
final class MonthWheelListener implements WheelView.OnWheelViewListener {
    final DatePicker picker;
    final WheelView dayView;

    MonthWheelListener(DatePicker picker, WheelView dayView) {
        this.picker = picker;
        this.dayView = dayView;
    }

    @Override
    public void onSelected(int index, String item) {
        picker.monthIndex = index;
        // Mode 2 takes the year from a Chinese-locale calendar; any other mode parses the text of
        // the selected year item.
        int year = picker.mode == 2 ? Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR)
                : DateUtils.parseNumber(picker.years.get(picker.yearIndex));
        // The month is parsed from the item text rather than taken from the index, so "02" gives 2
        // whatever month the wheel starts with.
        picker.fillDays(year, DateUtils.parseNumber(item));
        dayView.setItemsAndSelect(picker.dayIndex, picker.days);
    }
}
