package com.valvovo.calculators.activity;

import android.view.View;

import com.pocket.calculators.R;

final class MonthlyBillIncomeListener implements View.OnClickListener {
final MonthlyBillActivity MonthlyBillActivity;
 
MonthlyBillIncomeListener(MonthlyBillActivity activity) {
this.MonthlyBillActivity = activity;
}

@Override
public void onClick(View v) {
// Switches to income mode: the input label gets zi1 and the output label zi2, then the bill views
// are refreshed.
MonthlyBillActivity.inputMode = true;
MonthlyBillActivity.inputText.setTextColor(MonthlyBillActivity.getResources().getColor(R.color.zi1));
MonthlyBillActivity.outputText.setTextColor(MonthlyBillActivity.getResources().getColor(R.color.zi2));
MonthlyBillActivity.refreshBillViews();
}
}
