/*
 * Digit 9 key handler that bounds long display text: appends 9 to the shared inputValue, then
 * shows it, or its negation when a pending minus makes it negative. Both branches use the same
 * ten-character cut-off.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.account.AccountUtils;

// 数字键9格式化监听器
final class DigitNineFormatListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final TextView display;

    DigitNineFormatListener(KeyBroadViewTwo calculator, TextView display) {
        this.calculator = calculator;
        this.display = display;
    }

    /**
     * Appends 9 to the pending input; display text longer than ten characters goes through
     * toPlainString first.
     */
    @Override
    public void onClick(View view) {
        calculator.inputValue += 9;
        calculator.inputValue = AccountUtils.removeLeadingZeros(calculator.inputValue);
        // E.g. "-" left by the minus key plus 9 is "-9", shown as the negated 9.0.
        if (Double.parseDouble(calculator.inputValue) < 0) {
            // String.valueOf writes magnitudes of 10^7 and more in E notation, e.g. 1.2345679E7,
            // eleven characters, so such results take the toPlainString path.
            String result = String.valueOf(Double.parseDouble(calculator.inputValue) * -1);
            String formattedResult = AccountUtils.removeMinusSign(AccountUtils.removeTrailingPointZero(result));
            if (formattedResult.length() > 10) {
                display.setText(AccountUtils.toPlainString(formattedResult));
            } else {
                display.setText(formattedResult);
            }
        } else {
            if (calculator.inputValue.length() > 10) {
                display.setText(AccountUtils.toPlainString(calculator.inputValue));
            } else {
                display.setText(calculator.inputValue);
            }
        }
    }
}
