/*
 * Digit 6 key handler: appends 6 to the shared inputValue and shows it; the operator and equals
 * listeners later read the number back from the display, not from inputValue.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.account.AccountUtils;

// 数字键6监听器
final class DigitSixListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final TextView display;

    DigitSixListener(KeyBroadViewTwo calculator, TextView display) {
        this.calculator = calculator;
        this.display = display;
    }

    @Override
    public void onClick(View view) {
        calculator.inputValue += 6;
        calculator.inputValue = AccountUtils.removeLeadingZeros(calculator.inputValue);
        // A negative entry shows without its sign, e.g. "-6" as 6.0 through the helpers.
        if (Double.parseDouble(calculator.inputValue) < 0) {
            String result = String.valueOf(Double.parseDouble(calculator.inputValue) * -1);
            display.setText(AccountUtils.toPlainString(AccountUtils.removeMinusSign(AccountUtils.removeTrailingPointZero(result))));
        } else {
            display.setText(calculator.inputValue);
        }
    }
}
