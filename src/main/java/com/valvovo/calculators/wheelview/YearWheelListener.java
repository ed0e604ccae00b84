/*
 * Keeps the month and day wheels in step with the year wheel. fillDays takes the month that
 * fillMonths returns, and each wheel is refilled from the picker's list and index right after that
 * list is filled. setItemsAndSelect reports nothing, so these refills do not fire the other
 * wheels' listeners.
 */
package com.valvovo.calculators.wheelview;

/**
 * A new year refills the months (and their days) and shows them on the other wheels.
 */
final class YearWheelListener implements WheelView.OnWheelViewListener {
    final DatePicker picker;
    final WheelView monthView;
    final WheelView dayView;

    YearWheelListener(DatePicker picker, WheelView monthView, WheelView dayView) {
        this.picker = picker;
        this.monthView = monthView;
        this.dayView = dayView;
    }

    @Override
    public void onSelected(int index, String item) {
        picker.yearIndex = index;
        int year = DateUtils.parseNumber(item);
        int month = picker.fillMonths(year);
        monthView.setItemsAndSelect(picker.monthIndex, picker.months);
        picker.fillDays(year, month);
        dayView.setItemsAndSelect(picker.dayIndex, picker.days);
    }
}
