/*
 * Clears the activity's inputMode and recolors inputText with zi2 and outputText with zi1, the
 * reverse of the income listener. It then calls refreshBillViews so the screen follows the new
 * mode.
 */
package com.valvovo.calculators.activity;

import android.view.View;

import com.pocket.calculators.R;

final class MonthlyBillExpenseListener implements View.OnClickListener {
final MonthlyBillActivity activity;
 
MonthlyBillExpenseListener(MonthlyBillActivity activity) {
this.activity = activity;
}

@Override
public void onClick(View v) {
activity.inputMode = false;
activity.inputText.setTextColor(activity.getResources().getColor(R.color.zi2));
activity.outputText.setTextColor(activity.getResources().getColor(R.color.zi1));
activity.refreshBillViews();		
}
}
