/*
 * Switches the entry to the income type: sets keyboard.tagMode to "true", which EqualsClick stores
 * in the input column, and reloads the tag list through loadTags with false as its second
 * argument.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.CalculatorActivity;
import com.pocket.calculators.R;

final class IncomeTypeClick implements View.OnClickListener {

    final KeyBroadViewTwo keyboard;

    final TextView firstTab;

    final TextView secondTab;

    final CalculatorActivity activity;

    IncomeTypeClick(TextView firstTab, TextView secondTab, CalculatorActivity activity, KeyBroadViewTwo keyboard) {
        this.keyboard = keyboard;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // zi1 goes on the first tab and zi2 on the second, the reverse of ExpenseTypeClick.
        firstTab.setTextColor(keyboard.getResources().getColor(R.color.zi1));
        secondTab.setTextColor(keyboard.getResources().getColor(R.color.zi2));
        // EqualsListener saves this string in the "input" column and resets it to "false" afterwards.
        keyboard.tagMode = "true";
        keyboard.loadTags(activity, false);
    }
}
