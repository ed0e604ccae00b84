/*
 * Minus key handler. On the first operator of a calculation it loads the shown number into amount;
 * later it applies the previously pending operator to the shown number. It then marks subtraction
 * as pending and sets inputValue and the display to "-", so the next digit key builds a negative
 * entry that the digit listeners show unsigned.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

/**
 * Subtraction key. subtractPending makes EqualsListener subtract the last operand from amount.
 */
final class SubtractOperatorListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final TextView display;

    SubtractOperatorListener(KeyBroadViewTwo calculator, TextView display) {
        this.calculator = calculator;
        this.display = display;
    }

    @Override
    public void onClick(View view) {
        // An addition pending so far still applies to the shown number.
        boolean add = calculator.addPending;
        calculator.subtractPending = true;
        calculator.addPending = false;
        calculator.pointAllowed = true;

        // firstInput is true after clear or equals; with an empty display nothing is loaded and
        // loaded stays as it was.
        if (calculator.firstInput) {
            if (!"".equals(display.getText().toString())) {

                if (CalcUtils.textEquals(display, "-") || CalcUtils.textEquals(display, "+") || CalcUtils.textEquals(display, "."))
                    display.setText("0");

                calculator.amount = (CalcUtils.textEquals(display, "") ? 0 : Double.parseDouble(display.getText().toString()));
                calculator.loaded = true;
                calculator.firstInput = false;
            }
        } else {
            if (!"".equals(display.getText().toString())) {

                if (CalcUtils.textEquals(display, "-") || CalcUtils.textEquals(display, "+") || CalcUtils.textEquals(display, "."))
                    display.setText("0");

                // E.g. amount 10 and display 4 give 14 with add pending, 6 without.
                if (add)
                    calculator.amount += Double.parseDouble(display.getText().toString());
                else
                    calculator.amount -= Double.parseDouble(display.getText().toString());

            } else {
                // An empty display here returns to the first-input state, so the next minus loads
                // a fresh amount.
                calculator.firstInput = true;
                calculator.addPending = false;
            }
        }

        // 改变了操作符，所以要刷新会话输入值
        calculator.inputValue = "-";
        display.setText(calculator.inputValue);
    }
}
