package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

// 加法运算符监听器
final class AddOperatorListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final TextView display;

    AddOperatorListener(KeyBroadViewTwo calculator, TextView display) {
        this.calculator = calculator;
        this.display = display;
    }

    @Override
    public void onClick(View view) {
        // addPending tells EqualsListener to add the last operand to amount. The operator pending
        // so far applies to the shown number: a subtraction subtracts it, otherwise it is added.
        boolean subtract = calculator.subtractPending;
        calculator.subtractPending = false;
        calculator.addPending = true;
        calculator.pointAllowed = true;

        // A display holding only a sign or a lone point cannot be parsed, so it counts as zero.
        if (CalcUtils.textEquals(display, "-") || CalcUtils.textEquals(display, "+") || CalcUtils.textEquals(display, "."))
            display.setText("0");

        // 累加设置
        double value = Double.parseDouble(CalcUtils.textEquals(display, "") ? "0" : display.getText().toString());
        calculator.amount = subtract ? calculator.amount - value : calculator.amount + value;
        // The amount now holds the first operand, so a following minus subtracts from it.
        calculator.firstInput = false;
        calculator.loaded = true;

        calculator.inputValue = "";

        if (calculator.inputValue.equals(""))
            calculator.inputValue = "0";

        display.setText("+");
    }
}
