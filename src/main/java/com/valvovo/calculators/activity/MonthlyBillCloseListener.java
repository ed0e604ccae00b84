package com.valvovo.calculators.activity;

import android.view.View;

final class MonthlyBillCloseListener implements View.OnClickListener {
final MonthlyBillActivity MonthlyBillActivity;
 
MonthlyBillCloseListener(MonthlyBillActivity activity) {
// Keeps the activity so the close button can finish it.
this.MonthlyBillActivity = activity;
}

@Override
public void onClick(View v) {
	MonthlyBillActivity.finish();	
}
}
