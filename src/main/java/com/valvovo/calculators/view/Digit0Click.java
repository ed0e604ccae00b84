/*
 * Handles the 0 key of KeyBroadViewTwo. It appends "0" to the keyboard's shared inputValue, passes
 * that through AccountUtils.removeLeadingZeros and then redraws the display from inputValue. A
 * negative value is shown without its sign, after the AccountUtils helpers tidy it, and long text
 * is shown in the form AccountUtils.toPlainString gives.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.account.AccountUtils;

/**
 * Appends a 0 key press; digit text longer than 10 characters is passed through toPlainString.
 */
final class Digit0Click implements View.OnClickListener {

    final KeyBroadViewTwo keyboard;

    final TextView display;

    Digit0Click(KeyBroadViewTwo keyboard, TextView display) {
        this.keyboard = keyboard;
        this.display = display;
    }

    @Override
    public void onClick(View v) {

        // 处理0-9数字按键
        keyboard.inputValue += "" + 0;
        keyboard.inputValue = AccountUtils.removeLeadingZeros(keyboard.inputValue);

        // Empty input counts as 0.
        double val = keyboard.inputValue.equals("") ? 0 : Double.parseDouble(keyboard.inputValue);
        // A negative value comes from the "-" left by SubtractOperatorListener; only its magnitude is shown.
        if (val < 0) {
            // The sign-flipped double is turned into text with + "", so -50 becomes "50.0" before
            // the two AccountUtils calls; inputValue itself keeps its minus sign.
            String text = AccountUtils.removeMinusSign(AccountUtils.removeTrailingPointZero(Double.parseDouble(keyboard.inputValue) * -1 + ""));
            if (text.length() > 10) {
                display.setText(AccountUtils.toPlainString(text));
            } else {
                display.setText(text);
            }
        } else {
            // Here the length test counts the raw inputValue, while the negative branch tests the
            // tidied text.
            if (keyboard.inputValue.length() > 10) {
                display.setText(AccountUtils.toPlainString(keyboard.inputValue));
            } else {
                display.setText(keyboard.inputValue);
            }
        }
    }
}
