/*
 * Handles the 0 key like the other digit listeners, but skips their length check and, for a
 * negative entry, always routes the magnitude through toPlainString.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.account.AccountUtils;

final class DigitZeroClick implements View.OnClickListener {

    final KeyBroadViewTwo keyboard;

    final TextView display;

    DigitZeroClick(KeyBroadViewTwo keyboard, TextView display) {
        this.keyboard = keyboard;
        this.display = display;
    }

    @Override
    public void onClick(View v) {

        // 处理0-9数字按键
        keyboard.inputValue += "" + 0;
        keyboard.inputValue = AccountUtils.removeLeadingZeros(keyboard.inputValue);

        // The empty check keeps parseDouble from throwing NumberFormatException if
        // removeLeadingZeros leaves nothing; that case counts as 0.
        double val = keyboard.inputValue.equals("") ? 0 : Double.parseDouble(keyboard.inputValue);
        if (val < 0) {
            display.setText(AccountUtils.toPlainString(AccountUtils.removeMinusSign(AccountUtils.removeTrailingPointZero(Double.parseDouble(keyboard.inputValue) * -1 + ""))));
        } else {
            display.setText(keyboard.inputValue);
        }
    }
}
