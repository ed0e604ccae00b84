/*
 * Income tab handler mirroring SwitchToExpenseListener: the income label gets zi1, the expense
 * label zi2, tagMode becomes "true" and loadTags reloads the categories.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.CalculatorActivity;
import com.pocket.calculators.R;

final class SwitchToIncomeListener implements View.OnClickListener {
    final KeyBroadViewTwo calculator;
    final TextView incomeLabel;
    final CalculatorActivity activity;
    final TextView expenseLabel;

    SwitchToIncomeListener(TextView incomeLabel, TextView expenseLabel, CalculatorActivity activity, KeyBroadViewTwo calculator) {
        this.calculator = calculator;
        this.incomeLabel = incomeLabel;
        this.activity = activity;
        this.expenseLabel = expenseLabel;
    }

    @Override
    public void onClick(View view) {
        incomeLabel.setTextColor(activity.getResources().getColor(R.color.zi1));
        expenseLabel.setTextColor(activity.getResources().getColor(R.color.zi2));
        // Only the exact string "true" selects income colors in ConfirmCategoryNameListener and
        // the bill_in event in EqualsListener.
        calculator.tagMode = "true";

        calculator.loadTags(activity, true);
    }
}
