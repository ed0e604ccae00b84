/*
 * Expense tab handler: colors the income label zi2 and the expense label zi1, sets tagMode to
 * "false" and reloads categories through loadTags. EqualsListener stores tagMode in the input
 * column, and ConfirmCategoryNameListener picks expense colors whenever it is not "true".
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.CalculatorActivity;
import com.pocket.calculators.R;

final class SwitchToExpenseListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;

    final TextView expenseLabel;
    final CalculatorActivity activity;
    final TextView incomeLabel;

    SwitchToExpenseListener(TextView incomeLabel, TextView expenseLabel, CalculatorActivity activity, KeyBroadViewTwo calculator) {
        this.calculator = calculator;

        this.expenseLabel = expenseLabel;
        this.activity = activity;
        this.incomeLabel = incomeLabel;
    }

    @Override
    public void onClick(View view) {
        incomeLabel.setTextColor(activity.getResources().getColor(R.color.zi2));
        expenseLabel.setTextColor(activity.getResources().getColor(R.color.zi1));
        calculator.tagMode = "false";
        calculator.loadTags(activity, true);
    }
}
