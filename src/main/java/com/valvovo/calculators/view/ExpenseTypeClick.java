/*
 * Switches the entry to the expense type: swaps the two tab colours against IncomeTypeClick, sets
 * keyboard.tagMode to "false", which EqualsClick stores in the input column, and reloads the tag
 * list through loadTags.
 */
package com.valvovo.calculators.view;

import android.view.View;
import android.widget.TextView;

import com.valvovo.calculators.CalculatorActivity;
import com.pocket.calculators.R;

final class ExpenseTypeClick implements View.OnClickListener {

    final KeyBroadViewTwo keyboard;

    final TextView firstTab;

    final TextView secondTab;

    final CalculatorActivity activity;

    ExpenseTypeClick(TextView firstTab, TextView secondTab, CalculatorActivity activity, KeyBroadViewTwo keyboard) {
        this.keyboard = keyboard;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // zi2 goes on the first tab and zi1 on the second; IncomeTypeClick uses the reverse.
        firstTab.setTextColor(keyboard.getResources().getColor(R.color.zi2));
        secondTab.setTextColor(keyboard.getResources().getColor(R.color.zi1));
        // "false" is the same value EqualsListener restores after every save.
        keyboard.tagMode = "false";
        keyboard.loadTags(activity, false);
    }
}
