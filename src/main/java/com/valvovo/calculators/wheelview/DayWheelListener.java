/*
 * Stores the index of the chosen day in the picker's dayIndex. The item text is ignored, so
 * picker.days must list the same items as the wheel.
 */
package com.valvovo.calculators.wheelview;

final class DayWheelListener implements WheelView.OnWheelViewListener {
    final DatePicker picker;

    DayWheelListener(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onSelected(int index, String item) {
        picker.dayIndex = index;
    }
}
