/*
 * Handles the minus key: folds the shown number into keyboard.amount, leaves subtractPending set
 * for EqualsClick, and puts "-" in inputValue and on the display so the next digit listener builds
 * a negative entry. The first press loads the operand; later presses apply the operator that was
 * pending before it.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

final class MinusClick implements View.OnClickListener {

    final KeyBroadViewTwo keyboard;

    final TextView display;

    MinusClick(KeyBroadViewTwo keyboard, TextView display) {
        this.keyboard = keyboard;
        this.display = display;
    }

    @Override
    public void onClick(View v) {

        // Marks a pending subtraction for EqualsClick; addPending is off so its add branch is
        // skipped. An addition pending so far still applies to the shown number.
        boolean add = keyboard.addPending;
        keyboard.subtractPending = true;
        keyboard.addPending = false;
        keyboard.pointAllowed = true;

        // First operand: display "7" sets amount 7 and loaded, so a later equals with 3 shown
        // computes 7 - 3 = 4.
        if (keyboard.firstInput == true) {
            // An empty display leaves amount and firstInput unchanged.
            if (!"".equals(display.getText().toString())) {
                if (CalcUtils.textEquals(display, "-") || CalcUtils.textEquals(display, "+") || CalcUtils.textEquals(display, ".")) {
                    display.setText("0");
                }
                keyboard.amount = Double.parseDouble(display.getText().toString());
                keyboard.loaded = true;
                keyboard.firstInput = false;
            }
        } else {
            if (!"".equals(display.getText().toString())) {
                if (CalcUtils.textEquals(display, "-") || CalcUtils.textEquals(display, "+") || CalcUtils.textEquals(display, ".")) {
                    display.setText("0");
                }
                // Amount 5 with display 2 gives 7 after a plus, otherwise 3.
                if (add) {
                    keyboard.amount += Double.parseDouble(display.getText().toString());
                } else {
                    keyboard.amount -= Double.parseDouble(display.getText().toString());
                }
            } else {
                // An empty display returns to first-operand state and keeps amount.
                keyboard.firstInput = true;
                keyboard.addPending = false;
            }
        }
        keyboard.inputValue = "-";
        display.setText(keyboard.inputValue);
    }
}
