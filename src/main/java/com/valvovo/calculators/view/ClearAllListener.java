package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

// C 清空输入键监听器
final class ClearAllListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final TextView display;

    ClearAllListener(KeyBroadViewTwo Calculator, TextView display) {
        this.calculator = Calculator;
        this.display = display;
    }

    /**
     * Same reset as ClearListener: pending input, amount and operator flags go back to their start
     * values, and pointAllowed lets a point in again.
     */
    @Override
    public void onClick(View view) {
        calculator.inputValue = "";
        calculator.amount = 0d;
        display.setText("");
        calculator.firstInput = true;
        calculator.subtractPending = false;
        calculator.addPending = false;
        calculator.pointAllowed = true;
    }
}
