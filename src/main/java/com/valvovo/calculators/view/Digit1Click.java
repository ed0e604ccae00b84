/*
 * Handles the 1 key: appends "1" to the shared keyboard.inputValue, strips leading zeros, and
 * shows the result. Other listeners read the number back from the display, which shows a negative
 * entry by its magnitude.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.account.AccountUtils;

final class Digit1Click implements View.OnClickListener {

    final KeyBroadViewTwo keyboard;

    final TextView display;

    Digit1Click(KeyBroadViewTwo keyboard, TextView display) {
        this.keyboard = keyboard;
        this.display = display;
    }

    @Override
    public void onClick(View v) {

        // 处理0-9数字按键
        keyboard.inputValue += "" + 1;
        keyboard.inputValue = AccountUtils.removeLeadingZeros(keyboard.inputValue);

        // A negative value comes from the "-" left by SubtractOperatorListener; only its magnitude is shown.
        if (Double.parseDouble(keyboard.inputValue) < 0) {
            // E.g. "-1" becomes 1.0 and so "1.0"; a magnitude of 12345678901 prints as
            // "1.2345678901E10", 15 characters long.
            String text = AccountUtils.removeMinusSign(AccountUtils.removeTrailingPointZero(Double.parseDouble(keyboard.inputValue) * -1 + ""));
            // Text over 10 characters goes through toPlainString instead.
            if (text.length() > 10) {
                display.setText(AccountUtils.toPlainString(text));
            } else {
                display.setText(text);
            }
        } else {
            // Counts the raw string: "1234567891" is shown as is, "12345678911" goes through
            // toPlainString.
            if (keyboard.inputValue.length() > 10) {
                display.setText(AccountUtils.toPlainString(keyboard.inputValue));
            } else {
                display.setText(keyboard.inputValue);
            }
        }
    }
}
