/*
 * Handles the 7 key: appends "7" to the keyboard's shared inputValue, strips leading zeros, and
 * shows the result on the amount label, with negative values shown as their magnitude.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.account.AccountUtils;

final class Digit7ClickListener
        implements View.OnClickListener {
    final KeyBroadViewTwo keyboard;
    final TextView numLabel;

    Digit7ClickListener(KeyBroadViewTwo keyboard, TextView numLabel) {
        this.keyboard = keyboard;
        this.numLabel = numLabel;
    }

    @Override
    public void onClick(View view) {
        keyboard.inputValue = keyboard.inputValue + 7;
        keyboard.inputValue = AccountUtils.removeLeadingZeros(keyboard.inputValue);
        // Multiplying by -1 and then removeMinusSign drop the sign; for example, inputValue "-37"
        // parses to -37.0 and becomes the text "37.0" before trailing-zero removal.
        if (Double.parseDouble(keyboard.inputValue) < 0.0D) {
            String text = AccountUtils.removeMinusSign(AccountUtils.removeTrailingPointZero(""
                    + Double.parseDouble(keyboard.inputValue) * -1D));
            // Past 10 characters the label goes through toPlainString, since Double.toString
            // turns 12345678.0 into "1.2345678E7".
            if (text.length() > 10) {
                numLabel.setText(AccountUtils.toPlainString(text));
            } else {
                numLabel.setText(text);
            }
        } else if (keyboard.inputValue.length() > 10) {
            numLabel.setText(AccountUtils.toPlainString(keyboard.inputValue));
        } else {
            numLabel.setText(keyboard.inputValue);
        }
    }
}
