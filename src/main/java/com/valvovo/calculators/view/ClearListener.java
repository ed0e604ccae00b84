/*
 * Clear key handler: empties the pending input and the display, zeroes amount and resets the
 * operator flags to start a new calculation.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

// C 清空输入键监听器
final class ClearListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final TextView display;

    ClearListener(KeyBroadViewTwo calculator, TextView display) {
        this.calculator = calculator;
        this.display = display;
    }

    @Override
    public void onClick(View view) {
        calculator.inputValue = "";
        calculator.amount = 0.0d;
        display.setText("");
        // With firstInput true, the next minus loads the shown number as amount.
        calculator.firstInput = true;
        calculator.subtractPending = false;
        calculator.addPending = false;
        calculator.pointAllowed = true;
    }
}
