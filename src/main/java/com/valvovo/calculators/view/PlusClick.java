package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

/**
 * Handles the plus key by adding the shown number to the running amount and showing "+" as the
 * pending operator.
 */
final class PlusClick implements View.OnClickListener {

    final KeyBroadViewTwo keyboard;

    final TextView display;

    PlusClick(KeyBroadViewTwo keyboard, TextView display) {
        this.keyboard = keyboard;
        this.display = display;
    }

    @Override
    public void onClick(View v) {
        // The pending operator applies to the shown number: a subtraction left by MinusClick
        // subtracts it, otherwise it is added.
        boolean subtract = keyboard.subtractPending;
        keyboard.subtractPending = false;
        keyboard.addPending = true;
        keyboard.pointAllowed = true;

        // A lone "-", "+" or "." cannot be parsed as a number, so it is read as 0.
        if (CalcUtils.textEquals(display, "-") || CalcUtils.textEquals(display, "+") || CalcUtils.textEquals(display, ".")) {
            display.setText("0");
        }
        // Empty text also counts as 0.
        double value = Double.parseDouble(CalcUtils.textEquals(display, "") ? "0" : display.getText().toString());
        keyboard.amount = subtract ? keyboard.amount - value : keyboard.amount + value;
        // The amount now holds the first operand, so a following minus subtracts from it.
        keyboard.firstInput = false;
        keyboard.loaded = true;
        keyboard.inputValue = "";
        if (keyboard.inputValue.equals("")) {
            keyboard.inputValue = "0";
        }
        display.setText("+");
    }
}
