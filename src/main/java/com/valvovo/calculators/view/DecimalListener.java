package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.account.AccountUtils;

// 小数点监听器
final class DecimalListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final TextView display;

    DecimalListener(KeyBroadViewTwo calculator, TextView display) {
        this.calculator = calculator;
        this.display = display;
    }

    @Override
    public void onClick(View view) {
        // pointAllowed lets the point be added at most once, until an operator, equals or clear
        // sets the flag again.
        if (calculator.pointAllowed) {
            calculator.inputValue += ".";
            calculator.pointAllowed = false;
        } else
            calculator.inputValue += "";

        // 删除负号
        display.setText(AccountUtils.removeMinusSign(calculator.inputValue));
    }
}
