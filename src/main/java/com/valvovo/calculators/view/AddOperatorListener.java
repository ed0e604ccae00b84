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
        // autoClear tells EqualsListener to add the last operand to amount.
        calculator.decimalPending = false;
        calculator.autoClear = true;
        calculator.needsRefresh = true;

        // A display holding only a sign or a lone point cannot be parsed, so it counts as zero.
        if (CalcUtils.textEquals(display, "-") || CalcUtils.textEquals(display, "+") || CalcUtils.textEquals(display, "."))
            display.setText("0");

        // 累加设置
        calculator.amount += Double.parseDouble(CalcUtils.textEquals(display, "") ? "0" : display.getText().toString());

        calculator.inputValue = "";

        if (calculator.inputValue.equals(""))
            calculator.inputValue = "0";

        display.setText("+");
    }
}
