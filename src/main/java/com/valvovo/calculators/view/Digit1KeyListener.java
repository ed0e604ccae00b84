package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.account.AccountUtils;

final class Digit1KeyListener
        implements View.OnClickListener {
    final KeyBroadViewTwo keyboard;
    final TextView numLabel;

    Digit1KeyListener(KeyBroadViewTwo keyboard, TextView numLabel) {
        this.keyboard = keyboard;
        this.numLabel = numLabel;
    }

    @Override
    public void onClick(View view) {
        keyboard.inputValue = keyboard.inputValue + 1;
        keyboard.inputValue = AccountUtils.removeLeadingZeros(keyboard.inputValue);
        // Negative values show their magnitude in plain digits. Unlike the 7 key, there is no
        // 10-character check, so long positive input reaches the label as typed.
        if (Double.parseDouble(keyboard.inputValue) < 0.0D) {
            numLabel.setText(AccountUtils.toPlainString(AccountUtils.removeMinusSign(AccountUtils.removeTrailingPointZero(""
                    + Double.parseDouble(keyboard.inputValue) * -1D))));
        } else {
            numLabel.setText(keyboard.inputValue);
        }
    }
}
