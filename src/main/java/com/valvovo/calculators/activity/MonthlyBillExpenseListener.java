package com.valvovo.calculators.activity;

import android.view.View;

import com.pocket.calculators.R;

final class MonthlyBillExpenseListener implements View.OnClickListener {
final MonthlyBillActivity MonthlyBillActivity;
 
MonthlyBillExpenseListener(MonthlyBillActivity activity) {
this.MonthlyBillActivity = activity;
}

@Override
public void onClick(View v) {
// Switches to expense mode, the mirror of the income listener: the output label gets zi1 and the
// input label zi2, then refresh.
MonthlyBillActivity.inputMode = false;
MonthlyBillActivity.inputText.setTextColor(MonthlyBillActivity.getResources().getColor(R.color.zi2));
MonthlyBillActivity.outputText.setTextColor(MonthlyBillActivity.getResources().getColor(R.color.zi1));
MonthlyBillActivity.refreshBillViews();		
}
}
