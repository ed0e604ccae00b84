/*
 * Sets the activity's inputMode to true and colors inputText zi1 and outputText zi2, the reverse
 * of the expense listener. It then calls refreshBillViews to redraw for that mode.
 */
package com.valvovo.calculators.activity;

import android.view.View;

import com.pocket.calculators.R;

final class MonthlyBillIncomeListener implements View.OnClickListener {
final MonthlyBillActivity activity;
 
MonthlyBillIncomeListener(MonthlyBillActivity activity) {
this.activity = activity;
}

@Override
public void onClick(View v) {
activity.inputMode = true;
activity.inputText.setTextColor(activity.getResources().getColor(R.color.zi1));
activity.outputText.setTextColor(activity.getResources().getColor(R.color.zi2));
activity.refreshBillViews();
}
}
